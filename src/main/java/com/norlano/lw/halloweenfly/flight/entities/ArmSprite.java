package com.norlano.lw.halloweenfly.flight.entities;

import com.norlano.engine.gl.graphics.Animation;
import com.norlano.engine.gl.graphics.Frame;
import com.norlano.geometry.Vector2;
import java.util.Random;

/**
 * Arm that swings to and fro, placed relative to its owner as a wing is, with one still frame for
 * each mode parity.
 */
public class ArmSprite extends WingSprite {
  float swingSpeed, swingRange, swingTime;

  public ArmSprite(float x, float y, float width, float height, Frame[] frames,
      Random rand, CountdownSprite owner) {
    super(x, y, width, height, new Animation[] {new Animation(1, frames[0]),
        new Animation(1, frames[1])}, rand, owner);
  }

  /**
   * Speed in swings per second, range in radians either side.
   */
  public void setSwing(float speed, float range) {
    swingSpeed = speed;
    swingRange = range;
  }

  @Override
  public void updateLayout(float factor, float light) {
    super.updateLayout(factor, light);
    super.update(0);
  }

  @Override
  public void update(float dt) {
    swingTime += dt;
    angle = swingRange * Vector2.RAD_TO_DEG
        * (float) Math.sin(2 * Math.PI * swingSpeed * swingTime);
  }
}
