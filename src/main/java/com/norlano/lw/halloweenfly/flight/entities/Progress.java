package com.norlano.lw.halloweenfly.flight.entities;

/**
 * How many leaves are free; the scene refreshes it each frame.
 */
public class Progress {
  public int value;
}
