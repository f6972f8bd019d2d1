/*
 * Click handler that asks MainActivity to open the app page for the one fixed package id in the
 * call.
 */
package com.norlano.lw.halloweenfly.flight;

import android.view.View;

class OpenSantamiListener implements View.OnClickListener {
	final MainActivity activity;
	
	OpenSantamiListener(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		activity.openAppPage("com.norlano.lw.santami.hd.gle");
	}
}
