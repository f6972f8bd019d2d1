/*
 * Click handler that opens the app page for slot 1's current entry, which it looks up at click
 * time through activity.indices[1].
 */
package com.norlano.lw.halloweenfly.flight;

import android.view.View;

class PickOption1Listener implements View.OnClickListener {
	final MainActivity activity;
	
	PickOption1Listener(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		activity.openAppPage(activity.packageNames[activity.indices[1]]);
	}
}
