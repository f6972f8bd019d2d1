package com.norlano.lib.gl.wallpaper;

import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

/**
 * Stand-in for the GL wallpaper library's engine. It has no EGL and no GL10: it hands the
 * surface's events and each frame to its renderer on the calling thread. As GLSurfaceView does in
 * RENDERMODE_WHEN_DIRTY, a changed surface draws one frame; every later frame is asked for with
 * drawFrame().
 */
public class AnimatedEngine extends WallpaperService.Engine {
	private GlRenderer renderer;

	public AnimatedEngine(WallpaperService service) {
		service.super();
	}

	public void setRenderer(GlRenderer renderer) {
		this.renderer = renderer;
	}

	/**
	 * Only RENDERMODE_WHEN_DIRTY is served.
	 */
	public void setRenderMode(int mode) {
	}

	@Override
	public void onSurfaceCreated(SurfaceHolder holder) {
		super.onSurfaceCreated(holder);
		renderer.onSurfaceCreated(null, null);
	}

	@Override
	public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		super.onSurfaceChanged(holder, format, width, height);
		renderer.onSurfaceChanged(null, width, height);
		drawFrame();
	}

	public void drawFrame() {
		renderer.onDrawFrame(null);
	}
}
