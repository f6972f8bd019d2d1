/*
 * Click handler that calls MainActivity.openLiveWallpaperPicker without touching the dialog,
 * unlike OpenPickerAndCloseListener.
 */
package com.norlano.lw.halloweenfly.flight;

import android.view.View;

class OpenPickerListener implements View.OnClickListener {
	final MainActivity activity;
	
	OpenPickerListener(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		activity.openLiveWallpaperPicker();
	}
}
