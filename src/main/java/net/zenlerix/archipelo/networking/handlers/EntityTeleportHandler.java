/*
 * Applies server teleports to the local player or to a named entity.
 */
package net.zenlerix.archipelo.networking.handlers;

import net.zenlerix.archipelo.Cameras;
import net.zenlerix.archipelo.entity.ClientPlayer;
import net.zenlerix.archipelo.entity.EntityList;
import net.zenlerix.archipelo.networking.packets.EntityTeleportPacket;
import net.zenlerix.archipelo.screen.MapLoadingScreen;
import net.zenlerix.archipelo.screen.ScreenManager;

public class EntityTeleportHandler {

	public static void handlePacket(EntityTeleportPacket packet) {
		if (packet.username.equals(ClientPlayer.PLAYER.getUsername())) {
			// A different map ID starts loading that map before the new position is applied.
			if (!ClientPlayer.PLAYER.getMapID().equals(packet.mapID)) {
				ScreenManager.setScreen(new MapLoadingScreen(packet.mapID));
			}
			
			ClientPlayer.PLAYER.teleport(packet.pos, packet.direction);
			// Moves the camera onto the player's new position.
			Cameras.centerPixelCamOnPlayer();
		} else if (EntityList.getEntityByUsername(packet.username) != null) {
			EntityList.getEntityByUsername(packet.username).teleport(packet.pos, packet.direction);
		}
	}

}
