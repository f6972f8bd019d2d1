/*
 * Pairs a mutable position vector with a heading in degrees and a speed.
 */
package com.norlano.geometry;

public class Body {
	public final Vector2 position;
	public float angle, speed;
	public Body(float x,float y,float degrees,float speed) {
		position = new Vector2(x,y);
		angle = degrees;
		this.speed = speed;
	}
	
}
