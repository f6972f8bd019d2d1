/*
 * Robolectric tests of the main screen: each test starts a fresh activity through start, clicks
 * views or menu items, and checks the intents the shadow activity recorded, unwrapping chooser
 * intents where the action goes through one. The install dialog is checked across restarts and a
 * preference, and the three-slot slideshow is driven both by its own timer and by direct refreshUi
 * calls. After each test the last controller is paused and stopped; every test must call start, as
 * that step uses the controller.
 */
package com.norlano.lw.halloweenfly.flight;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private ActivityController<MainActivity> controller;
	private MainActivity activity;

	/**
	 * Stops any earlier activity first so only one activity's timer is running; setup then runs
	 * create, start and resume.
	 */
	private MainActivity start() {
		if (controller != null) controller.pause().stop();
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		return activity = controller.get();
	}

	@After
	public void stopTimer() {
		controller.pause().stop();
	}

	/**
	 * Returns the intent the click started, or null when it started none.
	 */
	private Intent tap(int id) {
		activity.findViewById(id).performClick();
		return shadowOf(activity).getNextStartedActivity();
	}

	private void assertPicker(Intent intent) {
		assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, intent.getAction());
		ComponentName service = intent.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT);
		assertEquals(new ComponentName(activity.getPackageName(), "com.norlano.lw.halloweenfly.flight.HalloweenFlyWS"), service);
	}

	private void assertStorePage(String app, Intent intent) {
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("market://details?id=" + app, intent.getDataString());
	}

	/**
	 * Checks the chooser wraps an ACTION_SEND intent and returns that inner intent.
	 */
	private Intent chosen(Intent chooser) {
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent inner = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, inner.getAction());
		return inner;
	}

	@Test
	public void installDialogOnFirstResumeOnly() {
		start();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// buttonOpen opens the wallpaper picker and closes the dialog.
		dialog.findViewById(R.id.buttonOpen).performClick();
		assertPicker(shadowOf(activity).getNextStartedActivity());
		assertFalse(dialog.isShowing());
		// Pausing and resuming the same activity, or starting a new one, shows no further dialog:
		// one shown in total.
		controller.pause().resume();
		start();
		assertEquals(1, ShadowDialog.getShownDialogs().size());

		// Setting this preference to true brings the dialog back on the next start.
		activity.prefs.edit().putBoolean("launchinstalldialog", true).commit();
		start();
		dialog = ShadowDialog.getLatestDialog();
		assertEquals(2, ShadowDialog.getShownDialogs().size());
		// buttonWelcome only closes the dialog and starts nothing.
		dialog.findViewById(R.id.buttonWelcome).performClick();
		assertFalse(dialog.isShowing());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void entriesOpenTheirScreens() {
		start();
		assertPicker(tap(R.id.linearLayoutSetUs));
		// All four entries open Settings.
		for (int id : new int[] { R.id.linearLayoutSettings, R.id.linearLayoutAction1, R.id.linearLayoutAction2, R.id.linearLayoutAction3 })
			assertEquals(Settings.class.getName(), tap(id).getComponent().getClassName());
		// The featured image and its row lead to the same store page.
		assertStorePage("com.norlano.lw.santami.hd.gle", tap(R.id.imageViewFeatured));
		assertStorePage("com.norlano.lw.santami.hd.gle", tap(R.id.linearLayoutFeatured));
		assertEquals("market://search?q=pub:Sample Developer", tap(R.id.linearLayoutMore).getDataString());
	}

	@Test
	public void rateSavesNoMoreAndOpensStorePage() {
		start();
		// Rating opens the app's own store page and saves the nosomore flag in preferences named
		// after the package.
		assertStorePage("com.norlano.lw.halloweenfly.gle", tap(R.id.linearLayoutRate));
		SharedPreferences prefs = activity.getSharedPreferences("com.norlano.lw.halloweenfly.gle", 0);
		assertTrue(prefs.getBoolean("nosomore", false));
	}

	@Test
	public void shareAndHelpOpenChoosers() {
		start();
		Intent share = chosen(tap(R.id.imageViewShare));
		assertEquals("text/plain", share.getType());
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("com.norlano.lw.halloweenfly.gle"));

		// clickMenuItem returns true once the help item is handled; help sends mail to a single
		// address through a chooser.
		assertTrue(shadowOf(activity).clickMenuItem(R.id.menu_help));
		Intent mail = chosen(shadowOf(activity).getNextStartedActivity());
		assertArrayEquals(new String[] { "livewallpapersupport@studio.example" }, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
	}

	@Test
	public void slideshowTurnsSlotsAndSlotsOpenTheirApps() throws Exception {
		start();
		String[] first = labels(), now = first;
		// the activity's own timer turns every slot within 4 s
		for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end;) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
			now = labels();
			if (!now[0].equals(first[0]) && !now[1].equals(first[1]) && !now[2].equals(first[2])) break;
		}
		for (int s = 0; s < 3; s++) assertNotEquals(first[s], now[s]);
		// a minute more of the timer's 100 ms ticks
		for (int tick = 0; tick < 600; tick++) {
			activity.refreshUi();
			now = labels();
		}
		int[] icons = { R.id.imageViewLWIcon1, R.id.imageViewLWIcon2, R.id.imageViewLWIcon3 };
		int[] buttons = { R.id.textViewShowLW1, R.id.textViewShowLW2, R.id.textViewShowLW3 };
		for (int s = 0; s < 3; s++) {
			// Maps each slot's title back to its app index to check that slot's icon resource and
			// store page.
			int app = Arrays.asList(activity.titles).indexOf(now[s]);
			ImageView icon = activity.findViewById(icons[s]);
			assertEquals(activity.iconIds[app], shadowOf(icon.getDrawable()).getCreatedFromResId());
			assertStorePage(activity.packageNames[app], tap(buttons[s]));
		}
	}

	/** The titles of the three slots, never the same app twice. */
	private String[] labels() {
		String[] labels = new String[3];
		int[] texts = { R.id.textViewLWText1, R.id.textViewLWText2, R.id.textViewLWText3 };
		for (int s = 0; s < 3; s++) labels[s] = ((TextView) activity.findViewById(texts[s])).getText().toString();
		// The message lists the labels, so a failure shows which app was repeated.
		assertEquals(Arrays.toString(labels), 3, new HashSet<>(Arrays.asList(labels)).size());
		return labels;
	}
}
