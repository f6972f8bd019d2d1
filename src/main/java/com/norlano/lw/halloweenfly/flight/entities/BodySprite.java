/*
 * Draws the owner's body piece in plain white, and only while the owner's mode is 2 or 3.
 * updateLayout positions and sizes it from the owner's scale factor, mirroring it for odd modes,
 * then calls refreshFrame. refreshFrame picks the frame from mode parity and the visibility from
 * the mode. update is empty, so the piece never animates by itself.
 */
package com.norlano.lw.halloweenfly.flight.entities;

import com.norlano.engine.gl.graphics.Frame;
import java.util.Random;

public class BodySprite extends Cloud {
  CountdownSprite owner;
  float baseX, baseY;

  public BodySprite(float x, float y, float width, float height, Frame[] frames,
      Random rand, CountdownSprite owner) {
    super(x, y, width, height, 0, 0, 0, 0, 0, 0, 0, frames, rand);
    baseX = x;
    baseY = y;
    this.owner = owner;

    red = 1;
    green = 1;
    blue = 1;

    frameIndex = owner.mode % 2; // frame matches wing frames
    currentFrame = textures[frameIndex];

    visible = 0; // toggles if we draw
  }

  public void updateLayout(float factor, float light) {
    // assign position taking scale into account
    if (owner.mode % 2 == 0) {
      position.x = baseX * factor;
    } else {
      position.x = (owner.size.width - size.width - baseX) * factor;
    }

    position.y = baseY * factor;

    drawWidth = size.width * factor;
    drawHeight = size.height * factor;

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

  /**
   * Parity picks the frame so the body faces the same way as the wings; colors stay white whatever
   * setColors stored.
   */
  public void refreshFrame() {
    frameIndex = owner.mode % 2;
    currentFrame = textures[frameIndex];
    red = 1;
    green = 1;
    blue = 1;

    // Recomputed on every layout, so a mode change shows or hides the body on the next frame.
    if (owner.mode > 1) {
      visible = 1;
    } else {
      visible = 0;
    }
  }

  @Override
  public void update(float dt) {

  }
}
