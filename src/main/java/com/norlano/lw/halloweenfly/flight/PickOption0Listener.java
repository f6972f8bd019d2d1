/*
 * Click handler that opens the app page for the entry now shown in slot 0, which it looks up
 * through activity.indices[0] at click time.
 */
package com.norlano.lw.halloweenfly.flight;

import android.view.View;

class PickOption0Listener implements View.OnClickListener {
	final MainActivity activity;
	
	PickOption0Listener(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		activity.openAppPage(activity.packageNames[activity.indices[0]]);
	}
}
