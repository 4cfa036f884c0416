/*
 * Requests a map and installs the server's answer. createAndSend clears Map.mapLoaded and asks for
 * a map ID. handlePacket stores every map property, clears all entities, clamps the camera to the
 * map edges on large maps and sets mapLoaded again. It then checks the tile under the player and
 * reports the player's position back over TCP.
 */
package net.zenlerix.archipelo.networking.handlers;

import net.zenlerix.archipelo.Archipelo;
import net.zenlerix.archipelo.Cameras;
import net.zenlerix.archipelo.entity.ClientPlayer;
import net.zenlerix.archipelo.entity.EntityList;
import net.zenlerix.archipelo.networking.Networking;
import net.zenlerix.archipelo.networking.packets.MapDataPacket;
import net.zenlerix.archipelo.screen.ErrorScreen;
import net.zenlerix.archipelo.world.Map;

public class MapDataHandler {

	// HANDLES THE RECEIVING OF A PACKET
	public static void handlePacket(MapDataPacket packet) {
		ClientPlayer.PLAYER.setMapID(packet.id);

		Map.setName(packet.name);
		Map.setClimate(packet.climate);
		Map.setHeight(packet.height);
		Map.setWidth(packet.width);
		Map.setID(packet.id);
		Map.setType(packet.type);
		Map.setTiles(packet.tiles);
		Map.setElements(packet.elements);

		// Entities from the previous map are discarded before the camera and tile checks below.
		EntityList.removeAll();

		// Keep the camera inside the map bounds on big maps
		if (Map.isWidthBig()) {
			// Example: if width times SCALE is 2000 and the player is at x 1800, then 2000 - 1800
			// = 200, which is at most 360, so the camera x becomes 1640; at x 100 it becomes 360
			// instead.
			if (ClientPlayer.PLAYER.getPos().getActualX() <= 360.0F) {
				Cameras.setCoordsPixel(360.0F, ClientPlayer.PLAYER.getPos().getActualY());
			} else if ((Map.getWidth() * Archipelo.SCALE) - ClientPlayer.PLAYER.getPos().getActualX() <= 360.0F) {
				Cameras.setCoordsPixel((Map.getWidth() * Archipelo.SCALE) - 360, ClientPlayer.PLAYER.getPos().getActualY());
			} else {
				Cameras.setCoordsPixel(ClientPlayer.PLAYER.getPos().getActualX(), ClientPlayer.PLAYER.getPos().getActualY());
			}
		} else {
			Cameras.setCoordsPixel(ClientPlayer.PLAYER.getPos().getActualX(), ClientPlayer.PLAYER.getPos().getActualY());
		}

		// Second pass: keeps the x chosen above and clamps y the same way, using 216 in place of
		// 360.
		if (Map.isHeightBig()) {
			if (ClientPlayer.PLAYER.getPos().getActualY() <= 216.0F) {
				Cameras.setCoordsPixel(Cameras.getCoordsPixel().x, 216.0F);
			} else if ((Map.getHeight() * Archipelo.SCALE) - ClientPlayer.PLAYER.getPos().getActualY() <= 216.0F) {
				Cameras.setCoordsPixel(Cameras.getCoordsPixel().x, (Map.getHeight() * Archipelo.SCALE) - 216);
			} else {
				Cameras.setCoordsPixel(Cameras.getCoordsPixel().x, ClientPlayer.PLAYER.getPos().getActualY());
			}
		} else {
			Cameras.setCoordsPixel(Cameras.getCoordsPixel().x, ClientPlayer.PLAYER.getPos().getActualY());
		}

		Map.mapLoaded = true;

		// Runs after mapLoaded is set. If there is no tile at the player's coordinates, the error
		// screen is shown and no position is reported.
		if (Map.getTileByCoords(ClientPlayer.PLAYER.getPos().getX(), ClientPlayer.PLAYER.getPos().getY()) == null) {
			ErrorScreen.show(ErrorScreen.TYPE_UNEXPECTED_DISCONNECT, "Server teleported you in a weird place. Please contact server admin.");
		} else {
			// Otherwise swimming is taken from that tile, and the position is then sent back over
			// TCP.
			ClientPlayer.PLAYER.setSwimming(Map.getTileByCoords(ClientPlayer.PLAYER.getPos().getX(), ClientPlayer.PLAYER.getPos().getY()).swimmable);

			EntityMoveHandler.createAndSendTCP(ClientPlayer.PLAYER);
		}
	}

	private static void send(MapDataPacket packet) {
		Networking.sendTCP(packet);
	}

	/**
	 * mapLoaded stays false until the reply has been handled.
	 */
	public static void createAndSend(String mapID) {
		Map.mapLoaded = false;
		MapDataPacket packet = new MapDataPacket();
		packet.id = mapID;
		send(packet);
	}

}
