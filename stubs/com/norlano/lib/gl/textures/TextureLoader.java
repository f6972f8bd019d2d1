package com.norlano.lib.gl.textures;

/**
 * Stand-in for the GL wallpaper library's texture uploader; without GL there is nothing to upload.
 */
public class TextureLoader {
}
