/*
 * A live wallpaper service that answers each engine request with a new WallpaperEngine, passing
 * itself as both constructor arguments.
 */
package com.norlano.lw.halloweenfly.flight;

import android.service.wallpaper.WallpaperService;

import com.norlano.lib.gl.wallpaper.AnimatedWallpaperService;

public class HalloweenFlyWS extends AnimatedWallpaperService {

	@Override
	public WallpaperService.Engine onCreateEngine() {
		return new WallpaperEngine(this,this);
		
	}	
}
