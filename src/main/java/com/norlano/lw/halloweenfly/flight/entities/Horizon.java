package com.norlano.lw.halloweenfly.flight.entities;

import com.norlano.engine.gl.Screen;
import com.norlano.engine.gl.graphics.Frame;
import java.util.Random;

/**
 * The planet. It turns (angle in degrees, speed in degrees per second) and zooms between the
 * close-up, scale 1, where only its top arc shows at the bottom of the screen, and the far view,
 * scale FAR, with the whole planet in the middle. Its ground is drawn in the base colour and its
 * pumpkins in the alt colour, both dimmed by brightness.
 */
public class Horizon extends Cloud {
  public static final float FAR = 0.2f;
  static final float TURN_SPEED = 6;
  /**
   * Scale per second; a whole zoom takes two seconds.
   */
  static final float ZOOM_SPEED = (1 - FAR) / 2;
  /**
   * Top of the ground in the close-up, as a part of the screen height.
   */
  static final float GROUND = 0.2f;

  public final Frame pumpkins;
  float zoomTarget = 1;

  public Horizon(Frame ground, Frame pumpkins, Random random) {
    super(0, 0, 0, 0, 0, TURN_SPEED, 1, 1, 1, 0, 1, new Frame[] {ground}, random);
    this.pumpkins = pumpkins;
  }

  public void zoomTo(float target) {
    zoomTarget = target;
  }

  /**
   * While the scale is away from where the zoom ends.
   */
  public boolean isZooming() {
    return scale != zoomTarget;
  }

  /**
   * 1 in the close-up, 0 in the far view.
   */
  public float getZoom() {
    return (scale - FAR) / (1 - FAR);
  }

  /**
   * Also turns the turn on or off: a suspended planet stands still but still zooms.
   */
  public void setSuspended(boolean suspended) {
    speed = suspended ? 0 : TURN_SPEED;
  }

  /**
   * The planet is three screens wide in the close-up.
   */
  public void updateDisplay() {
    size.width = 3 * Screen.width;
    size.height = size.width;
    update(0);
  }

  @Override
  public void update(float dt) {
    angle = (angle + speed * dt) % 360;
    if (scale > zoomTarget) {
      scale = Math.max(zoomTarget, scale - ZOOM_SPEED * dt);
    } else if (scale < zoomTarget) {
      scale = Math.min(zoomTarget, scale + ZOOM_SPEED * dt);
    }
    drawWidth = size.width * scale;
    drawHeight = size.height * scale;
    float closeY = Screen.height * GROUND - size.height / 2;
    float centreY = Screen.height / 2f + (closeY - Screen.height / 2f) * getZoom();
    position.set(Screen.width / 2f - drawWidth / 2, centreY - drawHeight / 2);
    red = baseRed * brightness;
    green = baseGreen * brightness;
    blue = baseBlue * brightness;
  }
}
