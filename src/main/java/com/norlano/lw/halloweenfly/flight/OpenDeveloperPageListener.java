/*
 * Hands a click to the activity's openDeveloperPage.
 */
package com.norlano.lw.halloweenfly.flight;

import android.view.View;

/**
 * Opens the developer page.
 */
class OpenDeveloperPageListener implements View.OnClickListener {
	final MainActivity activity;
	
	OpenDeveloperPageListener(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		activity.openDeveloperPage();
	}
}
