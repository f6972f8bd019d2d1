/*
 * Drives the Settings preference screen through its list view under Robolectric. The helpers find
 * a preference's adapter position by identity, build or scroll to its row, click it, and drain the
 * main looper so posted work runs before the started intent or latest dialog is read. The tests
 * cover that every key exists, the link rows and follow icons, the seek-bar dialog, the true-color
 * dialog, how often the rating prompt opens on resume, and the licence alert timed from the stored
 * first-start time.
 */
package com.norlano.lw.halloweenfly.flight;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSystem;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	private ActivityController<Settings> controller;
	private Settings activity;
	/**
	 * The same preferences file the app reads; tests seed it before start() so the screen sees the
	 * seeded values when it is created.
	 */
	private final SharedPreferences prefs = RuntimeEnvironment.getApplication()
			.getSharedPreferences("com.norlano.lw.halloweenfly.gle", 0);

	@Before
	public void resetStatics() {
		// Settings keeps its resume count in a static field, which outlives each activity, so
		// without this reset the rating prompt schedule would depend on which tests ran before.
		Settings.resumeCount = 0;
	}

	private void start() {
		// setup() runs create, start, post-create, resume and visible, so any prompt or licence
		// alert raised on resume has already fired when this returns.
		controller = Robolectric.buildActivity(Settings.class).setup();
		activity = controller.get();
	}

	/**
	 * Matches by identity against findPreference and throws with the key when the adapter holds no
	 * such item.
	 */
	private int position(String key) {
		ListAdapter adapter = activity.getListView().getAdapter();
		for (int i = 0; i < adapter.getCount(); i++)
			if (adapter.getItem(i) == activity.findPreference(key)) return i;
		throw new AssertionError(key);
	}

	private View row(String key) {
		ListView list = activity.getListView();
		return list.getAdapter().getView(position(key), null, list);
	}

	private Intent tap(String key) {
		ListView list = activity.getListView();
		list.performItemClick(row(key), position(key), 0);
		// Preference clicks may post their work, so the looper is drained before the next started
		// activity is read; the result is null when nothing was started.
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(activity).getNextStartedActivity();
	}

	/** The title in the row that the list shows for key. */
	private String shownTitle(String key) {
		ListView list = activity.getListView();
		// A row's title is filled in when it is bound for display, so the list is scrolled to it
		// and laid out first; the child index is the position minus the first visible position,
		// e.g. position 25 with 20 first visible is child 5.
		list.setSelection(position(key));
		shadowOf(Looper.getMainLooper()).idle();
		View row = list.getChildAt(position(key) - list.getFirstVisiblePosition());
		return ((TextView) row.findViewById(android.R.id.title)).getText().toString();
	}

	private static void press(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void screenOpensWithEveryPreference() {
		start();
		for (String key : new String[] { "key_welcome", "pref_key_morelws", "visitus", "followusfacebook",
				"followustwitter", "followusgle", "key_giv5", "key_bcc", "key_bhl", "key_bhw", "key_blove", "key_bsm",
				"key_share", "key_bchriscount", "pref_key_daynight_enable", "key_support", "pref_true_color",
				"pref_screen_ad", "pref_cat_more", "pref_key_follow", "pref_key_scrolling_disabled",
				"key_preference_zoom_th", "pref_key_detail_level", "key_preference_world1_color",
				"key_preference_world1_pumpkin_color", "key_preference_world2_color",
				"key_preference_world2_pumpkin_color", "key_preference_world3_color",
				"key_preference_world3_pumpkin_color", "pref_key_witch_always_day", "pref_key_enable_day_mode",
				"pref_key_enable_sun", "key_preference_pumpkin_world_color", "pref_key_world_pumpkin_orange_always",
				"pref_key_countdown_automatic", "key_preference_countdown_timer", "key_preference_scene_time",
				"pref_key_graphicsperformance", "key_preference_offsety" })
			assertNotNull(key, activity.findPreference(key));
	}

	@Test
	public void linkPreferencesStartTheirPages() {
		start();
		assertEquals(MainActivity.class.getName(), tap("key_welcome").getComponent().getClassName());
		String store = "market://details?id=";
		String[][] links = { { "pref_key_morelws", "market://search?q=pub:Example Labs" },
				{ "visitus", "http://livewallpapers.studio.example" },
				{ "followusfacebook", "http://www.facebook.com/examplepage" },
				{ "followustwitter", "http://twitter.com/#!/examplepage" },
				{ "followusgle", "https://plus.google.com/u/0/100000000000000000000" },
				{ "key_giv5", store + "com.norlano.lw.halloweenfly.gle" },
				{ "key_bcc", store + "com.norlano.lw.clockdown.gle" },
				{ "key_bhl", store + "com.norlano.livewallpaper.halloweenworldii" },
				{ "key_bhw", store + "com.norlano.livewallpaper.halloweenworlds" },
				{ "key_blove", store + "com.norlano.lw.valentines.gle" },
				{ "key_bsm", store + "com.norlano.lw.santami.hd.gle" },
				{ "key_bchriscount", store + "com.norlano.lw.christmascountdown.gle" } };
		for (String[] link : links) {
			Intent intent = tap(link[0]);
			assertEquals(link[0], Intent.ACTION_VIEW, intent.getAction());
			assertEquals(link[0], link[1], intent.getDataString());
		}
		Intent share = tap("key_share").getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("text/plain", share.getType());
		Intent mail = tap("key_support").getParcelableExtra(Intent.EXTRA_INTENT);
		assertArrayEquals(new String[] { "support@studio.example" }, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
	}

	@Test
	public void followIconsOpenTheirPages() {
		start();
		View row = row("pref_key_follow");
		int[] icons = { R.id.imageViewGoogle, R.id.imageViewFacebook, R.id.imageViewTwitter };
		String[] pages = { "https://plus.google.com/u/0/100000000000000000000", "http://www.facebook.com/examplepage",
				"http://twitter.com/#!/examplepage" };
		for (int i = 0; i < 3; i++) {
			row.findViewById(icons[i]).performClick();
			assertEquals(pages[i], shadowOf(activity).getNextStartedActivity().getDataString());
		}
	}

	@Test
	public void seekBarDialogShowsMovesAndSavesOnlyOnOk() {
		// Seeds 50 before start() so both the title and the dialog begin from that stored value.
		prefs.edit().putInt("key_preference_world1_color", 50).commit();
		start();
		String key = "key_preference_world1_color";
		assertEquals("World 1 color: 50", shownTitle(key));
		// Negative first: cancelling after the move must leave 50 stored, then the same move
		// followed by OK must store 70 and update the title.
		for (int button : new int[] { DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE }) {
			tap(key);
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			TextView value = dialog.findViewById(R.id.current_value);
			View color = dialog.findViewById(R.id.color_view);
			SeekBar bar = dialog.findViewById(R.id.seek_bar);
			assertEquals("50", value.getText().toString());
			assertEquals(ColorPalette.colors[50], ((ColorDrawable) color.getBackground()).getColor());
			bar.setProgress(70);
			assertEquals("70", value.getText().toString());
			assertEquals(ColorPalette.colors[70], ((ColorDrawable) color.getBackground()).getColor());
			press(dialog, button);
			assertFalse(dialog.isShowing());
			if (button == DialogInterface.BUTTON_NEGATIVE) assertEquals(50, prefs.getInt(key, -1));
		}
		assertEquals(70, prefs.getInt(key, -1));
		assertEquals("World 1 color: 70", shownTitle(key));

		// The zoom preference uses the same dialog layout but hides the colour swatch and shows
		// its value as a percentage.
		tap("key_preference_zoom_th");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("20%", ((TextView) dialog.findViewById(R.id.current_value)).getText().toString());
		assertEquals(View.GONE, dialog.findViewById(R.id.color_view).getVisibility());
	}

	@Test
	public void changingTrueColorShowsDialog() {
		start();
		tap("pref_true_color");
		// A checkbox row toggles on click, so one tap turns the unset value to true.
		assertTrue(prefs.getBoolean("pref_true_color", false));
		assertEquals("True color changed", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
	}

	@Test
	public void ratePromptOpensOnEveryFourthResumeFromTheThird() {
		start();
		StringBuilder prompts = new StringBuilder();
		// Resume 0 is the one inside setup(); later ones come from pause().resume() on the same
		// activity, so the static count goes 1, 2, 3 and so on.
		for (int resume = 0; resume <= 10; resume++) {
			// The prompt needs the preview flag, set before resume 3, and stops once nosomore is
			// set before resume 7; prompts fall on counts 3, 7 and 11, that is resumes 2, 6 and
			// 10, so resume 2 lacks the flag, resume 10 is blocked, and only 6 remains.
			if (resume == 3) prefs.edit().putBoolean("pref_previewislaunched", true).commit();
			if (resume == 7) prefs.edit().putBoolean("nosomore", true).commit();
			if (resume > 0) controller.pause().resume();
			Intent intent = shadowOf(activity).getNextStartedActivity();
			if (intent != null && intent.getComponent().getClassName().equals(OneActivity.class.getName()))
				prompts.append(resume).append(' ');
		}
		assertEquals("6 ", prompts.toString());
	}

	@Test
	public void licenceAlertOnceFirstStartIsTwentyMinutesOld() {
		// the app reads Robolectric's clock (robolectric.properties instruments its package)
		prefs.edit().putLong("pref_key_init_time", ShadowSystem.currentTimeMillis() / 1000).commit();
		// The first-start time is stored in seconds; one second short of twenty minutes no alert
		// appears, and one more second reaches the threshold.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20 * 60 - 1));
		start();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		start();
		assertEquals("Alert!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
	}

	@Test
	public void licenceAlertButtonsStopFurtherChecks() {
		// The first start lies 21 minutes in the past, so every start() raises the alert at once.
		prefs.edit().putLong("pref_key_init_time", ShadowSystem.currentTimeMillis() / 1000 - 21 * 60).commit();
		for (int button : new int[] { DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE }) {
			// Clearing pref_key_color_krotate re-arms the check; either button sets it, and only
			// the positive one opens a store page.
			prefs.edit().putBoolean("pref_key_color_krotate", false).commit();
			start();
			AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
			press(alert, button);
			assertFalse(alert.isShowing());
			assertTrue(prefs.getBoolean("pref_key_color_krotate", false));
			Intent intent = shadowOf(activity).getNextStartedActivity();
			if (button == DialogInterface.BUTTON_POSITIVE)
				assertEquals("market://details?id=com.norlano.lw.clockdown.gle", intent.getDataString());
			else
				assertNull(intent);
			start();
			// A start after the press shows no new dialog, so the latest dialog is still the
			// pressed one.
			assertSame(alert, ShadowAlertDialog.getLatestAlertDialog());
		}
	}
}
