package com.norlano.lib.gl;

import android.graphics.Bitmap;

/**
 * Stand-in for the GL wallpaper library's image source: loads an image by name.
 */
public interface TextureSource {
	Bitmap load(String name);
}
