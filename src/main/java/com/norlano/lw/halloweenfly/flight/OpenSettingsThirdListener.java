/*
 * Click handler that starts Settings from MainActivity with a plain explicit Intent. No extras,
 * flags or result handling are involved.
 */
package com.norlano.lw.halloweenfly.flight;

import android.content.Intent;
import android.view.View;

class OpenSettingsThirdListener implements View.OnClickListener {
	final MainActivity activity;
	
	OpenSettingsThirdListener(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		Intent intent = new Intent(activity, Settings.class);
		activity.startActivity(intent);
	}
}
