/*
 * Carries only a map's name and climate, defaulting to a placeholder name and climate 0.
 */
package net.zenlerix.archipelo.networking.packets;

public class MapUpdatePacket {
	
	public String name = "Map Name";
	public byte climate = 0;
	
}
