package com.norlano.lib.gl.core;

import android.content.Context;
import android.view.View;

import com.norlano.lib.gl.SceneParams;

/**
 * Stand-in for the GL wallpaper library's scene parameters with touch: the scene sets the
 * listener that the wallpaper's touches go to.
 */
public class TouchSceneParams extends SceneParams {
	public View.OnTouchListener touchListener;

	public TouchSceneParams(Context context, View.OnTouchListener touchListener, float scaleX, float scaleY) {
		this.touchListener = touchListener;
	}
}
