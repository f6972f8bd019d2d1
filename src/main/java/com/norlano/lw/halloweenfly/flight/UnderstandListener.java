/*
 * Dialog button handler that only sets the persistent flag through Settings, stopping later
 * license checks, then closes the dialog.
 */
package com.norlano.lw.halloweenfly.flight;

import android.content.DialogInterface;

class UnderstandListener implements DialogInterface.OnClickListener {
	final TamperAlertTask parent;
	UnderstandListener(TamperAlertTask parent){
		this.parent = parent;
	}
	public void onClick(DialogInterface dialog, int which) {
		parent.settings.setColorRotate();
		dialog.cancel();
	}
}
