/*
 * Click handler that opens the live wallpaper picker through MainActivity and then cancels the
 * activity's dialog, in that order.
 */
package com.norlano.lw.halloweenfly.flight;

import android.view.View;

class OpenPickerAndCloseListener implements View.OnClickListener {
	final MainActivity activity;
	
	OpenPickerAndCloseListener(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		activity.openLiveWallpaperPicker();
		activity.dialog.cancel();
	}
}
