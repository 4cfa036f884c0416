/*
 * Describes a whole map: its ID, name, climate, type, width and height, plus two string grids for
 * tiles and elements.
 */
package net.zenlerix.archipelo.networking.packets;

public class MapDataPacket {

	public String id;
	public String name = "";
	
	public byte climate;
	
	public int width;
	public int height;
	
	public String[][] tiles;
	public String[][] elements;
	
	public byte type;
	
}
