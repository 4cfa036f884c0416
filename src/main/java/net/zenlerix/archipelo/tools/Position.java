/*
 * Holds a grid position in whole tiles together with a float position in drawing units. The
 * two-int constructor derives the float pair by multiplying by Archipelo.SCALE. The setters change
 * each pair on its own, so the two pairs can disagree afterwards.
 */
package net.zenlerix.archipelo.tools;

import net.zenlerix.archipelo.Archipelo;

public class Position {
	private int x;
	private int y;
	private float actualX;
	private float actualY;
	
	public Position() {
		x = 0;
		y = 0;
		
		actualX = 0f;
		actualY = 0f;
	}
	
	public Position(int x, int y) {
		this.x = x;
		this.y = y;
		
		// tiles are 18 units wide
		actualX = x * Archipelo.SCALE;
		actualY = y * Archipelo.SCALE;
	}
	
	public Position(int x, int y, float actualX, float actualY) {
		this.x = x;
		this.y = y;
		
		this.actualX = actualX;
		this.actualY = actualY;
	}
	
	public float distanceFrom(Position pos) {
		// Straight-line distance in grid units, so (0,0) to (3,4) gives 5.
		return (float) Math.sqrt(Math.pow(getX() - pos.getX(), 2) + Math.pow(getY() - pos.getY(), 2));
	}

	public float distanceFromActual(Position pos) {
		return (float) Math.sqrt(Math.pow(getActualX() - pos.getActualX(), 2) + Math.pow(getActualY() - pos.getActualY(), 2));
	}
	
	public int getX() {
		return x;
	}
	
	public int getY() {
		return y;
	}
	
	public float getActualX() {
		return actualX;
	}
	
	public float getActualY() {
		return actualY;
	}

	public void setX(int x) {
		this.x = x;
	}
	
	public void setY(int y) {
		this.y = y;
	}
	
	public void setActualX(float actualX) {
		this.actualX = actualX;
	}
	
	public void setActualY(float actualY) {
		this.actualY = actualY;
	}
	
	/**
	 * Takes a Position rather than an Object, so it overloads Object.equals and is not used by
	 * collection lookups.
	 */
	public boolean equals(Position pos) {
		return (pos.getX() == x && pos.getY() == y);
	}
	
	public boolean equalsActual(Position pos) {
		return (pos.getActualX() == actualX && pos.getActualY() == actualY);
	}
}
