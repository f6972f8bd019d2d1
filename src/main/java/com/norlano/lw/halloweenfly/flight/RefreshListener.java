package com.norlano.lw.halloweenfly.flight;

import android.view.View;

/**
 * Opens the developer page; nothing is refreshed here.
 */
class RefreshListener implements View.OnClickListener {
	final MainActivity activity;
	
	RefreshListener(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		activity.openDeveloperPage();
	}
}
