/*
 * Removes an entity the server reports as gone, but never the local player.
 */
package net.zenlerix.archipelo.networking.handlers;

import net.zenlerix.archipelo.entity.ClientPlayer;
import net.zenlerix.archipelo.entity.Entity;
import net.zenlerix.archipelo.entity.EntityList;
import net.zenlerix.archipelo.networking.packets.EntityRemovePacket;

public class EntityRemoveHandler {

	public static void handlePacket(EntityRemovePacket packet) {
		// The local player's own name is ignored, and an unknown name does nothing.
		if (!packet.username.equals(ClientPlayer.PLAYER.getUsername())) {
			Entity entity = EntityList.getEntityByUsername(packet.username);
			if (entity != null) {
				entity.remove();
			}
		}
	}

}
