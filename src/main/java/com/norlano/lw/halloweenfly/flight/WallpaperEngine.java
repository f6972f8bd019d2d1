/*
 * Links the settings in the app's private preferences file to a SceneRenderer. The constructor
 * normalises a few stored values, registers for preference changes, creates the renderer and
 * selects on-request rendering. Once the renderer has built its scene, applyPreferences copies
 * every setting onto the renderer and scene. After that, onSharedPreferenceChanged reapplies only
 * the key that changed. Touches go to the renderer's touch parameters, and onDestroy unregisters,
 * stops the frame loop and drops the renderer so that later callbacks skip their work.
 */
package com.norlano.lw.halloweenfly.flight;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.norlano.lib.gl.core.TouchSceneParams;
import com.norlano.lib.gl.wallpaper.AnimatedEngine;
import com.norlano.lib.gl.wallpaper.AnimatedWallpaperService;

class WallpaperEngine extends AnimatedEngine implements SharedPreferences.OnSharedPreferenceChangeListener {
	float defaultScale = 0.5f;
	SceneRenderer renderer;
	/**
	 * Passed to SceneRenderer as its Context.
	 */
	AnimatedWallpaperService engineConfig;
	/**
	 * Nothing in this class changes it, so onCreate always requests RGBA_8888.
	 */
	private boolean useRgbaFormat = true;
	final HalloweenFlyWS service;
	/**
	 * The private file that holds every setting read here and that this engine listens to.
	 */
	private SharedPreferences prefs;

	public
	WallpaperEngine(HalloweenFlyWS service, AnimatedWallpaperService engineConfig)
	{
		super(service);
		this.service = service;
		this.engineConfig = engineConfig;
		
		// The dialog listeners use this same file name when they store nosomore.
		prefs = service.getSharedPreferences("com.norlano.lw.halloweenfly.gle", Context.MODE_PRIVATE);
		// Any stored version other than 6, including a missing one (-1), turns true colour off and
		// records version 6.
		if (prefs.getInt("pref_version", -1) != 6) {
			SharedPreferences.Editor editor = prefs.edit();
			editor.putBoolean("pref_true_color", false);
			editor.putInt("pref_version", 6);
			editor.commit();
		}
		// remember the first launch time in seconds
		if (prefs.getLong("pref_key_init_time", -1) == -1) {
			// Milliseconds divided by 1000 with truncation; for example, 1,234,999 ms is stored as
			// 1,234.
			long startTime = System.currentTimeMillis() / 1000;
			SharedPreferences.Editor editor = prefs.edit();
			editor.putLong("pref_key_init_time", startTime);
			editor.commit();
		}
		// These two flags are rewritten every time an engine is created, not just the first time.
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("launchinstalldialog", false);
		editor.putBoolean("pref_previewislaunched", true);
		editor.commit();
		// This registration comes before the renderer exists, which is why the change handler
		// checks renderer for null.
		prefs.registerOnSharedPreferenceChangeListener(this);
		
		// engineConfig serves as the renderer's Context, and passing this lets the renderer call
		// back into applyPreferences.
		renderer = new SceneRenderer(service, engineConfig, this);
		setRenderer(renderer);
		// This call has no effect unless renderer.scene is already set;
		// SceneRenderer.onSurfaceCreated calls it again right after it builds the scene.
		applyPreferences();
		// Frames are drawn only on request, and the renderer's posted FrameTask asks for each next
		// one through drawFrame.
		setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
	}
	
	/**
	 * Reads each setting, stores it on the renderer and pushes it to the scene. Worlds 1 to 3 map
	 * to scene indices 0 to 2. The method does nothing while the renderer or its scene is null.
	 */
	public void applyPreferences() {
		if ((renderer != null) && (renderer.scene != null)) {
			renderer.scrollingDisabled = prefs.getBoolean("pref_key_scrolling_disabled", false);
			renderer.scene.setScrollingDisabled(renderer.scrollingDisabled);
			// The value is stored as a whole percent, so the default 20 becomes 0.20.
			renderer.zoomThreshold = prefs.getInt("key_preference_zoom_th", 20) / 100f;
			renderer.scene.setZoomThreshold(renderer.zoomThreshold);
			// The detail level is kept as a string, so "1" parses to 1.
			renderer.detailLevel = Integer.valueOf(prefs.getString("pref_key_detail_level", "1"));
			renderer.scene.setDetailLevel(renderer.detailLevel);
			renderer.world1Color = prefs.getInt("key_preference_world1_color", 96);
			renderer.scene.setWorldColor(0, renderer.world1Color);
			renderer.world1PumpkinColor = prefs.getInt("key_preference_world1_pumpkin_color", 6);
			renderer.scene.setWorldPumpkinColor(0, renderer.world1PumpkinColor);
			renderer.world2Color = prefs.getInt("key_preference_world2_color", 199);
			renderer.scene.setWorldColor(1, renderer.world2Color);
			renderer.world2PumpkinColor = prefs.getInt("key_preference_world2_pumpkin_color", 61);
			renderer.scene.setWorldPumpkinColor(1, renderer.world2PumpkinColor);
			renderer.world3Color = prefs.getInt("key_preference_world3_color", 28);
			renderer.scene.setWorldColor(2, renderer.world3Color);
			renderer.world3PumpkinColor = prefs.getInt("key_preference_world3_pumpkin_color", 128);
			renderer.scene.setWorldPumpkinColor(2, renderer.world3PumpkinColor);
			renderer.witchAlwaysDay = prefs.getBoolean("pref_key_witch_always_day", false);
			renderer.scene.setWitchAlwaysDay(renderer.witchAlwaysDay);
			renderer.dayModeEnabled = prefs.getBoolean("pref_key_enable_day_mode", true);
			renderer.scene.setDayMode(renderer.dayModeEnabled);
			renderer.sunEnabled = prefs.getBoolean("pref_key_enable_sun", true);
			renderer.scene.setSunEnabled(renderer.sunEnabled);
			renderer.pumpkinWorldColor = prefs.getInt("key_preference_pumpkin_world_color", 22);
			renderer.scene.setPumpkinWorldColor(renderer.pumpkinWorldColor);
			renderer.pumpkinOrangeAlways = prefs.getBoolean("pref_key_world_pumpkin_orange_always", true);
			renderer.scene.setPumpkinOrangeAlways(renderer.pumpkinOrangeAlways);
			renderer.countdownAutomatic = prefs.getBoolean("pref_key_countdown_automatic", true);
			renderer.scene.setCountdownAutomatic(renderer.countdownAutomatic);
			renderer.countdownTimer = prefs.getInt("key_preference_countdown_timer", 15);
			renderer.scene.setCountdownTimer(renderer.countdownTimer);
			renderer.sceneTime = prefs.getInt("key_preference_scene_time", 40);
			renderer.scene.setSceneTime(renderer.sceneTime);
			// The setting holds frames per second as a string. "45" gives 1/45 s, about 22,222,222
			// ns between frames, and the renderer uses it the next time it schedules a frame.
			renderer.frameIntervalNanos = (long)(1.0f / Integer.valueOf(prefs.getString("pref_key_graphicsperformance", "45")) * 1000000000.0f);
			renderer.offsetY = prefs.getInt("key_preference_offsety", -100);
			renderer.scene.setOffsetY(renderer.offsetY);
		}
	}

	@Override
	public void onCreate(SurfaceHolder holder) {
		super.onCreate(holder);
		// Asks for a 32-bit RGBA surface.
		if (useRgbaFormat) holder.setFormat(PixelFormat.RGBA_8888);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Any exception from unregistering or releasing is ignored, so renderer is still cleared
		// below.
		try {
			prefs.unregisterOnSharedPreferenceChangeListener(this);
			if (renderer != null) {
				renderer.release();
			}
		}
		catch (Exception ex) { }
		// With renderer null, later preference changes, touches and applyPreferences calls do
		// nothing.
		renderer = null;
	}

	/**
	 * Home-screen scroll offsets are ignored, and nothing here moves the scene.
	 */
	@Override
	public void onOffsetsChanged(float xOffset, float yOffset, float xOffsetStep,
			float yOffsetStep, int xPixelOffset, int yPixelOffset) {

	}
	
	@Override
	public void onSharedPreferenceChanged(SharedPreferences preferences, String key) {
		// Keys are compared ignoring case, and each match reloads only its own setting. Changes
		// made before the scene exists are skipped here, but applyPreferences picks them up once
		// onSurfaceCreated builds the scene.
		if ((renderer != null) && (renderer.scene != null)) {
			if (key.equalsIgnoreCase("pref_key_scrolling_disabled")) {
				renderer.scrollingDisabled = prefs.getBoolean("pref_key_scrolling_disabled", false);
				renderer.scene.setScrollingDisabled(renderer.scrollingDisabled);
			}
			if (key.equalsIgnoreCase("key_preference_zoom_th")) {
				// Uses the same percent conversion as applyPreferences, so 35 becomes 0.35.
				renderer.zoomThreshold = prefs.getInt("key_preference_zoom_th", 20) / 100f;
				renderer.scene.setZoomThreshold(renderer.zoomThreshold);
			}
			if (key.equalsIgnoreCase("pref_key_detail_level")) {
				renderer.detailLevel = Integer.valueOf(prefs.getString("pref_key_detail_level", "1"));
				renderer.scene.setDetailLevel(renderer.detailLevel);
			}
			if (key.equalsIgnoreCase("key_preference_world1_color")) {
				// Fallbacks in this handler are used only when the key is absent, for example
				// after it has been removed.
				renderer.world1Color = prefs.getInt("key_preference_world1_color", 0);
				renderer.scene.setWorldColor(0, renderer.world1Color);
			}
			if (key.equalsIgnoreCase("key_preference_world1_pumpkin_color")) {
				renderer.world1PumpkinColor = prefs.getInt("key_preference_world1_pumpkin_color", 0);
				renderer.scene.setWorldPumpkinColor(0, renderer.world1PumpkinColor);
			}
			if (key.equalsIgnoreCase("key_preference_world2_color")) {
				renderer.world2Color = prefs.getInt("key_preference_world2_color", 0);
				renderer.scene.setWorldColor(1, renderer.world2Color);
			}
			if (key.equalsIgnoreCase("key_preference_world2_pumpkin_color")) {
				renderer.world2PumpkinColor = prefs.getInt("key_preference_world2_pumpkin_color", 0);
				renderer.scene.setWorldPumpkinColor(1, renderer.world2PumpkinColor);
			}
			if (key.equalsIgnoreCase("key_preference_world3_color")) {
				renderer.world3Color = prefs.getInt("key_preference_world3_color", 0);
				renderer.scene.setWorldColor(2, renderer.world3Color);
			}
			if (key.equalsIgnoreCase("key_preference_world3_pumpkin_color")) {
				renderer.world3PumpkinColor = prefs.getInt("key_preference_world3_pumpkin_color", 0);
				renderer.scene.setWorldPumpkinColor(2, renderer.world3PumpkinColor);
			}
			if (key.equalsIgnoreCase("pref_key_witch_always_day")) {
				renderer.witchAlwaysDay = prefs.getBoolean("pref_key_witch_always_day", false);
				renderer.scene.setWitchAlwaysDay(renderer.witchAlwaysDay);
			}
			if (key.equalsIgnoreCase("pref_key_enable_day_mode")) {
				renderer.dayModeEnabled = prefs.getBoolean("pref_key_enable_day_mode", true);
				renderer.scene.setDayMode(renderer.dayModeEnabled);
			}
			if (key.equalsIgnoreCase("pref_key_enable_sun")) {
				renderer.sunEnabled = prefs.getBoolean("pref_key_enable_sun", true);
				renderer.scene.setSunEnabled(renderer.sunEnabled);
			}
			if (key.equalsIgnoreCase("key_preference_pumpkin_world_color")) {
				renderer.pumpkinWorldColor = prefs.getInt("key_preference_pumpkin_world_color", 0);
				renderer.scene.setPumpkinWorldColor(renderer.pumpkinWorldColor);
			}
			if (key.equalsIgnoreCase("pref_key_world_pumpkin_orange_always")) {
				renderer.pumpkinOrangeAlways = prefs.getBoolean("pref_key_world_pumpkin_orange_always", true);
				renderer.scene.setPumpkinOrangeAlways(renderer.pumpkinOrangeAlways);
			}
			if (key.equalsIgnoreCase("pref_key_countdown_automatic")) {
				renderer.countdownAutomatic = prefs.getBoolean("pref_key_countdown_automatic", true);
				renderer.scene.setCountdownAutomatic(renderer.countdownAutomatic);
			}
			if (key.equalsIgnoreCase("key_preference_countdown_timer")) {
				renderer.countdownTimer = prefs.getInt("key_preference_countdown_timer", 15);
				renderer.scene.setCountdownTimer(renderer.countdownTimer);
			}
			if (key.equalsIgnoreCase("key_preference_scene_time")) {
				renderer.sceneTime = prefs.getInt("key_preference_scene_time", 40);
				renderer.scene.setSceneTime(renderer.sceneTime);
			}
			if (key.equalsIgnoreCase("pref_key_graphicsperformance")) {
				// Only the renderer field changes here; the new gap takes effect when onDrawFrame
				// next schedules a frame.
				renderer.frameIntervalNanos = (long)(1.0f / Integer.valueOf(prefs.getString("pref_key_graphicsperformance", "45")) * 1000000000.0f);
			}
			if (key.equalsIgnoreCase("key_preference_offsety")) {
				renderer.offsetY = prefs.getInt("key_preference_offsety", -100);
				renderer.scene.setOffsetY(renderer.offsetY);
			}
		}
	}
	
	@Override
	public void onTouchEvent(MotionEvent event) {
		if (renderer != null) {
			// The cast holds because the SceneRenderer constructor builds sceneParams as a
			// TouchSceneParams.
			TouchSceneParams touchParams = (TouchSceneParams)renderer.sceneParams;
			// The view argument is null, so the listener gets only the event.
			touchParams.touchListener.onTouch(null, event);
			
			// Prints the scene's current world to standard output on every touch.
			System.out.println(renderer.scene.getWorld());
		}
	}
}
