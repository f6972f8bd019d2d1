package com.norlano.lib.gl;

/**
 * Stand-in for the GL wallpaper library's scene parameters, handed to a scene when it is set.
 */
public class SceneParams {
}
