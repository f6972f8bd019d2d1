package com.norlano.lib.gl.wallpaper;

import android.service.wallpaper.WallpaperService;

/**
 * Stand-in for the GL wallpaper library's service: a wallpaper service whose engines draw with GL.
 */
public abstract class AnimatedWallpaperService extends WallpaperService {
}
