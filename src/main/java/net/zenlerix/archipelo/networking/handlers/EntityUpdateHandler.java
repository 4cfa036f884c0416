/*
 * Replaces an entity's state with the full copy sent by the server.
 */
package net.zenlerix.archipelo.networking.handlers;

import net.zenlerix.archipelo.entity.ClientPlayer;
import net.zenlerix.archipelo.entity.EntityList;
import net.zenlerix.archipelo.entity.Player;
import net.zenlerix.archipelo.networking.packets.EntityUpdatePacket;

public class EntityUpdateHandler {

	public static void handlePacket(EntityUpdatePacket packet) {
		if (packet.entity.getUsername().equals(ClientPlayer.PLAYER.getUsername())) {
			// The received object becomes the local player and must be a Player; unlike
			// EntityAddHandler, this leaves playerLoaded unchanged.
			ClientPlayer.PLAYER = (Player) packet.entity;
		} else {
			EntityList.update(packet.entity);
		}
	}

}
