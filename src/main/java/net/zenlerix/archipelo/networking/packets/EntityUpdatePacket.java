/*
 * Wraps a whole Entity object as the single payload of an update.
 */
package net.zenlerix.archipelo.networking.packets;

import net.zenlerix.archipelo.entity.Entity;

public class EntityUpdatePacket {
	
	public Entity entity;
	
}
