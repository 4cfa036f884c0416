package gameserver;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.zenlerix.archipelo.entity.Entity;
import net.zenlerix.archipelo.entity.Sign;
import net.zenlerix.archipelo.entity.Trigger;
import net.zenlerix.archipelo.entity.Warp;
import net.zenlerix.archipelo.networking.packets.MapDataPacket;
import net.zenlerix.archipelo.tools.Position;

/**
 * Part of the stand-in for the game server (not part of this project): one map, read from a plain
 * text file in stubs/maps, with the entities standing on it.
 */
public class GameMap {
	String id;
	String name;
	byte type;
	byte climate;
	int width;
	int height;
	String[][] tiles;
	String[][] elements;
	Position spawn;
	List<Entity> entities = new ArrayList<Entity>();

	/**
	 * Reads a map file: one setting or entity a line, then the rows of cells after "rows", top
	 * row first, each cell a character that a "tile" or "element" line gives ids to.
	 */
	public static GameMap load(File file) throws IOException {
		GameMap map = new GameMap();
		HashMap<Character, String[]> legend = new HashMap<Character, String[]>();
		List<String> lines = Files.readAllLines(file.toPath());
		int row = lines.indexOf("rows");
		List<String> rows = lines.subList(row + 1, lines.size());
		map.height = rows.size();
		map.width = rows.get(0).length();
		for (String line : lines.subList(0, row)) {
			String[] word = line.split(" ", 2);
			String[] args = word.length > 1 ? word[1].split(" ") : new String[0];
			switch (word[0]) {
				case "id": map.id = word[1]; break;
				case "name": map.name = word[1]; break;
				case "type": map.type = Byte.parseByte(word[1]); break;
				case "climate": map.climate = Byte.parseByte(word[1]); break;
				case "spawn": map.spawn = new Position(Integer.parseInt(args[0]), Integer.parseInt(args[1])); break;
				case "tile": legend.put(args[0].charAt(0), new String[] {args[1], ""}); break;
				case "element": legend.put(args[0].charAt(0), new String[] {args[1], args[2]}); break;
				case "sign":
					Sign sign = new Sign();
					sign.setText(word[1].split(" ", 4)[3]);
					map.place(sign, args);
					break;
				case "warp":
					Warp warp = new Warp();
					warp.setID(args[3]);
					warp.setWarpType(Integer.parseInt(args[4]));
					warp.setLinkMapID(args[5]);
					warp.setLinkID(args[6]);
					warp.setDirectionAfterWarp(Byte.parseByte(args[7]));
					map.place(warp, args);
					break;
				case "trigger":
					Trigger trigger = new Trigger();
					trigger.setMapIDToTpTo(Integer.parseInt(args[3]));
					trigger.setPosToTpTo(new Position(Integer.parseInt(args[4]), Integer.parseInt(args[5])));
					map.place(trigger, args);
					break;
			}
		}
		map.tiles = new String[map.height][map.width];
		map.elements = new String[map.height][map.width];
		for (int y = 0; y < map.height; y++) {
			for (int x = 0; x < map.width; x++) {
				String[] cell = legend.get(rows.get(map.height - 1 - y).charAt(x));
				map.tiles[y][x] = cell[0];
				map.elements[y][x] = cell[1];
			}
		}
		return map;
	}

	private void place(Entity entity, String[] args) {
		entity.setUsername(args[0]);
		entity.setMapID(id);
		entity.setPos(new Position(Integer.parseInt(args[1]), Integer.parseInt(args[2])));
		entities.add(entity);
	}

	/**
	 * @return the entity with that username, or null
	 */
	public Entity find(String username) {
		for (Entity entity : entities) {
			if (entity.getUsername().equals(username)) return entity;
		}
		return null;
	}

	/**
	 * @return the warp with that warp id, or null
	 */
	public Warp warp(String warpID) {
		for (Entity entity : entities) {
			if (entity instanceof Warp && ((Warp) entity).getID().equals(warpID)) return (Warp) entity;
		}
		return null;
	}

	/**
	 * @return the packet that answers a request for this map
	 */
	public MapDataPacket toPacket() {
		MapDataPacket packet = new MapDataPacket();
		packet.id = id;
		packet.name = name;
		packet.climate = climate;
		packet.type = type;
		packet.width = width;
		packet.height = height;
		packet.tiles = tiles;
		packet.elements = elements;
		return packet;
	}
}
