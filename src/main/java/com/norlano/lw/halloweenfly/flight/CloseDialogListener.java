/*
 * Click handler that cancels the dialog held in MainActivity's dialog field.
 */
package com.norlano.lw.halloweenfly.flight;

import android.view.View;

class CloseDialogListener implements View.OnClickListener {
	final MainActivity activity;
	
	CloseDialogListener(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		activity.dialog.cancel();
	}
}
