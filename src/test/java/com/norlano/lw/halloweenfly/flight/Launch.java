/*
 * Drives the app in Robolectric with native graphics: each activity is set up and its decor view
 * drawn into a PNG, then the wallpaper service's engine goes through create, surface creation and
 * a 1080 by 1920 surface change. The main looper's clock is advanced to run the scene, a tap is
 * sent between two runs, and the scene's world, flyer state and quad count are printed.
 */
package com.norlano.lw.halloweenfly.flight;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app in Robolectric as Android would: the three screens, each saved as a PNG in
 * target/launch/, then the wallpaper, whose scene runs 60 s, takes a tap, runs 30 s more and is
 * described. Run with: mvn test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {
	@Test
	public void launch() throws Exception {
		// setup runs create, start and resume, so each view is laid out before it is drawn.
		save(Robolectric.buildActivity(MainActivity.class).setup().get(), "MainActivity");
		save(Robolectric.buildActivity(Settings.class).setup().get(), "Settings");
		save(Robolectric.buildActivity(OneActivity.class).setup().get(), "OneActivity");

		HalloweenFlyWS service = Robolectric.setupService(HalloweenFlyWS.class);
		// The engine must be a WallpaperEngine for its renderer to be read at the end.
		WallpaperEngine engine = (WallpaperEngine) service.onCreateEngine();
		SurfaceHolder holder = new SurfaceView(service).getHolder();
		engine.onCreate(holder);
		engine.onSurfaceCreated(holder);
		engine.onSurfaceChanged(holder, 0, 1080, 1920);
		Looper looper = Looper.getMainLooper();
		// Advances the main looper's clock by 60 s, running whatever is posted in that time.
		shadowOf(looper).idleFor(Duration.ofSeconds(60));
		// A down then an up at the screen centre; the scene reacts to the up.
		engine.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 540, 960, 0));
		engine.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 540, 960, 0));
		shadowOf(looper).idleFor(Duration.ofSeconds(30));
		FlyScene scene = engine.renderer.scene;
		System.out.println("Wallpaper: world " + scene.getWorld() + ", flyer state " + scene.flyer.state
				+ ", last frame drew " + scene.host.quads.size() + " quads");
	}

	static void save(Activity activity, String name) throws Exception {
		View view = activity.getWindow().getDecorView();
		// The bitmap takes the decor view's laid-out size.
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		File dir = new File("target/launch");
		dir.mkdirs();
		try (OutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
			// PNG is lossless, so the quality value is ignored.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
