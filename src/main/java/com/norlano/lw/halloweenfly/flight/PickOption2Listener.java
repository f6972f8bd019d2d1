/*
 * Click handler that reads activity.indices[2] when clicked and opens the app page for the entry
 * currently in slot 2.
 */
package com.norlano.lw.halloweenfly.flight;

import android.view.View;

class PickOption2Listener implements View.OnClickListener {
	final MainActivity activity;
	
	PickOption2Listener(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		activity.openAppPage(activity.packageNames[activity.indices[2]]);
	}
}
