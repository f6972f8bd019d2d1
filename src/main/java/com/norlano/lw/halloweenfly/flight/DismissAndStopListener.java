package com.norlano.lw.halloweenfly.flight;

import android.view.View;

/**
 * Opens the live wallpaper picker, then cancels the dialog, which must be non-null.
 */
class DismissAndStopListener implements View.OnClickListener {
	final MainActivity activity;
	
	DismissAndStopListener(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		activity.openLiveWallpaperPicker();
		activity.dialog.cancel();
	}
}
