/*
 * Runs the wallpaper service end to end under Robolectric: start() creates the engine, feeds it a
 * 1080 by 1920 surface, which draws one frame, and keeps the renderer's scene. run() advances the
 * main looper's clock so scheduled frames execute, after which the quads GlHost recorded and the
 * scene's fields are checked. The tests cover preference migration on start, frame scheduling from
 * the performance setting, the tap countdown spelled in leaves, the zoom-out world cycle, and
 * settings changed while running.
 */
package com.norlano.lw.halloweenfly.flight;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.norlano.lib.gl.core.GlHost;
import com.norlano.lw.halloweenfly.flight.entities.CountdownSpriteTest;
import com.norlano.lw.halloweenfly.flight.entities.DigitShapes;
import com.norlano.lw.halloweenfly.flight.entities.Horizon;
import com.norlano.lw.halloweenfly.flight.entities.Leaf;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {
	final SharedPreferences prefs = RuntimeEnvironment.getApplication()
			.getSharedPreferences("com.norlano.lw.halloweenfly.gle", 0);
	WallpaperEngine engine;
	FlyScene scene;

	/**
	 * Each call builds a new service and engine over the same preferences, which lets a test check
	 * what survives a second start.
	 */
	void start() {
		HalloweenFlyWS service = Robolectric.setupService(HalloweenFlyWS.class);
		engine = (WallpaperEngine) service.onCreateEngine();
		SurfaceHolder holder = new SurfaceView(service).getHolder();
		engine.onCreate(holder);
		engine.onSurfaceCreated(holder);
		engine.onSurfaceChanged(holder, 0, 1080, 1920);
		scene = engine.renderer.scene;
	}

	static void run(double seconds) {
		// idleFor advances the looper's clock and runs every task due by then, including the
		// frames the engine schedules; 0.2 s becomes 200 ms.
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis((long) (seconds * 1000)));
	}

	void tap() {
		engine.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 500, 900, 0));
		engine.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 500, 900, 0));
	}

	/**
	 * Only fields declared on the object's own class are found, not inherited ones.
	 */
	static Object field(Object object, String name) throws Exception {
		Field field = object.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(object);
	}

	static void assertColor(int color, float red, float green, float blue) {
		// The scene keeps channels as floats from 0 to 1, so each 8-bit channel is divided by 255;
		// e.g. 0x80 gives about 0.502.
		assertEquals(Color.red(color) / 255f, red, 1e-6);
		assertEquals(Color.green(color) / 255f, green, 1e-6);
		assertEquals(Color.blue(color) / 255f, blue, 1e-6);
	}

	float cloudAlpha() {
		for (GlHost.Quad quad : scene.host.quads) {
			if (quad.frame == scene.frames[FlyScene.CLOUD]) {
				return quad.alpha;
			}
		}
		throw new AssertionError("no cloud drawn");
	}

	@Test
	public void startMigratesPreferencesAndBuildsAndFeedsTheScene() {
		// Seeded as an older version: the first start must clear true color and the install dialog
		// flag and raise pref_version to 6.
		prefs.edit().putBoolean("pref_true_color", true).putInt("pref_version", 3)
				.putBoolean("launchinstalldialog", true).commit();
		start();
		assertFalse(prefs.getBoolean("pref_true_color", true));
		assertEquals(6, prefs.getInt("pref_version", -1));
		assertFalse(prefs.getBoolean("launchinstalldialog", true));
		assertTrue(prefs.getBoolean("pref_previewislaunched", false));
		long firstStart = prefs.getLong("pref_key_init_time", -1);
		assertTrue(firstStart >= 0);
		// Set again after migration: the second start finds version 6 and must keep this value and
		// the first-start time.
		prefs.edit().putBoolean("pref_true_color", true).commit();
		run(5);
		start();
		assertEquals(firstStart, prefs.getLong("pref_key_init_time", -1));
		assertTrue(prefs.getBoolean("pref_true_color", false));

		assertNotNull(scene);
		assertEquals(1, scene.flyer.visible);
		assertColor(ColorPalette.colors[96], scene.planet.baseRed, scene.planet.baseGreen, scene.planet.baseBlue);
		assertColor(0xFFFF8000, scene.planet.altRed, scene.planet.altGreen, scene.planet.altBlue);
		assertEquals(1, scene.clouds[0].length);
		assertTrue(scene.host.quads.size() >= 12);
	}

	@Test
	public void framesFollowGraphicsPerformanceAndStopAfterDestroy() {
		prefs.edit().putString("pref_key_graphicsperformance", "20").commit();
		start();
		run(1);
		// With the setting at 20 the next frame is due 50 ms after now; after onDestroy nothing is
		// left scheduled.
		assertEquals(SystemClock.uptimeMillis() + 50, shadowOf(getMainLooper()).getNextScheduledTaskTime().toMillis());
		engine.onDestroy();
		assertEquals(Duration.ZERO, shadowOf(getMainLooper()).getNextScheduledTaskTime());
	}

	@Test
	public void tapSpellsTheDaysUntilHalloweenInLeaves() throws Exception {
		prefs.edit().putBoolean("pref_key_countdown_automatic", false).commit();
		start();
		tap();
		// Waits up to 20 s in 0.2 s steps for state 3, then 0.3 s more before reading the text and
		// the leaf positions.
		for (int i = 0; i < 100 && scene.flyer.state != 3; i++) {
			run(0.2);
		}
		run(0.3);
		String text = (String) field(scene.flyer, "countdownText");
		assertEquals(CountdownSpriteTest.expectedDaysUntilHalloween(), text);
		DigitShapes shapes = new DigitShapes();
		for (int k = 0; k < text.length(); k++) {
			float[] points = shapes.points[text.charAt(k) - '0'];
			for (int i = 0; i < points.length; i += 2) {
				// Each digit takes an 80 px cell, the text is centred on 540 and the shape points
				// are scaled by 0.8; for two digits the cells start at x 460 and the points are
				// offset from y 1400.
				float x = k * 80 + (1080 / 2f - 80 * text.length() / 2) + points[i] * 0.8f;
				float y = 960 + (1920 - 960) / 2 - 40 + points[i + 1] * 0.8f;
				boolean found = false;
				for (Leaf leaf : scene.leaves) {
					found |= leaf.visible == 1 && Math.abs(leaf.position.x - x) < 0.01f && Math.abs(leaf.position.y - y) < 0.01f;
				}
				assertTrue("no leaf at digit " + k + " point " + i / 2, found);
			}
		}
	}

	@Test
	public void cycleZoomsOutCirclesThePlanetThenShowsTheNextWorld() {
		prefs.edit().putInt("key_preference_scene_time", 4).putBoolean("pref_key_countdown_automatic", false).commit();
		start();
		assertEquals(1, cloudAlpha(), 0);
		// At 4.5 s the planet shrinks in state 9; by 7 s it holds 0.2 in state 11 with the cloud
		// faded; by 10.5 s world 1 shows at full scale.
		run(4.5);
		assertTrue(scene.planet.scale < 1 && scene.planet.scale > Horizon.FAR);
		assertEquals(9, scene.flyer.state);
		run(2.5);
		assertEquals(0.2f, scene.planet.scale, 0);
		assertEquals(11, scene.flyer.state);
		assertEquals(0, cloudAlpha(), 0);
		assertColor(ColorPalette.colors[22], scene.planet.baseRed, scene.planet.baseGreen, scene.planet.baseBlue);
		assertEquals(0, scene.getWorld());
		run(3.5);
		assertEquals(1, scene.getWorld());
		assertEquals(1, scene.planet.scale, 0);
		assertEquals(4, scene.flyer.state);
		assertColor(ColorPalette.colors[199], scene.planet.baseRed, scene.planet.baseGreen, scene.planet.baseBlue);
		assertColor(ColorPalette.colors[199], scene.flyer.baseRed, scene.flyer.baseGreen, scene.flyer.baseBlue);
	}

	@Test
	public void settingsChangedWhileRunningReachTheScene() throws Exception {
		start();
		// Each change is checked right after commit with no looper run, so the scene must apply it
		// from the change listener itself.
		prefs.edit().putInt("key_preference_world1_color", 50).commit();
		assertColor(ColorPalette.colors[50], scene.planet.baseRed, scene.planet.baseGreen, scene.planet.baseBlue);
		prefs.edit().putBoolean("pref_key_scrolling_disabled", true).commit();
		// With scrolling disabled, a second of frames must leave the planet angle and the first
		// cloud's x unchanged.
		float angle = scene.planet.angle, cloudX = scene.clouds[0][0].position.x;
		run(1);
		assertEquals(angle, scene.planet.angle, 0);
		assertEquals(cloudX, scene.clouds[0][0].position.x, 0);
		prefs.edit().putInt("key_preference_countdown_timer", 3).commit();
		assertEquals(3, field(scene.flyer, "displayDuration"));
	}
}
