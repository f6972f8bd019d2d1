/*
 * Runs the wallpaper's scene: setScene loads the atlas, cuts it into frames and builds the planet,
 * sun, flyer, spark leaves and progress counter, then update(dt) advances phases, zoom and sprites
 * and draw(dt, pass) renders them through the host. The flyer is given the planet, the leaf array
 * and the progress object, so the scene and the flyer share them. The settings setters fill
 * colour, timing and detail fields; those that reach the planet, flyer or clouds need setScene to
 * have run, and colour changes reach every sprite through applyColors.
 */
package com.norlano.lw.halloweenfly.flight;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

import com.norlano.engine.gl.Screen;
import com.norlano.engine.gl.graphics.Animation;
import com.norlano.engine.gl.graphics.Frame;
import com.norlano.lib.gl.SceneParams;
import com.norlano.lib.gl.TextureSource;
import com.norlano.lib.gl.core.GlHost;
import com.norlano.lib.gl.core.TouchSceneParams;
import com.norlano.lw.halloweenfly.flight.entities.Cloud;
import com.norlano.lw.halloweenfly.flight.entities.CountdownSprite;
import com.norlano.lw.halloweenfly.flight.entities.Horizon;
import com.norlano.lw.halloweenfly.flight.entities.Leaf;
import com.norlano.lw.halloweenfly.flight.entities.Progress;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Random;

/**
 * The wallpaper's scene: a planet, clouds in layers, a sun, the flyer and its sparks. It runs in
 * two phases of sceneTime seconds each: the close-up, where the flyer wanders over the planet's
 * arc, and the far view, where the planet is zoomed out and the flyer circles it. Each return to
 * the close-up shows the next of three worlds.
 */
public class FlyScene implements View.OnTouchListener {
	static final String ATLAS = "scene.png";
	/**
	 * The atlas is a 5 by 5 grid, so FRAME_COUNT cells fill it exactly.
	 */
	static final int ATLAS_COLUMNS = 5;
	static final int FRAME_COUNT = 25;
	/**
	 * Start indices into frames; each group runs up to the next start, so FLYER takes 0 to 3, ARMS
	 * 12 and 13, BODY 18 and 19, and LEAF is the last cell, 24.
	 */
	static final int FLYER = 0, LEFT_WING = 4, RIGHT_WING = 8, ARMS = 12, BOB_PARTS = 14, BODY = 18,
			CLOUD = 20, SUN = 21, GROUND = 22, PUMPKINS = 23, LEAF = 24;
	/**
	 * Matches Cloud.depthScales, which holds one bound more than there are layers.
	 */
	static final int CLOUD_LAYERS = 4;
	/**
	 * Size of the spark pool; progress reports how many of these are free.
	 */
	static final int LEAF_COUNT = 256;
	static final float FLYER_SCALE = 0.5f;
	static final int ORANGE = 0xFFFF8000;
	static final int CLOSE_UP = 0, FAR_VIEW = 1;

	final GlHost host;
	final TextureSource textureSource;
	final Random random = new Random();
	Bitmap atlas;
	final Frame[] frames = new Frame[FRAME_COUNT];
	Horizon planet;
	Cloud sun;
	/**
	 * Each layer starts empty, so the loops in update and draw do nothing until setDetailLevel
	 * fills it.
	 */
	Cloud[][] clouds = new Cloud[CLOUD_LAYERS][0];
	CountdownSprite flyer;
	Leaf[] leaves;
	Progress progress;

	/**
	 * Index into worldColors and pumpkinColors; it cycles 0, 1, 2, 0 on each return to the
	 * close-up.
	 */
	int world;
	final int[] worldColors = new int[3];
	final int[] pumpkinColors = new int[3];
	/**
	 * Planet ground colour while zooming or in the far view.
	 */
	int farColor;
	boolean pumpkinOrangeAlways;
	boolean suspended;
	/**
	 * Planet scale at or below which clouds are fully transparent.
	 */
	float zoomThreshold;
	int detailLevel = 1;
	boolean dayMode;
	boolean sunEnabled;
	boolean countdownAutomatic;
	/**
	 * Seconds each phase lasts; the automatic countdown fires at half of it.
	 */
	float sceneTime = 40;
	int phase = CLOSE_UP;
	float phaseTimer;
	boolean autoStarted;

	public FlyScene(GlHost host, TextureSource textureSource) {
		this.host = host;
		this.textureSource = textureSource;
	}

	/**
	 * Loads the art and builds the scene; with touch, the params' listener starts the countdown.
	 */
	public void setScene(SceneParams params, boolean touch) {
		// initRegions reads the atlas width, so the load must come first.
		loadTexture();
		initRegions();
		// The planet must exist before updateDisplay, because setDetailLevel reads its zoom for
		// the new clouds.
		planet = new Horizon(frames[GROUND], frames[PUMPKINS], random);
		// Zero speed and zero base speed keep the sun still; its 1 by 1 size is replaced in
		// updateDisplay.
		sun = new Cloud(0, 0, 1, 1, 0, 0, 1, 1, 1, 0, 1, new Frame[] { frames[SUN] }, random);
		sun.setColors(1, 1, 1, 1, 1, 1);
		Animation[] wings = { new Animation(0.2f, frames[LEFT_WING], frames[LEFT_WING + 1]),
				new Animation(0.2f, frames[LEFT_WING + 2], frames[LEFT_WING + 3]) };
		Animation[] wings2 = { new Animation(0.2f, frames[RIGHT_WING], frames[RIGHT_WING + 1]),
				new Animation(0.2f, frames[RIGHT_WING + 2], frames[RIGHT_WING + 3]) };
		// The flyer starts at the screen centre and gets its frame groups as copied slices.
		flyer = new CountdownSprite(Screen.width / 2f, Screen.height / 2f, 200, 100, 100,
				slice(FLYER, 4), random, wings, wings2, slice(ARMS, 2), slice(BOB_PARTS, 4), slice(BODY, 2));
		flyer.target = planet;
		leaves = new Leaf[LEAF_COUNT];
		for (int i = 0; i < leaves.length; i++) {
			leaves[i] = new Leaf(new Frame[] { frames[LEAF] }, random);
		}
		flyer.sparks = leaves;
		progress = new Progress();
		flyer.progressBar = progress;
		flyer.visible = 1;
		// With touch set, params must be a TouchSceneParams or the cast throws.
		if (touch) {
			((TouchSceneParams) params).touchListener = this;
		}
		// Sizes everything for the current screen and builds the clouds, which also applies the
		// colours.
		updateDisplay();
	}

	Frame[] slice(int from, int count) {
		// The copy holds the same Frame objects, and initRegions updates those objects in place,
		// so sprites built once still see art reloaded later.
		return Arrays.copyOfRange(frames, from, from + count);
	}

	public void loadTexture() {
		atlas = textureSource.load(ATLAS);
	}

	/**
	 * Cuts the atlas into square cells, row by row; the frames keep their identity.
	 */
	public void initRegions() {
		// Cells are square, cell pixels a side; with a 1000 px wide atlas, cell is 200 and GROUND
		// (22) sits at x 400, y 800.
		int cell = atlas.getWidth() / ATLAS_COLUMNS;
		for (int i = 0; i < frames.length; i++) {
			if (frames[i] == null) {
				frames[i] = new Frame();
			}
			frames[i].set(atlas, (i % ATLAS_COLUMNS) * cell, (i / ATLAS_COLUMNS) * cell, cell, cell);
		}
	}

	public void updateDisplay() {
		// The flyer ranges over the middle three fifths; on a 1080 px screen, from 216 to 864.
		flyer.setBounds(Screen.width / 5f, Screen.width * 4 / 5f);
		flyer.anchorY = Screen.height / 2f;
		planet.updateDisplay();
		// The sun is square, 15% of the width: 162 px on a 1080 px screen.
		sun.size.width = Screen.width * 0.15f;
		sun.size.height = sun.size.width;
		sun.drawWidth = sun.size.width;
		sun.drawHeight = sun.size.height;
		sun.position.set(Screen.width * 0.7f, Screen.height * 0.8f);
		// Rebuilds every cloud for the new screen size, discarding the old ones.
		setDetailLevel(detailLevel);
	}

	public void update(float dt) {
		phaseTimer += dt;
		// Leaving the close-up also waits for any zoom to end; the planet is still at scale 1
		// here, so applyColors sees a zoom under way and gives it farColor at once.
		if (phase == CLOSE_UP && !planet.isZooming() && phaseTimer > sceneTime) {
			phase = FAR_VIEW;
			startPhase();
			flyer.requestStart();
			planet.zoomTo(Horizon.FAR);
			applyColors();
		} else if (phase == FAR_VIEW && phaseTimer > sceneTime) {
			// The planet starts zooming back, so applyColors keeps farColor on it; the world's
			// ground colour comes when the zoom ends, below.
			phase = CLOSE_UP;
			startPhase();
			flyer.beginExit();
			planet.zoomTo(1);
			world = (world + 1) % worldColors.length;
			applyColors();
			flyer.setScale(FLYER_SCALE, 1, Screen.width / 2f);
			flyer.requestReset();
		}
		// startSequence reports whether it started, so the scene retries each frame until it does,
		// once per phase; with sceneTime 40 this begins after 20 s.
		if (countdownAutomatic && !autoStarted && phaseTimer > sceneTime / 2) {
			autoStarted = flyer.startSequence();
		}
		// Read before planet.update so the frame in which the zoom ends still rescales clouds and
		// flyer to the final zoom and reapplies colours.
		boolean zooming = planet.isZooming();
		planet.update(dt);
		if (zooming) {
			for (Cloud[] layer : clouds) {
				for (Cloud cloud : layer) {
					// getZoom maps planet scale to 1 close and 0 far; a planet scale of 0.6 gives
					// (0.6 - 0.2) / 0.8 = 0.5.
					cloud.setScale(planet.getZoom(), 0, Screen.width / 2f);
				}
			}
			flyer.setScale(planet.getZoom(), 0, Screen.width / 2f);
			if (!planet.isZooming()) {
				applyColors();
			}
		}
		// Suspension freezes cloud drift only; the flyer and leaves keep moving.
		if (!suspended) {
			for (Cloud[] layer : clouds) {
				for (Cloud cloud : layer) {
					cloud.update(dt);
				}
			}
		}
		flyer.update(dt);
		int free = 0;
		for (Leaf leaf : leaves) {
			leaf.update(dt);
			if (leaf.visible == 0) {
				free++;
			}
		}
		// One leaf is released per frame at the emitter, sized by the flyer's scale; with no free
		// leaf, none is released.
		if (Leaf.emitting) {
			for (Leaf leaf : leaves) {
				if (leaf.visible == 0) {
					leaf.spawn(flyer.getScale(), Leaf.emitterX, Leaf.emitterY);
					free--;
					break;
				}
			}
		}
		// Free leaves after this frame's release.
		progress.value = free;
	}

	void startPhase() {
		phaseTimer = 0;
		autoStarted = false;
		// Day and night are checked again at each phase change.
		applyDaytime();
	}

	/**
	 * Back to front: sun, planet, cloud layers far to near with the flyer in its own layer (or last
	 * when it is in none), then the sparks. dt and pass are not needed: update moved everything.
	 */
	public void draw(float dt, int pass) {
		host.begin();
		if (sun.visible == 1) {
			draw(sun, 0, 0, 0, 1);
		}
		draw(planet, 0, 0, planet.angle, 1);
		// Pumpkins share the planet's rectangle and angle but take its alt colour dimmed by
		// brightness.
		host.draw(planet.pumpkins, planet.position.x, planet.position.y, planet.drawWidth, planet.drawHeight,
				planet.angle, planet.altRed * planet.brightness, planet.altGreen * planet.brightness,
				planet.altBlue * planet.brightness, 1);
		// Clouds fade in linearly above the threshold: with threshold 0.5 and planet scale 0.75,
		// alpha is 0.5. The planet's scale never goes above 1, so a threshold of 1 hides clouds
		// always.
		float cloudAlpha = planet.scale <= zoomThreshold ? 0 : (planet.scale - zoomThreshold) / (1 - zoomThreshold);
		// Farthest layer first; the flyer is drawn before its layer's clouds, so those clouds pass
		// in front of it.
		for (int layer = CLOUD_LAYERS - 1; layer >= 0; layer--) {
			if (flyer.isInRange(layer)) {
				drawFlyer();
			}
			for (Cloud cloud : clouds[layer]) {
				draw(cloud, 0, 0, 0, cloudAlpha);
			}
		}
		if (flyer.isInRange(-1)) {
			drawFlyer();
		}
		for (Leaf leaf : leaves) {
			if (leaf.visible == 1) {
				draw(leaf, 0, 0, 0, 1);
			}
		}
	}

	void drawFlyer() {
		if (flyer.visible == 0) {
			return;
		}
		// Parts behind the body, then the body turned by flutter, then the front parts on top.
		for (Cloud part : flyer.parts) {
			drawPart(part);
		}
		draw(flyer, 0, 0, flyer.flutter, 1);
		for (Cloud part : flyer.frontParts) {
			drawPart(part);
		}
	}

	void drawPart(Cloud part) {
		if (part.visible == 1) {
			// A part's position is an offset from the flyer's position.
			draw(part, flyer.position.x, flyer.position.y, part.angle, 1);
		}
	}

	void draw(Cloud sprite, float x, float y, float angle, float alpha) {
		// The angle comes from the caller, so the sun and clouds draw unrotated whatever their
		// angle field holds.
		host.draw(sprite.currentFrame, x + sprite.position.x, y + sprite.position.y, sprite.drawWidth,
				sprite.drawHeight, angle, sprite.red, sprite.green, sprite.blue, alpha);
	}

	/**
	 * A touch that ends starts the countdown.
	 */
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			flyer.startSequence();
		}
		// Returning true keeps the gesture, so the later ACTION_UP is delivered too.
		return true;
	}

	/**
	 * The world shown hands its colours to the planet, clouds and flyer; the planet takes the far
	 * view's colour out of the close-up.
	 */
	void applyColors() {
		int ground = worldColors[world];
		// pumpkinOrangeAlways overrides the world's pumpkin colour with ORANGE for every sprite.
		int pumpkin = pumpkinOrangeAlways ? ORANGE : pumpkinColors[world];
		setColors(planet, phase == CLOSE_UP && !planet.isZooming() ? ground : farColor, pumpkin);
		for (Cloud[] layer : clouds) {
			for (Cloud cloud : layer) {
				setColors(cloud, ground, pumpkin);
			}
		}
		setColors(flyer, ground, pumpkin);
	}

	static void setColors(Cloud sprite, int color, int alt) {
		// Channels of 0 to 255 become 0 to 1; ORANGE gives 1, about 0.5 and 0.
		sprite.setColors(Color.red(color) / 255f, Color.green(color) / 255f, Color.blue(color) / 255f,
				Color.red(alt) / 255f, Color.green(alt) / 255f, Color.blue(alt) / 255f);
	}

	/**
	 * By day (7:00 to 19:00) the sun shows while enabled, and day mode changes the flyer's look.
	 */
	void applyDaytime() {
		int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
		// Local hours 7 to 18 count as day; at 19:00 the sun hides at the next check.
		boolean day = hour >= 7 && hour < 19;
		sun.visible = sunEnabled && day ? 1 : 0;
		flyer.setDaytime(dayMode && day);
	}

	public int getWorld() {
		return world;
	}

	public void setScrollingDisabled(boolean suspended) {
		this.suspended = suspended;
		// Also stops the planet turning; zooming goes on.
		planet.setSuspended(suspended);
	}

	public void setZoomThreshold(float zoomThreshold) {
		this.zoomThreshold = zoomThreshold;
	}

	/**
	 * Rebuilds the clouds, detailLevel in each layer, scattered over the sky.
	 */
	public void setDetailLevel(int detailLevel) {
		this.detailLevel = detailLevel;
		for (int layer = 0; layer < CLOUD_LAYERS; layer++) {
			// A count of 0 leaves every layer empty.
			clouds[layer] = new Cloud[detailLevel];
			for (int i = 0; i < detailLevel; i++) {
				// Each cloud gets a random x across the screen, a y between 50% and 95% of the
				// height and a base speed of 0.1 to 0.2; in layer 0 at zoom 1 that drifts at 18 to
				// 36 px a second.
				Cloud cloud = new Cloud(random.nextFloat() * Screen.width,
						Screen.height * (0.5f + 0.45f * random.nextFloat()), 300, 120, 0, 0, 1, 1, 1,
						0.1f + 0.1f * random.nextFloat(), 1, new Frame[] { frames[CLOUD] }, random);
				cloud.layer = layer;
				// Scaled to the current zoom so clouds built mid-zoom or in the far view match the
				// rest.
				cloud.setScale(planet.getZoom(), 0, Screen.width / 2f);
				clouds[layer][i] = cloud;
			}
		}
		applyColors();
	}

	public void setWorldColor(int world, int color) {
		// color indexes ColorPalette.colors and world must be 0 to 2, or the array access throws.
		worldColors[world] = ColorPalette.colors[color];
		applyColors();
	}

	public void setWorldPumpkinColor(int world, int color) {
		pumpkinColors[world] = ColorPalette.colors[color];
		applyColors();
	}

	public void setPumpkinWorldColor(int color) {
		// Sets farColor, the planet's ground outside the settled close-up.
		farColor = ColorPalette.colors[color];
		applyColors();
	}

	public void setPumpkinOrangeAlways(boolean pumpkinOrangeAlways) {
		this.pumpkinOrangeAlways = pumpkinOrangeAlways;
		applyColors();
	}

	public void setWitchAlwaysDay(boolean witchAlwaysDay) {
		flyer.setAlwaysDay(witchAlwaysDay);
	}

	public void setDayMode(boolean dayMode) {
		this.dayMode = dayMode;
		applyDaytime();
	}

	public void setSunEnabled(boolean sunEnabled) {
		this.sunEnabled = sunEnabled;
		applyDaytime();
	}

	public void setCountdownAutomatic(boolean countdownAutomatic) {
		this.countdownAutomatic = countdownAutomatic;
	}

	public void setCountdownTimer(int countdownTimer) {
		flyer.setDisplayDuration(countdownTimer);
	}

	public void setSceneTime(int sceneTime) {
		// Takes effect at the next timer check; the running phase timer is kept.
		this.sceneTime = sceneTime;
	}

	public void setOffsetY(int offsetY) {
		flyer.setOffsetY(offsetY);
	}
}
