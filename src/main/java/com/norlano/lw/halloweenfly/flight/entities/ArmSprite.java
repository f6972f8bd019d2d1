package com.norlano.lw.halloweenfly.flight.entities;

import com.norlano.engine.gl.graphics.Frame;
import com.norlano.geometry.Vector2;
import java.util.Random;

/**
 * Arm that swings to and fro, placed relative to its owner as WingSprite is.
 */
public class ArmSprite extends Cloud {
  CountdownSprite owner;
  float baseX, baseY;
  float swingSpeed, swingRange, swingTime;

  public ArmSprite(float x, float y, float width, float height, Frame[] frames,
      Random rand, CountdownSprite owner) {
    // frames needs two entries, chosen by mode parity.
    super(x, y, width, height, 0, 0, 0, 0, 0, 0, 0, frames, rand);
    baseX = x;
    baseY = y;
    this.owner = owner;
  }

  /**
   * Speed in swings per second, range in radians either side.
   */
  public void setSwing(float speed, float range) {
    swingSpeed = speed;
    swingRange = range;
  }

  public void updateLayout(float factor, float light) {
    brightness = light;

    if (owner.mode < 2) {
      red = baseRed * brightness;
      green = baseGreen * brightness;
      blue = baseBlue * brightness;
    } else {
      red = 0;
      green = 0;
      blue = 0;
    }

    if (owner.mode % 2 == 0) {
      position.x = baseX * factor;
    } else {
      position.x = (owner.size.width - size.width - baseX) * factor;
    }
    position.y = baseY * factor;

    drawWidth = size.width * factor;
    drawHeight = size.height * factor;
    setFrame(owner.mode % 2);
  }

  @Override
  public void update(float dt) {
    swingTime += dt;
    angle = swingRange * Vector2.RAD_TO_DEG
        * (float) Math.sin(2 * Math.PI * swingSpeed * swingTime);
  }
}
