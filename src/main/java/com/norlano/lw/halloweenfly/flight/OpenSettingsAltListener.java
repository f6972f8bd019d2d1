/*
 * Click handler that starts the Settings activity with an explicit Intent built from MainActivity.
 * No extras or flags are added.
 */
package com.norlano.lw.halloweenfly.flight;

import android.content.Intent;
import android.view.View;

class OpenSettingsAltListener implements View.OnClickListener {
	final MainActivity activity;
	
	OpenSettingsAltListener(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		Intent intent = new Intent(activity, Settings.class);
		activity.startActivity(intent);
	}
}
