package com.norlano.lw.halloweenfly.flight.entities;

/**
 * Outlines of the digits 0-9 as x,y pairs in a 100x100 box, y up: the lit segments of a
 * seven-segment digit, four points along each.
 */
public class DigitShapes {
  /**
   * Segments a to g as x1, y1, x2, y2: top, upper right, lower right, bottom, lower left, upper
   * left, middle.
   */
  static final float[][] SEGMENTS = {{10, 100, 90, 100}, {90, 100, 90, 50}, {90, 50, 90, 0},
      {90, 0, 10, 0}, {10, 0, 10, 50}, {10, 50, 10, 100}, {10, 50, 90, 50}};
  /**
   * Bit s set when segment s is lit in the digit.
   */
  static final int[] LIT = {0x3F, 0x06, 0x5B, 0x4F, 0x66, 0x6D, 0x7D, 0x07, 0x7F, 0x6F};
  static final int POINTS_PER_SEGMENT = 4;

  public final float[][] points = new float[10][];

  public DigitShapes() {
    for (int d = 0; d < 10; d++) {
      points[d] = new float[Integer.bitCount(LIT[d]) * POINTS_PER_SEGMENT * 2];
      int n = 0;
      for (int s = 0; s < SEGMENTS.length; s++) {
        if ((LIT[d] & (1 << s)) == 0) {
          continue;
        }
        float[] e = SEGMENTS[s];
        for (int p = 0; p < POINTS_PER_SEGMENT; p++) {
          points[d][n++] = e[0] + (e[2] - e[0]) * p / POINTS_PER_SEGMENT;
          points[d][n++] = e[1] + (e[3] - e[1]) * p / POINTS_PER_SEGMENT;
        }
      }
    }
  }
}
