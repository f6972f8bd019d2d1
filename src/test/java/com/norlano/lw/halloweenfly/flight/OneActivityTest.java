/*
 * Checks the rating prompt with Robolectric: tap() builds a fresh activity, clicks one view and
 * returns the app's preferences file, which each test reads together with the started intent or
 * whether the activity is finishing.
 */
package com.norlano.lw.halloweenfly.flight;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OneActivityTest {
	private OneActivity activity;

	/**
	 * Rebuilds the activity on every call and keeps it in the field, so the assertions after a tap
	 * look at the activity that was clicked.
	 */
	private SharedPreferences tap(int id) {
		activity = Robolectric.buildActivity(OneActivity.class).setup().get();
		activity.findViewById(id).performClick();
		return activity.getSharedPreferences("com.norlano.lw.halloweenfly.gle", 0);
	}

	@Test
	public void rateSavesNoMoreAndOpensMarket() {
		assertTrue(tap(R.id.rate).getBoolean("nosomore", false));
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("market://details?id=com.norlano.lw.halloweenfly.gle", intent.getDataString());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void maybeLaterClosesAndNeverAlsoSavesNoMore() {
		assertFalse(tap(R.id.linearLayoutMaybe).getBoolean("nosomore", false));
		assertTrue(activity.isFinishing());
		// Order matters: the preferences persist within a test, so the false check for maybe-later
		// must run before never sets the flag.
		assertTrue(tap(R.id.linearLayoutNever).getBoolean("nosomore", false));
		assertTrue(activity.isFinishing());
	}
}
