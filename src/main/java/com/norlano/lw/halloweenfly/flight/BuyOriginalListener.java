/*
 * Dialog button handler that opens a store page for a fixed package, sets the persistent flag
 * through Settings, then closes the dialog.
 */
package com.norlano.lw.halloweenfly.flight;

import android.content.DialogInterface;

class BuyOriginalListener implements DialogInterface.OnClickListener {
	final TamperAlertTask parent;
	
	BuyOriginalListener(TamperAlertTask parent){
		this.parent = parent;
	}
	public void onClick(DialogInterface dialog, int which) {
		parent.settings.openStoreLink("com.norlano.lw.clockdown.gle",false);
		parent.settings.setColorRotate();
		dialog.cancel();
	}
}
