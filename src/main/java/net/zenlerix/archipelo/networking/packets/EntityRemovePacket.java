/*
 * Identifies the entity to remove only by its username, which defaults to empty.
 */
package net.zenlerix.archipelo.networking.packets;

public class EntityRemovePacket {

	public String username = "";
	
}
