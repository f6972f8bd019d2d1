package com.norlano.lw.halloweenfly.flight.entities;

import com.norlano.engine.gl.Screen;
import com.norlano.engine.gl.graphics.Animation;
import com.norlano.engine.gl.graphics.Frame;
import com.norlano.geometry.Vector2;
import java.util.Calendar;
import java.util.Random;

/**
 * Animates a winged sprite that wanders left and right and, on request, runs a show that spells
 * the days until October 31 in sparks. update runs a state machine on state: idle wandering,
 * flying off and crossing, text display, returning, zooming onto the target, orbiting it, and
 * exiting. It then turns originX, the offsets, the sway and depth into position and size, and lays
 * out the five pieces in parts plus the front arm with the factor from getScale. Callers steer it
 * through requestStart, startSequence, beginExit and requestReset, which set flags or the state
 * that the next update reads.
 */
public class CountdownSprite extends Cloud {
  /**
   * Published value that pulses with the target's angle in state 11 and also carries the spin
   * angle in state 20.
   */
  public float flutter;
  int displayDuration = 15; // seconds it should be displayed
  /**
   * Wandering bounds, by default 20% and 80% of the screen width read when the object is built;
   * setBounds replaces them.
   */
  float lowerBound = Screen.width * 0.2f, upperBound = Screen.width * 0.8f;
  /**
   * Shrinks both the drawn size and the factor handed to the parts.
   */
  float baseScale = 0.8f;
  boolean resetPending = false;

  float offsetX;
  float offsetY;
  /**
   * flashTimer counts down to the next spark placement. Each placement waits flashInterval /
   * flashScale, then raises flashScale by 0.2, so the waits run 0.2, about 0.167, about 0.143
   * seconds and keep shrinking.
   */
  float flashTimer;
  float flashInterval;
  float flashScale;
  public Horizon target;
  public float spinAngle;

  /**
   * Step of the state machine in update: 0 idle, 1 leaving left, 2 crossing right, 3 showing text,
   * 4 returning, 9 to 11 zooming onto the target, 20 to 22 orbiting and showing text there, 30
   * exiting, 31 drifting back to the center.
   */
  public int state;

  String countdownText;
  /**
   * Shifts which digit point each spark takes; nothing in this class changes it from 0.
   */
  int textOffset = 0;

  float stateTimer = 0;
  float pulseAmount;
  
  DigitShapes digitShapes;

  BobbingSprite bobber;
  WingSprite leftWing, rightWing;
  ArmSprite armLeft, armRight;
  BodySprite body;

  public Progress progressBar;

  /**
   * swingRange is the horizontal sway amplitude before depth and scale, and a quarter of it is
   * used vertically; bobTimer counts down to the next bob.
   */
  float swingRange, bobTimer;
  /**
   * Bit 0 mirrors the parts horizontally, and values 2 and 3 select the day look; the frame index
   * follows it.
   */
  public int mode = 0;

  /**
   * Horizontal base position that velocity moves; position.x adds offsetX and the sway to it.
   */
  float originX;
  float baseHeight;
  float timeScale;
  float savedScale;
  /**
   * Wing animation clock, wrapped into 0 to 0.4 seconds and passed to the wings as their frame
   * time.
   */
  float animTimer = 0;
  boolean startRequested;
  boolean alwaysDay = false;
  boolean daytime = false;

  /**
   * armRight is kept here instead of in parts, but it receives the same colors and brightness.
   */
  public Cloud[] frontParts;
  
  /**
   * Pool of spark leaves; the invisible ones are reused to form digits.
   */
  public Leaf[] sparks;
  
  public CountdownSprite(float x, float y, float baseHeight, float width, float height, Frame[] textures,
      Random random, Animation[] wings, Animation[] wings2,
      Frame[] arms, Frame[] bobParts, Frame[] body) {

    super(x, y, width, height, 0, 0, 0.5f, 0.5f, 0, 0, 0, textures,
        random);
    // Part offsets and sizes are in the owner's unscaled units; updateLayout multiplies them by
    // getScale each frame.
    leftWing = new WingSprite(12, 32, 68, 52, wings, random, this);
    rightWing = new WingSprite(57, -11, 24, 38, wings2, random, this);
    bobber = new BobbingSprite(19, 29, 32, 24, bobParts, random, this);
    armLeft = new ArmSprite(23, -2, 24, 20, arms, random, this);
    armLeft.setSwing(11f / 12f, 0.7f);
    armRight = new ArmSprite(21, 2, 24, 20, arms, random, this);
    armRight.setSwing(11f / 12f, 0.7f);
    this.body = new BodySprite(23, 47, 36, 30, body, random, this);
    frontParts = new Cloud[1];
    frontParts[0] = armRight;

    // setColors walks the parts in this order.
    partCount = 5;
    parts = new Cloud[partCount];
    parts[0] = bobber;
    parts[1] = leftWing;
    parts[2] = rightWing;
    parts[3] = armLeft;
    parts[4] = this.body;

    originX = x;
    anchorY = y;
    this.baseHeight = baseHeight;

    timeScale = 1f;
    frameIndex = 0;
    currentFrame = textures[frameIndex];
    velocity.x = -randomVelocity(); // start moving left
    visible = 0;
    state = 0; // start idle
    digitShapes = new DigitShapes();
    frameIndex = mode;
    currentFrame = this.textures[frameIndex];
    // The first bob waits a random 0 to 4 seconds.
    bobTimer = 4 * this.random.nextFloat();

    if (mode < 2) {
      this.body.visible = 0; // body is hidden below mode 2
    } else {
      this.body.visible = 1; // body is shown from mode 2 on
    }
    startRequested = false;
    offsetY = 0;
    flutter = 0;
    swingRange = 60;
    // These Leaf flags belong to the class, so building this sprite resets them for every leaf.
    Leaf.emitting = false;
    Leaf.zoomed = false;
  }

  // set horizontal boundaries where movement can happen
  public void setBounds(float left, float right) {
    lowerBound = left;
    upperBound = right;
  }

  @Override
  public void setColors(float red, float green, float blue, float altRed,
      float altGreen, float altBlue) {
    super.setColors(red, green, blue, altRed, altGreen, altBlue);
    // At night the sprite is tinted by brightness. In the day look it is white and brightness is
    // set to 0, and that 0 is what the parts receive below.
    if (mode < 2) {
      this.red = baseRed * brightness;
      this.green = baseGreen * brightness;
      this.blue = baseBlue * brightness;
    } else {
      this.red = 1;
      this.green = 1;
      this.blue = 1;
      brightness = 0;
    }
    for (int i = 0; i < frontParts.length; i++) {
      frontParts[i].brightness = brightness;
      frontParts[i].setColors(red, green, blue, altRed, altGreen, altBlue);
    }
    for (int i = 0; i < parts.length; i++) {
      parts[i].brightness = brightness;
      parts[i].setColors(red, green, blue, altRed, altGreen, altBlue);
    }
  }

  @Override
  public void setScale(float scale, int part, float centre) {
    // Part 0 derives depthScale from the layer tables, with offset = (depthScales - depthOffsets)
    // * (1 - scale); table values 1 and 0.5 give depthScale 1 at scale 1 and 0.5 at scale 0. Other
    // parts set userScale, and both multiply into this.scale.
    if (part == 0) {
      // save previous scale to check for changes
      float oldScale = this.scale;
      float offset = (depthScales[layer] - depthOffsets[layer])
          * (1f - scale);

      depthScale = (depthScales[layer] - offset) / depthScales[layer];
      this.scale = depthScale * userScale;
      // something changed so update dependent values
      if (oldScale != this.scale) {
        speed = baseSpeed * 180 * depthScales[layer] * this.scale;
        drawWidth = size.width * depth
            * depthScales[layer] * this.scale;
        drawHeight = size.height * depth
            * depthScales[layer] * this.scale;
      }
    } else {
      // save previous scale to check for changes
      float oldScale = this.scale;
      userScale = scale;
      this.scale = depthScale * userScale;
      // something changed so update dependent values
      if (oldScale != this.scale) {
        speed = baseSpeed * 180 * depthScales[layer] * this.scale;
        drawWidth = size.width * depth
            * depthScales[layer] * this.scale;
        drawHeight = size.height * depth
            * depthScales[layer] * this.scale;
        // rescale the horizontal origin around the given center
        originX = (position.x - centre) / oldScale + centre;
        originX = (originX - centre) * this.scale + centre;

      }
    }
  }


  public void setDisplayDuration(int seconds) {
    displayDuration = seconds;
  }


  public void setAlwaysDay(boolean value) {
    alwaysDay = value;
    updateMode();
  }

  /**
   * Only state 30 reads resetPending; this call also cancels a pending start.
   */
  public void requestReset() {
    startRequested = false;
    resetPending = true;
  }

  @Override
  public void setOffsetY(float offset) {
    offsetY = offset;

  }

  public void setDaytime(boolean value) {
    daytime = value;
    updateMode();
  }

  /**
   * Only states 0 and 4 read the flag, and there it leads to state 9.
   */
  public void requestStart() {
    startRequested = true;
  }

  /**
   * In states 2, 3 and from 9 on, this is true only for layer index -1. Otherwise it is true when
   * depth is in (depthScales[layerIndex+1], depthScales[layerIndex]], so layerIndex must stay below
   * the last index.
   */
  public boolean isInRange(int layerIndex) {
    boolean inRange = true;
    if (state >= 2 && state != 4) {
      inRange = false;
      if (layerIndex == -1) {
        inRange = true;
      }
    } else {
      inRange = false;
      // in range when the depth lies within the given layer
      if (layerIndex >= 0) {
        if (depth <= depthScales[layerIndex]
            && depth > depthScales[layerIndex + 1]) {
          inRange = true;
        }
      }
    }
    return inRange;
  }

  void updateMode() {
    // States 1 and 2 force mode 3 for the crossing, so changes made in those states are not
    // applied here. Either flag gives the day look, only both false give night, and parity is
    // kept, so 3 becomes 1 at night.
    if (state != 1 && state != 2) {
      if (!daytime && !alwaysDay) {
        // reduce modes by 2
        if (mode > 1) {
          mode -= 2;
        }
      } else {
        // add 2 to the mode
        if (mode < 2) {
          mode += 2;
        }
      }

      setFrame(mode);
    }
  }

  @Override
  public void update(float delta) {

    // angle drives the sway and the depth wave and grows by timeScale per second.
    angle += timeScale * delta;


    if (state == 0) {
      // Idle depth waves between 0.361 and 0.999, one cycle per 12π of angle.
      depth = 0.68f + 0.319f * (float) Math.sin(angle / 6f);

      // Each bound turns the sprite only when it is moving toward that bound, so it cannot flip
      // back and forth while outside it.
      if (velocity.x < 0 && position.x < lowerBound) {
        velocity.x = randomVelocity();
      }
      if (velocity.x > 0 && position.x > upperBound) {
        velocity.x = -randomVelocity();
      }
      if (startRequested) {
        state = 9;
        startRequested = false;
      }

    } else if (state == 1) {
      // Depth closes 1/40 of the gap to 1 on each frame, so the easing depends on frame count, not
      // time.
      depth += (1f - depth) / 40f;

      if (position.x < -100) {
        // Once 100 units past the left edge, it takes mode 3 (mirrored, day look) and starts
        // crossing.
        state = 2;
        mode = 3;
        frameIndex = mode;
        currentFrame = textures[frameIndex];
      }

    } else if (state == 2) {
      Leaf.emitting = true;
      velocity.x = 2 * 130;

      // savedScale keeps the last scale that was not the temporary 2, so it can be restored when
      // the crossing ends.
      if (scale != 2) {
        savedScale = scale;
      }
      scale = 2f;
      // keep vertically centered on screen
      offsetY = (Screen.height - anchorY) / 2 - baseHeight * depth;

      if (position.x > Screen.width) {
        state = 3;
        scale = savedScale;
        Leaf.formingText = true;
        // The text is taken once on entering state 3, and its digits index digitShapes.points.
        countdownText = daysUntilHalloween();
        flashTimer = 0;
        flashInterval = 0.2f;
        flashScale = 1f;
      }

    } else if (state == 3) {
      offsetY = 0;
      if (scale != 1.8f) {
        savedScale = scale;
      }
      scale = 1.8f;
      stateTimer += delta;


      // aliveMax counts the points of all digits, two numbers per point; sparks are placed only
      // once progressBar.value reaches that count.
      int aliveMax = 0;
      for (int i = 0; i < countdownText.length(); i++) {
        aliveMax += (digitShapes.points[Integer
            .valueOf(countdownText.substring(i, i + 1))].length / 2);
      }

      flashTimer -= delta;
      if (progressBar.value >= aliveMax) {
        if (flashTimer < 0) {
          flashTimer = flashInterval / flashScale;
          flashScale += 0.2f;

          // place free leaves along the outline of each digit
          int poolIndex = 0;
          for (int k = 0; k < countdownText.length(); k++) {

            int index = Integer
                .valueOf(countdownText.substring(k, k + 1));
            for (int i = 0; i < digitShapes.points[index].length / 2; i++) {

              // Each digit point takes the first invisible spark from poolIndex on, and the next
              // search starts at that slot; when none is free, the point is skipped.
              for (int j = poolIndex; j < sparks.length; j++) {
                if (sparks[j].visible == 0) {
                  // Digits sit 80 units apart, centered on the screen: with width 1080 and two
                  // digits they start at 460 and 540. Shape points are scaled by 0.8.
                  sparks[j]
                      .spawn(
                          getScale(),
                          k
                              * 80
                              + ((Screen.width / 2f) - (80 * countdownText
                              .length()) / 2)
                              + digitShapes.points[index][((textOffset + i) % aliveMax) * 2]
                              * 0.8f,
                          anchorY
                              + (Screen.height - anchorY) / 2 - 40
                              + digitShapes.points[index][((textOffset + i) % aliveMax) * 2 + 1]
                              * 0.8f);
                  poolIndex = j;
                  break;
                }
              }
            }
          }

        }
      }


      // After displayDuration seconds the sprite comes back from the right edge, with the mode set
      // by the day flags.
      if (stateTimer > displayDuration) {
        stateTimer = 0;
        state = 4;
        velocity.x = -randomVelocity();
        Leaf.emitting = false;
        Leaf.formingText = false;

        // after the countdown the mode depends on the mode flags
        if (!alwaysDay && !daytime) {
          mode = 0;
        } else {
          mode = 2;
        }
        frameIndex = mode;
        currentFrame = textures[frameIndex];

        // Starts 100 past the right edge so that state 4 flies it in leftward.
        originX = Screen.width + 100;
        scale = savedScale;
      }

    } else if (state == 4) {
      depth = 0.68f + 0.319f * (float) Math.sin(angle / 6f);
      depth = 1;
      velocity.x = -130 * 2;

      // The angle is pinned at 3π, where cos is -1. The test subtracts a 60-unit sway times depth
      // and scale and hands over to state 0 once that point passes the screen center.
      angle = 9.424778f;
      if (position.x + 60 * depth * scale * (float) Math.cos(angle) < Screen.width / 2f) {
        swingRange = 60;
        velocity.x = -randomVelocity();

        // With the angle at 3π this gives 0.999, so depth barely jumps when idling resumes.
        depth = 0.68f + 0.319f * (float) Math.sin(angle / 6f);
        state = 0;
      }
      if (startRequested) {
        state = 9;
        startRequested = false;
      }
    } else if (state == 9) {
      velocity.x = 0;
      // The sway shrinks to a tenth on each frame: 60, 6, 0.6 and so on.
      swingRange -= swingRange * 0.9f;
      if (target.scale == 0.2f) {
        state = 10;
      }
    } else if (state == 10) {
      Leaf.zoomed = true;

      depth = 1f;
      depthScale = 1f;
      // userScale grows 0.5 per second until it is capped at 0.8, which moves on to state 11.
      userScale += 0.5f * delta;

      if (userScale >= 0.8f) {
        userScale = 0.8f;
        state = 11;
        pulseAmount = 0;
      }

      scale = depthScale * userScale;

      swingRange = 30;
      offsetX = 0;
      velocity.x = 0;

      // offsetY rests the sprite on the rotated target: the half size, padded by 20%, is turned by
      // the target angle. Width 200 and height 100 give 60 at 0 degrees and 120 at 90, and
      // baseHeight * scale - 150 is then subtracted.
      float x = (target.drawWidth / 2) * 1.2f;
      float y = (target.drawHeight / 2) * 1.2f;
      float x2 = (float) (y * Math.cos(target.angle * Vector2.DEG_TO_RAD));
      float y2 = (float) (x * Math.sin(target.angle * Vector2.DEG_TO_RAD));
      offsetY = (float) Math.sqrt(y2 * y2 + x2 * x2) - (baseHeight * scale - 150);

    } else if (state == 11) {
      // pulseAmount rises 5 per second up to 5, so flutter reaches full strength after one second.
      if (pulseAmount != 5f) {
        pulseAmount = pulseAmount + 5f * delta;
        if (pulseAmount > 5f) {
          pulseAmount = 5f;
        }
      }

      float x = (target.drawWidth / 2) * 1.2f;
      float y = (target.drawHeight / 2) * 1.2f;
      float x2 = (float) (y * Math.cos(target.angle * Vector2.DEG_TO_RAD));
      float y2 = (float) (x * Math.sin(target.angle * Vector2.DEG_TO_RAD));
      offsetY = (float) Math.sqrt(y2 * y2 + x2 * x2) - (baseHeight * scale - 150);
      // Flutter repeats every 90 degrees of target angle: it is 0 at multiples of 90 and full at
      // 45 plus a multiple of 90.
      flutter = (float) (pulseAmount * Math.abs(Math.sin(3.14f * target.angle / 90f)));
      spinAngle = 0;

    } else if (state == 20) {
      if (spinAngle < 20) {
        // The sway fades linearly from 30 to 0 over the first 20 degrees of spin; the spin runs 20
        // degrees per second, so a full turn takes 18 seconds.
        swingRange = 30 * ((20 - spinAngle) / 20);
      } else {
        swingRange = 0;
      }
      spinAngle += 20 * delta;

      if (spinAngle >= 360) {
        spinAngle = 360;

        state = 21;
        Leaf.formingText = true;

        countdownText = daysUntilHalloween();
        flashTimer = 0;
        flashInterval = 0.2f;
        flashScale = 1f;
        stateTimer = 0;
      }
      // Flutter also carries the spin angle and is set to 0 once the turn completes.
      flutter = (float) (5.0 * Math.abs(Math.sin(3.14f * target.angle / 90f))) + spinAngle;

      if (state == 21) {
        flutter = 0;
      }

      // The target dims linearly from 1 at no spin to 0.3 at a full turn.
      target.brightness = 0.7f * ((360 - spinAngle) / 360) + 0.3f;



      float x = (target.drawWidth / 2) * 1.2f;

      float y = (target.drawHeight / 2) * 1.2f;

      // The distance is measured at the target angle minus the spin, then turned by minus the spin
      // into offsetY and offsetX, so the sprite circles the target.
      float x2 = (float) (y * Math.cos((-spinAngle + target.angle)
          * Vector2.DEG_TO_RAD));
      float y2 = (float) (x * Math.sin((-spinAngle + target.angle)
          * Vector2.DEG_TO_RAD));
      float value = (float) Math.sqrt(y2 * y2 + x2 * x2);
      x2 = value * (float) Math.cos((-spinAngle) * Vector2.DEG_TO_RAD);
      y2 = value * (float) Math.sin((-spinAngle) * Vector2.DEG_TO_RAD);
      offsetY = x2 - (baseHeight * scale - 150);
      offsetX = y2;
    } else if (state == 21) {
      // The sway eases back toward 30 by 1/70 of the gap on each frame.
      swingRange = swingRange + (30 - swingRange) / 70f;

      if (scale != 1.8f) {
        savedScale = scale;
      }
      // Scale is 1.8 only while this frame's sparks are placed, because getScale feeds spawn. It
      // is restored to savedScale at the end of the branch, which is why offsetY uses savedScale.
      scale = 1.8f;

      float x = (target.drawWidth / 2) * 1.2f;
      float y = (target.drawHeight / 2) * 1.2f;
      float x2 = (float) (y * Math.cos(target.angle * Vector2.DEG_TO_RAD));
      float y2 = (float) (x * Math.sin(target.angle * Vector2.DEG_TO_RAD));
      offsetY = (float) Math.sqrt(y2 * y2 + x2 * x2) - (baseHeight * savedScale - 150);

      stateTimer += delta;

      int aliveMax = 0;
      for (int i = 0; i < countdownText.length(); i++) {
        aliveMax += (digitShapes.points[Integer
            .valueOf(countdownText.substring(i, i + 1))].length / 2);
      }

      flashTimer -= delta;
      if (progressBar.value >= aliveMax) {
        if (flashTimer <= 0) {
          flashTimer = flashInterval / flashScale;
          flashScale += 0.2f;

          // place free leaves along the outline of each digit
          int poolIndex = 0;
          for (int k = 0; k < countdownText.length(); k++) {

            int index = Integer
                .valueOf(countdownText.substring(k, k + 1));
            for (int i = 0; i < digitShapes.points[index].length / 2; i++) {

              for (int j = poolIndex; j < sparks.length; j++) {
                if (sparks[j].visible == 0) {
                  // Here the digits are centered on the target's center rather than the screen's.
                  sparks[j]
                      .spawn(
                          getScale(),
                          k
                              * 80
                              + ((target.position.x
                              + target.drawWidth / 2) - (80 * countdownText
                              .length()) / 2)
                              + digitShapes.points[index][((textOffset + i) % aliveMax) * 2]
                              * 0.8f,
                          (target.position.y)
                              + ((target.drawHeight / 2 - 40))
                              + digitShapes.points[index][((textOffset + i) % aliveMax) * 2 + 1]
                              * 0.8f);
                  poolIndex = j;
                  break;
                }
              }
            }
          }

        }
      }

      if (stateTimer > displayDuration) {
        state = 22;
        Leaf.emitting = false;
        Leaf.formingText = false;
      }
      scale = savedScale;
    } else if (state == 22) {
      // Brightness eases back by 1/18 of the gap on each frame and snaps to 1 above 0.96, then
      // state 11 pulses again.
      target.brightness = target.brightness + (1 - target.brightness) / 18f;
      if (target.brightness > 0.96f) {
        target.brightness = 1;
        state = 11;
        stateTimer = 0;
        flutter = 0;
        pulseAmount = 0;
      }
    } else if (state == 30) {
      Leaf.zoomed = false;
      // Depth falls 10 per second, so from 1 it reaches 0 in a tenth of a second and stays there
      // until a reset.
      depth -= (10 * delta);
      if (depth < 0) {
        depth = 0;
      }
      if (resetPending) {
        depth = 1;
        resetPending = false;
        startRequested = false;

        offsetX = 0;
        offsetY = 0;

        originX = Screen.width + 100;
        velocity.x = 0;
        position.x = Screen.width + 100;
        state = 4;

        pulseAmount = 0;

        // setScale with part 0 and scale 0 sets depthScale to depthOffsets / depthScales for the
        // current layer.
        setScale(0, 0, 0);
        flutter = 0;

      }
    } else if (state == 31) {
      // move back to the center
      depth = 0.68f + 0.319f * (float) Math.sin(angle / 6f);
      velocity.x = -52;
      if (position.x < Screen.width / 2f) { // Once we're centered
        // Get fresh random movement
        velocity.x = -randomVelocity();
        state = 0;
        startRequested = false;

      }
    }
    // Movement scales with depth and scale, so a nearer, larger sprite covers more ground.
    originX += velocity.x * delta
        * depth * scale;

    float oldX = position.x;
    // The sway traces an ellipse: full swingRange horizontally and a quarter of it vertically,
    // both times depth and scale.
    position.x = originX + offsetX + swingRange * depth * scale
        * (float) Math.cos(angle);

    float xDelta = Math.abs(oldX - position.x);


    position.y = baseHeight * depth * scale + anchorY
        + offsetY + (swingRange) * depth * scale / 4 * (float) Math.sin(angle);

    if (state == 2) {
      // while approaching, the vertical position ignores the scale
      position.y = baseHeight * depth + anchorY
          + offsetY + (swingRange) * depth * scale / 4 * (float) Math.sin(angle);

    }


    drawWidth = size.width * depth * scale
        * baseScale;
    drawHeight = size.height * depth * scale
        * baseScale;


    // The leaf emitter sits just past the right wing, or on the left side while crossing rightward
    // in state 2.
    Leaf.emitterX = position.x + drawWidth + (rightWing.size.width - 2) * depth * scale
        * baseScale;
    if (state == 2) {
      Leaf.emitterX = position.x - (rightWing.size.width - 2) * depth * scale
          * baseScale;
    }
    Leaf.emitterY = position.y + -11 * depth * scale
        * baseScale;


    if (mode < 2) {
      // At night brightness falls by 1.5 per unit of depth above depthScales[3], so depth 0.1
      // above it gives 0.85; the zoom states fix it at 0.7.
      brightness = 1f - 1.5f * (depth - depthScales[3]);
    } else {
      brightness = 1;
    }

    if (state > 9) {
      if (mode < 2) {
        brightness = 0.7f;
      }
    }


    if (mode < 2) {
      red = baseRed * brightness;
      green = baseGreen * brightness;
      blue = baseBlue * brightness;
    } else {
      red = 1;
      green = 1;
      blue = 1;
    }

    // Animate wings
    animTimer += delta;

    // Subtracting keeps the leftover time, so each wing cycle stays 0.4 seconds long.
    if (animTimer >= 0.4f) {
      animTimer -= 0.4f;
    }

    float partScale = getScale();
    // armRight is updated first so that armLeft can copy its angle, negated, as a mirrored swing.
    armRight.updateLayout(partScale, brightness);
    armRight.update(delta);

    armLeft.updateLayout(partScale, brightness);
    armLeft.angle = -armRight.angle;

    bobber.updateLayout(partScale, brightness);
    bobTimer -= delta;
    if (bobTimer < 0) {
      bobber.startBob();
      // Later bobs start 4 to 8 seconds apart.
      bobTimer = 4 + 4 * random.nextFloat();
    }
    bobber.update(delta);

    leftWing.updateLayout(partScale, brightness);
    leftWing.update(animTimer);

    rightWing.updateLayout(partScale, brightness);
    rightWing.update(animTimer);

    armLeft.updateLayout(partScale, brightness);
    body.updateLayout(partScale, brightness);

  }

  /**
   * Random speed from 6 up to 26 per second, before depth and scale.
   */
  float randomVelocity() {
    return 6f + 20f * random.nextFloat();
  }

  /**
   * Factor by which the parts multiply their offsets and sizes; it is also passed to spawned
   * sparks.
   */
  public float getScale() {
    return depth * scale
        * baseScale;
  }

  public void beginExit() {
    state = 30;

  }

  /**
   * Returns false and changes nothing unless the sprite is idle, returning, or resting on the
   * target in state 11. From 0 or 4 it flies off left at 260; from 11 it starts the orbit.
   */
  public boolean startSequence() {
    boolean started = true;
    if (state == 0 || state == 4) {
      state = 1;
      velocity.x = -260;
    } else if (state == 11) {
      state = 20;
    } else {
      started = false;
    }
    return started;
  }

  /**
   * Returns the days left until October 31 with at least two digits, so 6 becomes 06 and November
   * 1 gives about 364. On October 31 itself, or if rounding gives 0 or less, it returns 31.
   */
  String daysUntilHalloween() {
    long daysLeft;
    Calendar now = Calendar.getInstance();

    Calendar halloween = Calendar.getInstance();

    if (now.get(Calendar.MONTH) == Calendar.OCTOBER
        && now.get(Calendar.DATE) == 31) {

      return "31";
    }
    halloween.setTimeZone(now.getTimeZone());
    // The target time copies the current hour and minute, and its other fields come from a second
    // current instance, so the difference is nearly whole days.
    halloween.set(now.get(Calendar.YEAR), Calendar.OCTOBER, 31, now.get(Calendar.HOUR_OF_DAY),
        now.get(Calendar.MINUTE));

    // Difference between October 31st and today, in milliseconds
    daysLeft = halloween.getTimeInMillis() - now.getTimeInMillis();

    if (daysLeft < 0) {
      // this year's date has passed, so use next October 31st
      halloween.set(now.get(Calendar.YEAR) + 1, Calendar.OCTOBER, 31,
          now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE));
      daysLeft = halloween.getTimeInMillis() - now.getTimeInMillis();
    }

    // Rounded to whole days, so an hour lost or gained to daylight saving time changes nothing.
    daysLeft = Math.round(daysLeft / 86400000.0);

    String text = String.valueOf(daysLeft);

    if (daysLeft <= 0) {
      text = "31";
    } else if (daysLeft < 10) {
      text = "0" + text;
    }



    return text;
  }


}
