package com.norlano.lw.halloweenfly.flight.entities;

import com.norlano.engine.gl.graphics.Frame;
import java.util.Random;

/**
 * A spark. A shown leaf lives LIFE seconds and is then free again (visible 0). A leaf spawned
 * while formingText stays where the digit put it; any other drifts down, but hangs where it was
 * released while zoomed. While emitting, the scene releases one at the emitter each frame.
 */
public class Leaf extends Cloud {
  public static boolean emitting, formingText, zoomed;
  public static float emitterX, emitterY;
  static final float LIFE = 1.5f;
  static final float FALL_SPEED = 60;
  static final float SIZE = 16;

  float life;
  boolean fixed;

  public Leaf(Frame[] frames, Random random) {
    super(0, 0, SIZE, SIZE, 0, 0, 1, 1, 1, 0, 1, frames, random);
    red = 1;
    green = 1;
    blue = 1;
    visible = 0;
  }

  public void spawn(float scale, float x, float y) {
    position.set(x, y);
    drawWidth = size.width * scale;
    drawHeight = size.height * scale;
    life = LIFE;
    fixed = formingText;
    visible = 1;
  }

  @Override
  public void update(float dt) {
    if (visible == 0) {
      return;
    }
    life -= dt;
    if (life <= 0) {
      visible = 0;
    } else if (!fixed && !zoomed) {
      position.y -= FALL_SPEED * dt;
    }
  }
}
