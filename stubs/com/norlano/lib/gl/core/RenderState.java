package com.norlano.lib.gl.core;

/**
 * Stand-in for the GL wallpaper library's renderer state.
 */
public enum RenderState {
	Initialized
}
