/*
 * Carries one entity's movement state, keyed by username: its position, goal coordinates, amount
 * moved, speed and two multipliers, direction, and moving and swimming flags.
 */
package net.zenlerix.archipelo.networking.packets;

import net.zenlerix.archipelo.tools.Position;

public class EntityMovePacket {

	public String username;
	public Position pos;
	
	public int goalX;
	public int goalY;
	
	public float amountMoved;
	
	public float speed;
	public float sprintMultiplyer;
	public float speedMultiplyer;
	
	public byte direction;
	public boolean moving;
	public boolean swimming;
	
	
}
