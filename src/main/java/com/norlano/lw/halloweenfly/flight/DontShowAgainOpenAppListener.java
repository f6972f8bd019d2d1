/*
 * Click handler that commits nosomore = true through MainActivity's own prefs and then asks the
 * activity to open the app page for the fixed package id.
 */
package com.norlano.lw.halloweenfly.flight;

import android.content.SharedPreferences;
import android.view.View;

class DontShowAgainOpenAppListener implements View.OnClickListener {
	final MainActivity activity;
	
	DontShowAgainOpenAppListener(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		SharedPreferences.Editor editor = activity.prefs.edit();
		editor.putBoolean("nosomore", true);
		editor.commit();
		
		activity.openAppPage("com.norlano.lw.halloweenfly.gle");
	}
}
