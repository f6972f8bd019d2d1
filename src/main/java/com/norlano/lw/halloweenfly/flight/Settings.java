/*
 * Preference screen for the wallpaper: it binds its preferences to a named SharedPreferences file
 * and turns preference clicks into store, social, share and support intents. It also runs a
 * license check at creation, but only while the boolean pref_key_color_krotate is false. The
 * check's callback listener posts a TamperAlertTask to a Handler, which either runs the one-day
 * trial test or may show an alert whose buttons set that flag. Once the flag is true, later
 * creations skip the check entirely. The preference change listener is registered in onCreate and
 * onResume and removed in onPause and onDestroy.
 */
package com.norlano.lw.halloweenfly.flight;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;

import java.util.List;

public class Settings extends PreferenceActivity implements
		SharedPreferences.OnSharedPreferenceChangeListener {
	public static boolean initialized = false;
	SharedPreferences prefs;
	/**
	 * Salt bytes are the first 20 characters of this literal, encoded with the platform default
	 * charset, and are passed into the checker construction in onCreate.
	 */
	private static final byte[] salt = ("UNj7ay06PgiW6tbp+2hymP2BUmRnJqRHg6iuMqFW9UNj7ay06P86X+vI+rqTQDV"
			.substring(0, 20).getBytes());
	/**
	 * Each is set when its matching store link is opened from onPreferenceTreeClick.
	 */
	boolean giv5Clicked = false, loveClicked = false, worldsClicked = false,
			santaClicked = false, worldsIIClicked = false;
	/**
	 * Elapsed-realtime milliseconds at the last store link opened from a preference click; 0 until
	 * then.
	 */
	long lastLinkTime = 0;
	/**
	 * Snapshot of pref_key_color_krotate taken in onCreate; true means no license check is
	 * started.
	 */
	private boolean colorRotate;
	/**
	 * Static, so the count survives across instances of this activity within one process and
	 * drives the every-fourth-resume launch in onResume.
	 */
	static int resumeCount = 0;
	private com.google.android.a.a.m licenseCallback;
	private com.google.android.a.a.i licenseChecker = null;
	/**
	 * Only created in onCreate when the license check runs; being made on the main thread, it
	 * posts TamperAlertTask to that thread so the dialog is built there.
	 */
	private Handler handler;
	String storeUrl = "https://play.google.com/store/apps/details?id=com.norlano.lw.halloweenfly.gle";
	int counter = 0;

	// Handles the license check result on the UI thread
	private void scheduleCheck(boolean start) {
		try {
			// Exceptions from posting are swallowed, so a failed post just skips the check for
			// this run.
			handler.post(new TamperAlertTask(this, start));
		} catch (Exception e) {
		}
	}

	/**
	 * Opens a chooser for a send intent addressed to the support address, preferring a mail app
	 * when one is found; if anything in that path throws, it retries once with a plain intent and
	 * ignores a second failure.
	 */
	private void sendSupportEmail() {
		Intent i;
		final String supportEmail = "support@studio.example";
		i = new Intent(Intent.ACTION_SEND);
		i.setType("plain/text");
		i.putExtra(Intent.EXTRA_EMAIL, new String[] { supportEmail });
		i.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name) + " support");
		try {
			PackageManager pm = getPackageManager();
			List<ResolveInfo> emailApps = pm.queryIntentActivities(i, 0);
			ResolveInfo gmail = null;
			// Keeps the last match, so with two matching activities the later one in the query
			// result wins.
			for (ResolveInfo ri : emailApps) {
				if (ri.activityInfo.packageName.endsWith(".gm")
						|| ri.activityInfo.name.toLowerCase().contains("gmail"))
					gmail = ri;
			}
			if (gmail != null) {
				// Pinning the package narrows the chooser to that app's send activities.
				i.setPackage(gmail.activityInfo.packageName);
			}
			startActivity(Intent.createChooser(i,
					"Send support email"));

		} catch (Exception e) {
			// Rebuilt from scratch so no package restriction set in the first attempt carries
			// over.
			try {
				i = new Intent(Intent.ACTION_SEND);
				i.setType("plain/text");
				i.putExtra(Intent.EXTRA_EMAIL, new String[] { supportEmail });
				i.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name) + " support");
				startActivity(Intent.createChooser(i,
						"Send support email"));
			} catch (Exception e2) {
			}
		}
	}

	/**
	 * Shares a fixed text with a store link through a chooser; any failure is ignored, so the
	 * click then does nothing.
	 */
	private void shareApp() {
		try {
			Intent sendIntent = new Intent(Intent.ACTION_SEND);
			sendIntent.setType("text/plain");
			sendIntent.putExtra(Intent.EXTRA_SUBJECT,
					"Halloween App for Android");
			sendIntent
					.putExtra(
							Intent.EXTRA_TEXT,
							"Look at this App for android, with Halloween countdown and awesome zoom effects! https://market.android.com/details?id=com.norlano.lw.halloweenfly.gle");
			startActivity(Intent.createChooser(sendIntent, getResources()
					.getString(R.string.msg_share_choose)));
		} catch (Exception e) {
		}
	}

	/**
	 * Times are in seconds, since pref_key_init_time is compared with currentTimeMillis divided by
	 * 1000, and a missing time (-1) does nothing. Example: init 1000 and now 87401 give 86401,
	 * above 86400 (one day), so the flag is set; a difference of exactly 86400 is not enough.
	 */
	final void checkTrialExpired() {
		long initTime = prefs.getLong("pref_key_init_time", -1);
		if (initTime == -1)
			return;
		long now = System.currentTimeMillis() / 1000;
		if (now - initTime > 86400)
			setColorRotate();
	}

	/**
	 * Needs both the checker and the callback built first; onCreate calls it right after creating
	 * them.
	 */
	private void checkLicense() {
		licenseChecker.a(licenseCallback);
	}

	/**
	 * Writes the persistent flag synchronously with commit; onCreate reads it next time and skips
	 * the license setup when it is true. The trial check and both alert buttons call this.
	 */
	public void setColorRotate() {
		final SharedPreferences.Editor e = prefs.edit();
		e.putBoolean("pref_key_color_krotate", true);
		e.commit();
	}

	/**
	 * Built with the given context; onSharedPreferenceChanged passes this activity.
	 */
	public void showColorChangedDialog(Context context) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setIcon(android.R.drawable.ic_dialog_alert)
				.setTitle("True color changed")
				.setMessage(
						"To this change take effect you need to restart Live Wallpaper, to do this, set another Live Wallpaper and then change back to Clock & Countdowns Live Wallpaper.")
				.setCancelable(true).setNegativeButton("OK", null);
		builder.create().show();
	}

	void openStoreLink(String tag, boolean amazon) {
		final String prefixTag = amazon ? "amzn://apps/android?p="
				: "market://details?id=";
		final String urlTag = amazon ? "http://www.amazon.com/gp/mas/dl/android?p="
				: "https://market.android.com/details?id=";
		final String endTag = amazon ? "&showAll=1" : "&feature=search_result";
		try {
			Uri marketUri = Uri.parse(prefixTag + tag);
			startActivity(new Intent(Intent.ACTION_VIEW, marketUri));
		} catch (Exception e) {
			Uri marketUri = Uri.parse(urlTag + tag + endTag);
			startActivity(new Intent(Intent.ACTION_VIEW, marketUri));
		}
	}

	/**
	 * Same fallback pattern as openStoreLink: the store search URI first, then the web developer
	 * page if that start throws.
	 */
	void openDeveloperPage() {
		try {
			Uri marketUri = Uri
					.parse("market://search?q=pub:Example Labs");
			startActivity(new Intent(Intent.ACTION_VIEW, marketUri));
		} catch (Exception e) {
			Uri marketUri = Uri
					.parse("https://play.google.com/store/apps/developer?id=Example+Labs");
			startActivity(new Intent(Intent.ACTION_VIEW, marketUri));
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The file name must be set before addPreferencesFromResource so the inflated preferences
		// read and write this file rather than the default one.
		getPreferenceManager().setSharedPreferencesName(
				"com.norlano.lw.halloweenfly.gle");
		addPreferencesFromResource(R.xml.preference_settings);
		getPreferenceManager().getSharedPreferences()
				.registerOnSharedPreferenceChangeListener(this);
		prefs = getPreferenceManager().getSharedPreferences();
		colorRotate = prefs.getBoolean("pref_key_color_krotate", false);
		// Launch check
		if (colorRotate == false) {
			// Everything from here runs only while the flag is false; otherwise handler, callback
			// and checker stay null, and onDestroy checks the checker for null.
			handler = new Handler();
			// Device identifier made of ANDROID_ID followed by the first 10 characters of each of
			// two literals; it goes with the salt and package name into the checker construction.
			String deviceId = new StringBuilder()
					.append(android.provider.Settings.Secure.getString(getContentResolver(),
							android.provider.Settings.Secure.ANDROID_ID))
					.append("nFtGhXzZyZIqETmm+j/jCmCdpBxmL0dh1COeubKB4HQRP/XSqIBb5Tho1g8Ne"
							.substring(0, 10))
					.append("5SGyDU6IYr/uPO8FliJY400ej0J6S2WA3H8u3j0dkygIp5d7fF10BkeIHi8di7SAGapCA0V"
							.substring(0, 10)).toString();

			// Its callbacks post TamperAlertTask through scheduleCheck.
			licenseCallback = new LicenseResultListener(this);
			// The license public key is assembled from pieces of these strings
			licenseChecker = new com.google.android.a.a.i(this,
					new com.google.android.a.a.t(this,
							new com.google.android.a.a.a_2(salt,
									getPackageName(), deviceId)),
									"VYM5AMIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAsFAY".substring(5)
											+ "dh1COeuI1N2vxJIVRpG9xLQVYM5A8DrnvcZxhuGkyNb2kkshnFtGhXz9smLVB".substring(7)
											+ "nFtGhXzZyZIqETmm+j/jCmCdpBxmL0dh1COeubKB4HQRP/XSqIBb5Tho1g8Ne".substring(7)
											+ "FLaOO0suatzPThltCCdlDHHxfa0XMHqEKIg5t0EkOl6JnH0VETCMslLabn/f".substring(6)
											+ "UNj7ay06PgiW6tbp+2hymP2BUmRnJqRHg6iuMqFW9UNj7ay06P86X+vI+rqTQDV".substring(9)
											+ "5SGyDU6IYr/uPO8FliJY400ej0J6S2WA3H8u3j0dkygIp5d7fF10BkeIHi8di7SAGapCA0V".substring(1)
											+ "dRWYx+r0+PlhKfpSCXzWtfe0e5iQ9lOMTF9JGYDXZfFLaOO0gJxcvewIDAQAB".substring(3));

			// Started last, once the checker and callback exist.
			checkLicense();
		}

	}

	@Override
	protected void onDestroy() {
		getPreferenceManager().getSharedPreferences()
				.unregisterOnSharedPreferenceChangeListener(this);
		// Guarded because onCreate leaves the checker null when the flag was already set.
		if (licenseChecker != null) {
			licenseChecker.a();
		}
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Unregister preference changes listener
		getPreferenceManager().getSharedPreferences()
				.unregisterOnSharedPreferenceChangeListener(this);
	}

	@Override
	public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen,
			final Preference preference) {
		// Each key is tested by its own if with case-insensitive comparison, so a match does not
		// stop later tests; the click is always passed to the superclass afterward.
		if (preference.getKey().equalsIgnoreCase("key_welcome")) {
			Intent settingsActivity = new Intent(getBaseContext(),
					MainActivity.class);
			startActivity(settingsActivity);
		}

		if (preference.getKey().equalsIgnoreCase("pref_key_morelws")) {
			openDeveloperPage();
		}
		if (preference.getKey().equalsIgnoreCase("visitus")) {
			Uri marketUri = Uri
					.parse("http://livewallpapers.studio.example");
			startActivity(new Intent(Intent.ACTION_VIEW, marketUri));
		}
		if (preference.getKey().equalsIgnoreCase("followusfacebook")) {
			Uri marketUri = Uri
					.parse("http://www.facebook.com/examplepage");
			startActivity(new Intent(Intent.ACTION_VIEW, marketUri));
		}
		if (preference.getKey().equalsIgnoreCase("followustwitter")) {
			Uri marketUri = Uri.parse("http://twitter.com/#!/examplepage");
			startActivity(new Intent(Intent.ACTION_VIEW, marketUri));
		}
		if (preference.getKey().equalsIgnoreCase("followusgle")) {
			Uri marketUri = Uri
					.parse("https://plus.google.com/u/0/100000000000000000000");
			startActivity(new Intent(Intent.ACTION_VIEW, marketUri));
		}
		// Store-link keys record lastLinkTime and, for most, a clicked flag; key_bcc records only
		// the time and key_bchriscount neither.
		if (preference.getKey().equalsIgnoreCase("key_giv5")) {
			openStoreLink("com.norlano.lw.halloweenfly.gle",false);
			lastLinkTime = SystemClock.elapsedRealtime();
			this.giv5Clicked = true;
		}
		if (preference.getKey().equalsIgnoreCase("key_bcc")) {
			openStoreLink("com.norlano.lw.clockdown.gle",false);
			lastLinkTime = SystemClock.elapsedRealtime();
		}
		if (preference.getKey().equalsIgnoreCase("key_bhl")) {
			openStoreLink("com.norlano.livewallpaper.halloweenworldii",false);
			lastLinkTime = SystemClock.elapsedRealtime();
			this.worldsIIClicked = true;
		}
		if (preference.getKey().equalsIgnoreCase("key_bhw")) {
			openStoreLink("com.norlano.livewallpaper.halloweenworlds",false);
			lastLinkTime = SystemClock.elapsedRealtime();
			this.worldsClicked = true;
		}
		if (preference.getKey().equalsIgnoreCase("key_blove")) {
			openStoreLink("com.norlano.lw.valentines.gle",false);
			lastLinkTime = SystemClock.elapsedRealtime();
			this.loveClicked = true;
		}
		if (preference.getKey().equalsIgnoreCase("key_bsm")) {
			openStoreLink("com.norlano.lw.santami.hd.gle",false);
			lastLinkTime = SystemClock.elapsedRealtime();
			this.santaClicked = true;
		}
		if (preference.getKey().equalsIgnoreCase("key_share")) {
			shareApp();
		}
		if (preference.getKey().equalsIgnoreCase("key_bchriscount")) {
			openStoreLink("com.norlano.lw.christmascountdown.gle",false);
		}
		if (preference.getKey().equalsIgnoreCase("pref_key_daynight_enable")) {
			// The ad screen is enabled only while pref_key_daynight_enable is stored as false; the
			// default true, used when the value is unset, keeps it disabled.
			findPreference("pref_screen_ad").setEnabled(
					(!prefs.getBoolean("pref_key_daynight_enable", true)));
		}
		if (preference.getKey().equalsIgnoreCase("key_support")) {
			sendSupportEmail();
		}
		return super.onPreferenceTreeClick(preferenceScreen, preference);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Launches OneActivity when the count before increment is 2, 6, 10 and so on (the 3rd,
		// 7th, 11th resume), only if pref_previewislaunched is true and nosomore is not set.
		if ((resumeCount % 4 == 2 && prefs.getBoolean(
				"pref_previewislaunched", false))
				&& !prefs.getBoolean("nosomore", false))
			startActivity(new Intent(this.getBaseContext(), OneActivity.class));
		resumeCount++;
		// Re-registers what onPause removed.
		getPreferenceManager().getSharedPreferences()
				.registerOnSharedPreferenceChangeListener(this);
		// Removes the key_giv5 and pref_cat_more entries from the top screen when removeGive5Stars
		// is set; null checks cover a later resume after they are already gone, and any exception
		// is ignored.
		if (prefs.getBoolean("removeGive5Stars", false)) {
			try {
				Preference removeS = findPreference("key_giv5");
				if (removeS != null)
					getPreferenceScreen().removePreference(removeS);
				Preference removeS2 = findPreference("pref_cat_more");
				if (removeS2 != null)
					getPreferenceScreen().removePreference(removeS2);
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Only pref_true_color triggers the restart notice; other keys are ignored.
	 */
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) {
		if (key.equalsIgnoreCase("pref_true_color")) {
			showColorChangedDialog(this);
		}
	}

	/**
	 * Callback passed to the checker: a posts a task with true and b with false, each skipped
	 * while the activity is finishing, and c does nothing.
	 */
	private class LicenseResultListener implements com.google.android.a.a.m {
		final Settings settings;

		LicenseResultListener(Settings Settings) {
			this.settings = Settings;
		}

		public void a(int reason) {
			if (!settings.isFinishing()) {
				scheduleCheck(true);
			}
		}

		public void b(int reason) {
			if (!settings.isFinishing()) {
				scheduleCheck(false);
			}
		}

		public void c(int reason) {
			if (settings.isFinishing()) {

			}
		}
	}

}
