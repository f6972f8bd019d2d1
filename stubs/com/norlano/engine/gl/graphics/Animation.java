package com.norlano.engine.gl.graphics;

/**
 * Stand-in for the GL engine's animation: picks a frame from the time it is given.
 */
public class Animation {
	public static final int LOOPING = 0;
	final float frameDuration;
	final Frame[] frames;

	public Animation(float frameDuration, Frame... frames) {
		this.frameDuration = frameDuration;
		this.frames = frames;
	}

	/**
	 * LOOPING starts over after the last frame; any other mode stays on the last frame.
	 */
	public Frame getFrame(float time, int mode) {
		int index = (int) (time / frameDuration);
		if (mode == LOOPING) {
			index = index % frames.length;
		} else {
			index = Math.min(index, frames.length - 1);
		}
		return frames[index];
	}
}
