package com.norlano.lw.halloweenfly.flight;

import android.view.View;

/**
 * Hands off to the activity's share action.
 */
class ShareListener implements View.OnClickListener {
	final MainActivity activity;
	
	ShareListener(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		activity.shareApp();
	}
}
