/*
 * Adds an entity announced by the server to the client's world.
 */
package net.zenlerix.archipelo.networking.handlers;

import net.zenlerix.archipelo.entity.ClientPlayer;
import net.zenlerix.archipelo.entity.EntityList;
import net.zenlerix.archipelo.entity.Player;
import net.zenlerix.archipelo.networking.packets.EntityAddPacket;

public class EntityAddHandler {

	public static void handlePacket(EntityAddPacket packet) {
		// A matching username means the entity is the local player: it replaces
		// ClientPlayer.PLAYER, must be a Player, and marks the player loaded.
		if (packet.entity.getUsername().equals(ClientPlayer.PLAYER.getUsername())) {
			ClientPlayer.PLAYER = (Player) packet.entity;
			ClientPlayer.playerLoaded = true;
		} else {
			EntityList.add(packet.entity);
		}
	}

}
