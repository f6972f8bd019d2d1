/*
 * Unit tests for the countdown flyer and its leaves, built on plain engine frames without Android
 * or GL. flyer() makes a sprite from empty frames and a seeded Random, and
 * expectedDaysUntilHalloween() gives the digits the countdown should spell, which the wallpaper
 * test also uses.
 */
package com.norlano.lw.halloweenfly.flight.entities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.norlano.engine.gl.graphics.Animation;
import com.norlano.engine.gl.graphics.Frame;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.Random;
import java.util.TimeZone;

import org.junit.Test;

public class CountdownSpriteTest {
	static Frame[] frames(int count) {
		Frame[] frames = new Frame[count];
		for (int i = 0; i < count; i++) {
			frames[i] = new Frame();
		}
		return frames;
	}

	static CountdownSprite flyer() {
		Animation[] wings = { new Animation(0.2f, frames(2)), new Animation(0.2f, frames(2)) };
		return new CountdownSprite(500, 960, 200, 100, 100, frames(4), new Random(1), wings, wings,
				frames(2), frames(4), frames(2));
	}

	/** The calendar days from today to the next October 31, as the countdown spells them. */
	public static String expectedDaysUntilHalloween() {
		LocalDate today = LocalDate.now();
		LocalDate halloween = LocalDate.of(today.getYear(), 10, 31);
		// On October 31 itself the result is 31; otherwise days are counted to this year's date
		// or, once it has passed, next year's, padded to two digits, e.g. October 24 gives 07.
		return today.equals(halloween) ? "31"
				: String.format("%02d", ChronoUnit.DAYS.between(today, today.isAfter(halloween) ? halloween.plusYears(1) : halloween));
	}

	@Test
	public void startSequenceLeavesFromWanderingSpinsWhenCirclingAndRefusesWhenBusy() {
		CountdownSprite flyer = flyer();
		assertTrue(flyer.startSequence());
		assertEquals(1, flyer.state);
		// Leaving wandering sets state 1 and a leftward speed of 260; a second call while busy
		// returns false, while state 11 moves to 20.
		assertEquals(-260, flyer.velocity.x, 0);
		assertFalse(flyer.startSequence());
		flyer.state = 11;
		assertTrue(flyer.startSequence());
		assertEquals(20, flyer.state);
	}

	@Test
	public void countdownEndsAfterDisplayDurationOnTheModeOfTheFlags() {
		CountdownSprite flyer = flyer();
		flyer.progressBar = new Progress();
		flyer.countdownText = "07";
		flyer.state = 3;
		Leaf.emitting = true;
		// With a one-second duration, 0.6 s keeps state 3 and 1.2 s ends it, stopping emission and
		// taking mode 2 from always-day.
		flyer.setDisplayDuration(1);
		flyer.setAlwaysDay(true);
		flyer.update(0.6f);
		assertEquals(3, flyer.state);
		flyer.update(0.6f);
		assertEquals(4, flyer.state);
		assertFalse(Leaf.emitting);
		assertEquals(2, flyer.mode);
	}

	@Test
	public void modeFlagsAddTwoKeepingParityButNotWhileCrossing() {
		CountdownSprite flyer = flyer();
		flyer.setAlwaysDay(true);
		flyer.setDaytime(true);
		assertEquals(2, flyer.mode);
		flyer.setAlwaysDay(false);
		assertEquals(2, flyer.mode);
		flyer.setDaytime(false);
		assertEquals(0, flyer.mode);
		assertEquals(flyer.textures[0], flyer.currentFrame);
		// While crossing in state 1, a flag change leaves the mode alone.
		flyer.state = 1;
		flyer.setAlwaysDay(true);
		assertEquals(0, flyer.mode);
	}

	@Test
	public void daysUntilHalloweenCountsCalendarDaysAcrossDaylightSaving() {
		TimeZone zone = TimeZone.getDefault();
		// A zone that observes daylight saving; the default is restored in finally so later tests
		// keep their zone.
		TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
		try {
			assertEquals(expectedDaysUntilHalloween(), flyer().daysUntilHalloween());
		} finally {
			TimeZone.setDefault(zone);
		}
	}

	@Test
	public void isInRangeFindsTheLayerOfTheDepthOrNoneOnceFlyingAcross() {
		CountdownSprite flyer = flyer();
		// Depth 0.7 lies in layer 1 only; in state 3 the flyer matches only -1.
		flyer.depth = 0.7f;
		assertFalse(flyer.isInRange(0));
		assertTrue(flyer.isInRange(1));
		assertFalse(flyer.isInRange(-1));
		flyer.state = 3;
		assertFalse(flyer.isInRange(1));
		assertTrue(flyer.isInRange(-1));
	}

	@Test
	public void leafLivesAShortWhileFallingUnlessFormingTextOrZoomed() {
		// Leaf's flags are static, so each is set before the spawn it affects and zoomed is
		// cleared at the end.
		Leaf.formingText = false;
		Leaf.zoomed = false;
		Leaf falling = new Leaf(frames(1), new Random(1));
		falling.spawn(1, 100, 500);
		Leaf.formingText = true;
		Leaf digit = new Leaf(frames(1), new Random(1));
		digit.spawn(1, 100, 500);
		Leaf.formingText = false;
		falling.update(1);
		digit.update(1);
		assertEquals(1, falling.visible);
		assertTrue(falling.position.y < 500);
		assertEquals(500, digit.position.y, 0);
		// Zoomed leaves stop moving: 0.2 s keeps y, and by 1.6 s in all the short life is over and
		// the leaf is hidden.
		Leaf.zoomed = true;
		float y = falling.position.y;
		falling.update(0.2f);
		assertEquals(y, falling.position.y, 0);
		falling.update(0.4f);
		assertEquals(0, falling.visible);
		Leaf.zoomed = false;
	}
}
