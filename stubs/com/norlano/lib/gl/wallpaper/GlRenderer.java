package com.norlano.lib.gl.wallpaper;

import android.opengl.GLSurfaceView;

/**
 * Stand-in for the GL wallpaper library's renderer: the same calls as GLSurfaceView's.
 */
public interface GlRenderer extends GLSurfaceView.Renderer {
}
