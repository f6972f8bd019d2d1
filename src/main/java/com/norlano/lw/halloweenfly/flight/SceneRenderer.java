/*
 * Renders the wallpaper's FlyScene from GL callbacks and paces its own frames. onSurfaceCreated
 * builds the scene once and has the engine apply saved settings, and onSurfaceChanged resizes the
 * viewport. Each onDrawFrame advances and draws the scene and then posts a FrameTask, which calls
 * engine.drawFrame after about frameIntervalNanos. WallpaperEngine writes the setting fields, and
 * release stops the posted frames.
 */
package com.norlano.lw.halloweenfly.flight;

import android.content.Context;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.norlano.lib.gl.SceneParams;
import com.norlano.lib.gl.TextureSource;
import com.norlano.lib.gl.textures.TextureLoader;
import com.norlano.lib.gl.core.AssetTextureSource;
import com.norlano.lib.gl.core.GlHost;
import com.norlano.lib.gl.core.RenderState;
import com.norlano.lib.gl.core.TouchSceneParams;
import com.norlano.lib.gl.wallpaper.AnimatedEngine;
import com.norlano.lib.gl.wallpaper.GlRenderer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class SceneRenderer implements GlRenderer {
	AnimatedEngine engine;
	TextureSource textureAssets;
	private TextureLoader textureLoader;
	FlyScene scene;
	GL10 gl;
	SceneParams sceneParams;
	GlHost viewport;
	Context context;
	Handler handler;
	long lastFrameTime;
	private final Runnable frameCallback;
	RenderState state;
	Object lock;
	final HalloweenFlyWS service;
	/**
	 * Target gap between the starts of two frames, in nanoseconds.
	 */
	long frameIntervalNanos;
	
	/**
	 * Copies of saved settings, written by WallpaperEngine when it also pushes each value to the
	 * scene.
	 */
	int detailLevel;
	int world1Color;
	int world1PumpkinColor;
	int world2Color;
	int world2PumpkinColor;
	int world3Color;
	int world3PumpkinColor;
	int pumpkinWorldColor;
	int countdownTimer;
	int sceneTime;
	int offsetY;
	boolean witchAlwaysDay;
	float zoomThreshold;
	boolean scrollingDisabled;
	boolean dayModeEnabled;
	boolean sunEnabled;
	boolean pumpkinOrangeAlways;
	boolean countdownAutomatic;
	
	public SceneRenderer(HalloweenFlyWS service, Context context, AnimatedEngine engine) {
		this.service = service;
		lock = new Object();
		// A no-argument Handler binds to the constructing thread's Looper, so FrameTask runs on
		// that thread.
		handler = new Handler();
		state = RenderState.Initialized;
		lastFrameTime = System.nanoTime();
		frameCallback = new FrameTask(this);
		
		this.context = context;
		this.engine = engine;
		
		DisplayMetrics metrics = new DisplayMetrics();
		WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		display.getMetrics(metrics);
		
		// Starts at the full display size, and onSurfaceChanged later replaces it with the real
		// surface size.
		viewport = new GlHost(metrics.widthPixels, metrics.heightPixels);
		textureAssets = new AssetTextureSource(service.getAssets());
		sceneParams = new TouchSceneParams(context, null, 1.0f, 1.0f);
		// 33,333,336 ns is about 1/30 s. It holds until applyPreferences sets the configured rate.
		frameIntervalNanos = 33333336;
	}
	
	public FlyScene createScene() {
		return new FlyScene(viewport, textureAssets);
	}
	
	public void release() {
		// Drops any pending FrameTask, so no further frame is requested after this call.
		handler.removeCallbacks(frameCallback);
	}

	@Override
	public void onDrawFrame(GL10 gl) {
		// Seconds since the last frame or since surface creation; for example, 33,000,000 ns gives
		// 0.033.
		final float dt = (System.nanoTime() - lastFrameTime) / 1000000000.0f;
		lastFrameTime = System.nanoTime();
		
		scene.update(dt);
		scene.draw(dt, 0);
		
		// schedule the next frame so that frames stay frameIntervalNanos apart
		long elapsed = System.nanoTime() - lastFrameTime;
		// Example: with an interval of 33,333,336 ns and 10,000,000 ns spent drawing, the delay is
		// 23,333,336 ns, posted as 23 ms. A frame that overruns is posted with no delay.
		long delay = frameIntervalNanos - elapsed > 0 ? frameIntervalNanos - elapsed : 0;
		// Removing first keeps at most one FrameTask pending.
		handler.removeCallbacks(frameCallback);
		handler.postDelayed(frameCallback, delay / 1000000);
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		viewport.setSize(width, height);
		scene.updateDisplay();
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		viewport.attach(gl);
		textureLoader = new TextureLoader();

		// The scene survives surface re-creation. applyPreferences must run only after the scene
		// exists, because it does nothing while scene is null.
		if (scene == null) {
			scene = createScene();
			scene.setScene(sceneParams, true);
			((WallpaperEngine)engine).applyPreferences();
		}

		// a new GL context needs the textures and regions rebuilt
		if (this.gl == null) {
			this.gl = gl;
		} else if (!this.gl.equals(gl)) {
			// Runs when a different GL object arrives than the one stored first; textures and
			// regions are rebuilt for it.
			scene.loadTexture();
			scene.initRegions();
		}
		scene.updateDisplay();
		// Resetting the clock keeps surface setup time out of the next frame's dt.
		lastFrameTime = System.nanoTime();
	}

}
