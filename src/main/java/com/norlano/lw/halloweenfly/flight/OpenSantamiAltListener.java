/*
 * Click handler that has MainActivity open the app page for the fixed package id given in the
 * call.
 */
package com.norlano.lw.halloweenfly.flight;

import android.view.View;

class OpenSantamiAltListener implements View.OnClickListener {
	final MainActivity activity;
	
	OpenSantamiAltListener(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		activity.openAppPage("com.norlano.lw.santami.hd.gle");
	}
}
