package com.norlano.lib.gl.core;

import com.norlano.engine.gl.Screen;
import com.norlano.engine.gl.graphics.Frame;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

/**
 * Stand-in for the GL wallpaper library's surface host. It is no renderer: it keeps the surface
 * size in Screen and records the quads that a frame asks for (what, where, how big, which
 * colour) instead of rasterizing them.
 */
public class GlHost {
	/**
	 * The quads drawn since the last begin().
	 */
	public final List<Quad> quads = new ArrayList<Quad>();

	public GlHost(int width, int height) {
		setSize(width, height);
	}

	public void setSize(int width, int height) {
		Screen.width = width;
		Screen.height = height;
	}

	/**
	 * Without GL there is no context to attach to.
	 */
	public void attach(GL10 gl) {
	}

	public void begin() {
		quads.clear();
	}

	public void draw(Frame frame, float x, float y, float width, float height, float angle,
			float red, float green, float blue, float alpha) {
		quads.add(new Quad(frame, x, y, width, height, angle, red, green, blue, alpha));
	}

	public static class Quad {
		public final Frame frame;
		public final float x, y, width, height, angle, red, green, blue, alpha;

		Quad(Frame frame, float x, float y, float width, float height, float angle,
				float red, float green, float blue, float alpha) {
			this.frame = frame;
			this.x = x;
			this.y = y;
			this.width = width;
			this.height = height;
			this.angle = angle;
			this.red = red;
			this.green = green;
			this.blue = blue;
			this.alpha = alpha;
		}
	}
}
