package com.norlano.engine.gl;

/**
 * Stand-in for the GL engine's screen: the surface's width and height, set by GlHost.
 */
public class Screen {
	public static int width, height;
}
