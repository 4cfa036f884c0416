/*
 * Loads the world art once and keeps every tile and element type in two static lists, which the id
 * lookups then search in order. The tile helper takes each type's three climate looks from the top
 * cells of its pack, and the one tree element takes its looks from three two-cell-tall bands.
 * Tests call initiate through the game's start and then query the lookups.
 */
package net.zenlerix.archipelo;

import java.util.ArrayList;

import net.zenlerix.archipelo.world.MapElement;
import net.zenlerix.archipelo.world.MapTile;

/**
 * Static registry of the tile and element types maps are drawn with. initiate() must run before
 * any lookup.
 */
public class Assets {

	/**
	 * Order matters: lookups return the first entry with a matching id, so a duplicate id added
	 * later is never found.
	 */
	private static ArrayList<MapTile> TileList = new ArrayList<MapTile>();
	private static ArrayList<MapElement> ElementList = new ArrayList<MapElement>();

	/**
	 * Loads the asset packs and registers every tile and element type.
	 */
	public static void initiate() {
		// Each call loads new textures and appends to the lists again, so calling initiate twice
		// duplicates every entry; the first copies still win the lookups.
		AssetPack sea = new AssetPack("images/tiles/sea.png");
		AssetPack ground = new AssetPack("images/tiles/ground.png");
		AssetPack rock = new AssetPack("images/tiles/rock.png");
		AssetPack darkness = new AssetPack("images/tiles/void.png");
		AssetPack tree = new AssetPack("images/elements/tree.png");

		// The sea around islands, swum through at half speed.
		TileList.add(tile("1", "Sea", sea, false, true, 0.5f));
		// The fill around every other map type.
		TileList.add(tile("-1", "Darkness", darkness, true, false, 0f));
		TileList.add(tile("2", "Ground", ground, false, false, 1f));
		// A warp makes a blocking tile walkable, so blocking tiles keep a speed too.
		TileList.add(tile("3", "Rock", rock, true, false, 1f));

		// A tree one cell wide and two tall: the crown can be walked behind, the trunk blocks.
		ElementList.add(new MapElement("1", "Tree", tree, 1, 2, 0, 0, 0, new int[][] {{0}, {1}}, tree.getRegion(0, 0, 1, 2), tree.getRegion(0, 2, 1, 2), tree.getRegion(0, 4, 1, 2)));
	}

	/**
	 * A tile type that neither turns, flips nor hurts, with its three climate looks taken from the
	 * first three cells of its pack's column.
	 */
	private static MapTile tile(String id, String name, AssetPack pack, boolean collidable, boolean swimmable, float speedMultiplier) {
		return new MapTile(id, name, pack, 0, false, false, collidable, swimmable, 0, 1, speedMultiplier, pack.getRegion(0, 0, 1, 1), pack.getRegion(0, 1, 1, 1), pack.getRegion(0, 2, 1, 1));
	}

	/**
	 * @return the tile type with that id, or null for an unknown, null or empty id
	 */
	public static MapTile getTileByID(String id) {
		for (int i = 0; i < TileList.size(); i++) {
			// The stored id is the receiver of equals, so a null argument compares false on every
			// entry and the lookup returns null instead of throwing.
			if (TileList.get(i).id.equals(id)) {
				return TileList.get(i);
			}
		}
		return null;
	}

	/**
	 * @return the element type with that id, or null for an unknown, null or empty id
	 */
	public static MapElement getElementByID(String id) {
		for (int i = 0; i < ElementList.size(); i++) {
			if (ElementList.get(i).id.equals(id)) {
				return ElementList.get(i);
			}
		}
		return null;
	}
}
