/*
 * Draws one bobbing piece of a CountdownSprite, placed from an offset scaled by the owner's factor
 * and mirrored when the owner's mode is odd. Each frame the owner calls updateLayout to set
 * position, size, brightness and frame. It calls startBob at random intervals and update every
 * frame. While a bob runs, update moves the offset between -3 and 2 and recomputes the vertical
 * position with the depth that updateLayout saved.
 */
package com.norlano.lw.halloweenfly.flight.entities;

import com.norlano.engine.gl.graphics.Frame;
import java.util.Random;

public class BobbingSprite extends Cloud {
  boolean bobbing;
  float bobOffset;
  float bobSpeed;
  int bobCount;
  /**
   * Bob speed in offset units per second; at 35 and a 0.016 s frame the offset moves about 0.56
   * per frame.
   */
  float bobRange = 35;

  CountdownSprite owner;
  float baseX, baseY;

  public BobbingSprite(float x, float y, float width, float height, Frame[] frames,
      Random rand, CountdownSprite owner) {
    super(x, y, width, height, 0, 0, 0, 0, 0, 0, 0, frames, rand);
    baseX = x;
    baseY = y;
    anchorY = baseY;
    this.owner = owner;

    visible = 1; // toggles if we draw
  }

  public void updateLayout(float factor, float light) {
    position.y = (anchorY + bobOffset) * factor;

    // assign position taking scale into account
    if (owner.mode % 2 == 0) {
      position.x = baseX * factor;
    } else {
      // Odd modes mirror the piece across the owner's width: owner width 100, piece width 32 and
      // baseX 19 give 49 before scaling.
      position.x = (owner.size.width - size.width - baseX) * factor;
    }

    drawWidth = size.width * factor;
    drawHeight = size.height * factor;
    brightness = light; // set brightness
    refreshFrame();
    depth = factor;
  }

  @Override
  public void setColors(float red, float green, float blue, float altRed,
      float altGreen, float altBlue) {
    baseRed = red;
    baseGreen = green;
    baseBlue = blue;

    this.altRed = altRed;
    this.altGreen = altGreen;
    this.altBlue = altBlue;
  }

  public void refreshFrame() {
    // The frame index is the full mode 0 to 3, so the texture array needs at least four frames;
    // modes 2 and 3 are drawn white without tint.
    frameIndex = owner.mode;
    currentFrame = textures[frameIndex];

    if (owner.mode < 2) {
      red = baseRed * brightness;
      green = baseGreen * brightness;
      blue = baseBlue * brightness;
    } else {
      red = 1;
      green = 1;
      blue = 1;
    }
  }

  /**
   * Does nothing while a bob is running; a new bob always starts by moving downward.
   */
  public void startBob() {
    if (!bobbing) {
      bobbing = true;
      bobSpeed = -bobRange;
      bobOffset = 0;
      bobCount = 0;
    }
  }

  @Override
  public void update(float dt) {
    if (bobbing) {
      bobOffset += (bobSpeed * dt);

      if (bobOffset < -3) {
        bobSpeed = bobRange;
        bobOffset = -3;
      } else if (bobOffset > 2) {
        bobOffset = 2;
        // stop after a few bounces, at random or after more than five
        if (random.nextFloat() < 0.2f || bobCount > 5) {
          if (bobCount > 3) {
            bobOffset = 0;
            bobbing = false;
          }
        }
        bobSpeed = -bobRange;

        bobCount++;
      }

      position.y = (anchorY + bobOffset) * depth;
    }
  }
}
