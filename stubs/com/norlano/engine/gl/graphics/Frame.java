package com.norlano.engine.gl.graphics;

import android.graphics.Bitmap;

/**
 * Stand-in for the GL engine's texture region: a rectangle of a loaded image.
 */
public class Frame {
	public Bitmap texture;
	public int x, y, width, height;

	public void set(Bitmap texture, int x, int y, int width, int height) {
		this.texture = texture;
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}
}
