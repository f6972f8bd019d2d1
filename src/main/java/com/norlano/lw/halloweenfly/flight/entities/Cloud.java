package com.norlano.lw.halloweenfly.flight.entities;

import com.norlano.engine.gl.Screen;
import com.norlano.engine.gl.graphics.Frame;
import com.norlano.geometry.Body;
import com.norlano.geometry.Vector2;
import java.util.Random;

/**
 * Base of every sprite, and a cloud of the scene: a plain cloud drifts sideways at its layer's
 * speed and wraps around the screen. Layer 0 is the nearest.
 */
public class Cloud extends Body {
  /**
   * Depth of each layer, nearest first: a depth in (depthScales[i + 1], depthScales[i]] lies in
   * layer i.
   */
  public static final float[] depthScales = {1f, 0.8f, 0.6f, 0.35f, 0f};
  /**
   * In the far view (zoom scale 0) a layer's depthScale is depthOffsets[i] / depthScales[i].
   */
  public static final float[] depthOffsets = {0.3f, 0.2f, 0.12f, 0.05f, 0f};

  public final Size size;
  public final Vector2 velocity = new Vector2();
  public float anchorY;
  public int visible = 1;
  public float drawWidth, drawHeight;
  public float brightness;
  public float depth;
  public float red, green, blue;
  public float baseRed, baseGreen, baseBlue;
  public float altRed, altGreen, altBlue;
  public int frameIndex;
  public Frame currentFrame;
  public Frame[] textures;
  public Random random;
  public Cloud[] parts;
  public int partCount;
  public float scale, depthScale = 1, userScale, baseSpeed;
  public int layer;

  public Cloud(float x, float y, float width, float height, float angle, float speed,
      float scale, float userScale, float depth, float baseSpeed, float brightness,
      Frame[] textures, Random random) {
    super(x, y, angle, speed);
    size = new Size(width, height);
    anchorY = y;
    this.scale = scale;
    this.userScale = userScale;
    this.depth = depth;
    this.baseSpeed = baseSpeed;
    this.brightness = brightness;
    this.textures = textures;
    this.random = random;
    if (textures != null) {
      setFrame(0);
    }
  }

  /**
   * Base colour (red, green, blue), then alt colour; the drawn colour is the base dimmed by
   * brightness.
   */
  public void setColors(float red, float green, float blue, float altRed, float altGreen,
      float altBlue) {
    baseRed = red;
    baseGreen = green;
    baseBlue = blue;
    this.altRed = altRed;
    this.altGreen = altGreen;
    this.altBlue = altBlue;
    this.red = red * brightness;
    this.green = green * brightness;
    this.blue = blue * brightness;
  }

  /**
   * Part 0 follows the zoom (scale 1 close, 0 far) through the layer's depth; any other part sets
   * the user's scale and rescales the position around the given centre.
   */
  public void setScale(float scale, int part, float centre) {
    float old = this.scale;
    if (part == 0) {
      depthScale = (depthScales[layer] - (depthScales[layer] - depthOffsets[layer]) * (1f - scale))
          / depthScales[layer];
    } else {
      userScale = scale;
    }
    this.scale = depthScale * userScale;
    speed = baseSpeed * 180 * depthScales[layer] * this.scale;
    drawWidth = size.width * depth * depthScales[layer] * this.scale;
    drawHeight = size.height * depth * depthScales[layer] * this.scale;
    if (part != 0 && old != 0) {
      position.x = (position.x - centre) / old * this.scale + centre;
    }
  }

  public void setOffsetY(float offset) {
    position.y = anchorY + offset;
  }

  public void setFrame(int index) {
    frameIndex = index;
    currentFrame = textures[index];
  }

  public void update(float dt) {
    position.x += speed * dt;
    if (position.x > Screen.width) {
      position.x = -drawWidth;
    } else if (position.x < -drawWidth) {
      position.x = Screen.width;
    }
  }

  public static class Size {
    public float width, height;

    Size(float width, float height) {
      this.width = width;
      this.height = height;
    }
  }
}
