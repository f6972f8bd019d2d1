package com.norlano.lib.gl.core;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.norlano.lib.gl.TextureSource;

import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in for the GL wallpaper library's asset source: reads images from the app's assets.
 */
public class AssetTextureSource implements TextureSource {
	final AssetManager assets;

	public AssetTextureSource(AssetManager assets) {
		this.assets = assets;
	}

	@Override
	public Bitmap load(String name) {
		try (InputStream in = assets.open(name)) {
			return BitmapFactory.decodeStream(in);
		} catch (IOException e) {
			throw new IllegalArgumentException("No asset " + name, e);
		}
	}
}
