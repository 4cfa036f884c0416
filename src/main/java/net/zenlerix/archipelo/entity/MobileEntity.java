package net.zenlerix.archipelo.entity;

import net.zenlerix.archipelo.tools.Position;

public abstract class MobileEntity extends Entity{	
	
	/**
	 * Motion and Movement
	 */
	protected boolean moving = false;
	/**
	 * Default base speed; the multipliers below start at 1, leaving it unchanged.
	 */
	protected float   speed = 5f;
	protected int     goalX = 0,
					  goalY = 0;
	protected float amountMoved = 0f;
	
	protected float speedMultiplyer = 1f,
					sprintMultiplyer = 1f;

	
	/**
	 * Getter for the move checking variable
	 * @return true if moving
	 * @return false if not moving
	 */
	public boolean isMoving() {
		return moving;
	}

	/**
	 * Sets true or false if the player is moving or not
	 * @param moving - player's moving condition
	 */
	public void setMoving(boolean moving) {
		this.moving = moving;
	}

	/**
	 * Getter for the speed of the object
	 * @return the speed of the entity
	 */
	public float getSpeed() {
		return speed;
	}

	/**
	 * Sets the speed of the player on the map
	 * @param speed the new speed
	 */
	public void setSpeed(float speed) {
		this.speed = speed;
	}

	public int getGoalX() {
		return goalX;
	}

	public void setGoalX(int goalX) {
		this.goalX = goalX;
	}

	public int getGoalY() {
		return goalY;
	}

	public void setGoalY(int goalY) {
		this.goalY = goalY;
	}


	public float getAmountMoved() {
		return amountMoved;
	}

	public void setAmountMoved(float amountMoved) {
		this.amountMoved = amountMoved;
	}

	public float getSpeedMultiplyer() {
		return speedMultiplyer;
	}

	public void setSpeedMultiplyer(float speedMultiplyer) {
		this.speedMultiplyer = speedMultiplyer;
	}

	public float getSprintMultiplyer() {
		return sprintMultiplyer;
	}

	public void setSprintMultiplyer(float sprintMultiplyer) {
		this.sprintMultiplyer = sprintMultiplyer;
	}
	
	/**
	 * Clears motion state before Entity's own teleport runs, so the goal equals the destination
	 * and no partial step is carried over.
	 */
	@Override
	public void teleport(Position pos, byte direction){
		this.setMoving(false);
		this.setGoalX(pos.getX());
		this.setGoalY(pos.getY());
		this.setAmountMoved(0.0f);
		// Both multipliers end at 0, not their default of 1, until something sets them again.
		this.setSprintMultiplyer(0.0f);
		this.setSpeedMultiplyer(0.0f);
		super.teleport(pos, direction);
	}
}
