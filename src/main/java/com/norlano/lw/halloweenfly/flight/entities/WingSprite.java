/*
 * Draws an animated wing of the owner, taking its frame from one of two animations chosen by the
 * owner's mode parity. updateLayout sets the tint and the mirrored position and size from the
 * owner's factor. update receives the owner's animation timer, which wraps every 0.4 seconds,
 * instead of a frame delta.
 */
package com.norlano.lw.halloweenfly.flight.entities;

import com.norlano.engine.gl.graphics.Animation;
import java.util.Random;

public class WingSprite extends Cloud {
  CountdownSprite owner;
  float baseX, baseY;
  Animation[] frames;

  public WingSprite(float x, float y, float width, float height, Animation[] frames,
      Random rand, CountdownSprite owner) {
    super(x, y, width, height, 0, 0, 0, 0, 0, 0, 0, null, rand);
    baseX = x;
    baseY = y;
    this.owner = owner;
    this.frames = frames;

    currentFrame = this.frames[this.owner.mode % 2].getFrame(
        0, 0);

    visible = 1; // always draw
  }

  public void updateLayout(float factor, float light) {
    brightness = light; // set brightness

    if (owner.mode < 2) {
      red = baseRed * brightness;
      green = baseGreen * brightness;
      blue = baseBlue * brightness;
    } else {
      // Modes 2 and 3 draw the wing fully black rather than tinted.
      red = 0;
      green = 0;
      blue = 0;
    }

    // assign position taking scale into account
    if (owner.mode % 2 == 0) {
      position.x = baseX * factor;
    } else {
      position.x = (owner.size.width - size.width - baseX) * factor;
    }

    position.y = baseY * factor;

    drawWidth = size.width * factor;
    drawHeight = size.height * factor;


  }

  @Override
  public void update(float dt) {
    currentFrame = frames[owner.mode % 2].getFrame(dt, 0);
  }
}
