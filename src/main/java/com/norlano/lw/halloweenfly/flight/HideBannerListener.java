package com.norlano.lw.halloweenfly.flight;

import android.view.View;

/**
 * Opens the live wallpaper picker and leaves any dialog open.
 */
class HideBannerListener implements View.OnClickListener {
	final MainActivity activity;
	
	HideBannerListener(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		activity.openLiveWallpaperPicker();
	}
}
