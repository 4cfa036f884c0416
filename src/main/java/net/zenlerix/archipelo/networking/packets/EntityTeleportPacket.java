/*
 * Teleports an entity, named by username, to a position on the map with the given ID, with a
 * facing direction.
 */
package net.zenlerix.archipelo.networking.packets;

import net.zenlerix.archipelo.tools.Position;

public class EntityTeleportPacket {
	
	public String username = "";
	public Position pos;
	public String mapID = "";
	public byte direction = 0;
	
}
