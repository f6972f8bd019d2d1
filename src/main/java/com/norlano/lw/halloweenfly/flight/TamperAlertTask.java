/*
 * Runnable posted on the main thread by Settings after a license callback. With true it defers to
 * Settings.checkTrialExpired. With false it shows a dialog only if a start time is stored and
 * enough time has passed, and both buttons set the flag that stops future checks.
 */
package com.norlano.lw.halloweenfly.flight;

import android.app.AlertDialog;

// Allowed: checks the trial time; denied: warns about a modified copy
class TamperAlertTask implements Runnable{
	final Settings settings;
	private final boolean startupCheck;
	TamperAlertTask(Settings settings,boolean start){
		this.settings = settings;
		this.startupCheck = start;
	}
	
	public void run() {
		if (!startupCheck) {
			long initTime = settings.prefs.getLong("pref_key_init_time", -1);
			if (initTime == -1)
				return;
			long now = System.currentTimeMillis() / 1000;
			// Seconds again: 20 * 60 = 1200, so init 1000 with now 2200 shows the dialog, while
			// now 2199 does not.
			if (now - initTime >= 20 * 60) {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						settings);
				builder.setIcon(android.R.drawable.ic_dialog_alert)
						.setTitle("Alert!")
						.setMessage(
								"It seems that this app has modified. If you buy this app from Google play, no action is requiered, touch 'I Understand' button'. If you have downloaded from unofficial site, remember that cracked apps is dangerous. \n Buy original apps to support small developers!")
						.setPositiveButton("Buy Original",
								new BuyOriginalListener(this))
						.setNegativeButton("I Understand", new UnderstandListener(this));
				builder.create().show();
			}
		} else
			settings.checkTrialExpired();
	}
}
