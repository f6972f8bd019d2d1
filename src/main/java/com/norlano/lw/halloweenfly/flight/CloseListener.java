/*
 * Click handler that finishes the OneActivity it was built with, closing that screen.
 */
package com.norlano.lw.halloweenfly.flight;

import android.view.View;

class CloseListener implements View.OnClickListener {
	final OneActivity activity;
	
	CloseListener(OneActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		activity.finish();
	}
}
