/*
 * Applies a server change to the current map's climate and name, leaving tiles and size untouched.
 */
package net.zenlerix.archipelo.networking.handlers;

import net.zenlerix.archipelo.networking.packets.MapUpdatePacket;
import net.zenlerix.archipelo.world.Map;

public class MapUpdateHandler {

	public static void handlePacket(MapUpdatePacket packet) {
		Map.setClimate(packet.climate);
		Map.setName(packet.name);
	}

}
