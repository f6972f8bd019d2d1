/*
 * Click handler that launches the Settings activity from MainActivity through an explicit Intent,
 * with no extras or flags set.
 */
package com.norlano.lw.halloweenfly.flight;

import android.content.Intent;
import android.view.View;

class OpenSettingsListener implements View.OnClickListener {
	final MainActivity activity;
	
	OpenSettingsListener(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		Intent intent = new Intent(activity, Settings.class);
		activity.startActivity(intent);
	}
}
