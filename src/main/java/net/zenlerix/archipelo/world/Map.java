/*
 * Holds the one currently loaded map in static fields, and both draws it and answers questions
 * about it. Callers set the size, type, climate and the tile and element ID grids through the
 * setters. They then call calculateCollisions to build the boolean grid that isCollidableTile and
 * setCollidableTile use. Grids are indexed [y][x], and Assets turns each ID into a MapTile or
 * MapElement.
 */
package net.zenlerix.archipelo.world;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import net.zenlerix.archipelo.Archipelo;
import net.zenlerix.archipelo.Assets;
import net.zenlerix.archipelo.Cameras;
import net.zenlerix.archipelo.Textures;
import net.zenlerix.archipelo.entity.ClientPlayer;
import net.zenlerix.archipelo.entity.EntityList;

public class Map {
	public static final int TYPE_ISLAND = 0;
	public static final int TYPE_DUNGEON = 1;
	public static final int TYPE_HOUSE = 2;
	public static final int TYPE_SHOP = 3;
	public static final int TYPE_CAVE = 4;

	public static final int CLIMATE_GRASSY = 0;
	public static final int CLIMATE_SANDY = 1;
	public static final int CLIMATE_SNOWY = 2;

	private static String name = "";
	private static int height, width;
	private static byte type, climate;
	private static String id;
	private static String tiles[][], elements[][];
	/**
	 * This array is built when the class loads, while height and width are still 0, so it stays
	 * empty until calculateCollisions replaces it.
	 */
	private static boolean[][] collisionMap = new boolean[height][width];
	public static boolean mapLoaded = false;

	public static void draw(float x, float y, SpriteBatch batch) {
		// Rows go from the top of the camera view downward, so lower rows paint over higher ones.
		// Example: a camera at tile row 10 gives rows 23 down to -4, and columns run from camera x
		// minus 23 to plus 22.
		for (int i = (int) (Cameras.getCoordsPixel().y / Archipelo.SCALE + 12 + 1); i >= (int) (Cameras.getCoordsPixel().y / Archipelo.SCALE - 12 - 2); i--) {
			for (int j = (int) (Cameras.getCoordsPixel().x / Archipelo.SCALE - 20 - 3); j < (int) (Cameras.getCoordsPixel().x / Archipelo.SCALE + 20 + 3); j++) {
				MapTile tile = getTileByCoords(j, i);
				if (tile != null) {
					tile.draw(batch, j * Archipelo.SCALE + x, i * Archipelo.SCALE + y, Map.climate);
				} else {
					// Cells off the grid get a filler: tile ID "1" on island maps, tile ID "-1" on
					// the other four known types, and the plain default texture for any other type
					// value.
					switch (Map.type) {
						case TYPE_ISLAND:
							Assets.getTileByID("1").draw(batch, j * Archipelo.SCALE + x, i * Archipelo.SCALE + y, Map.climate);
							break;
						case TYPE_CAVE:
							Assets.getTileByID("-1").draw(batch, j * Archipelo.SCALE + x, i * Archipelo.SCALE + y, Map.climate);
							break;
						case TYPE_DUNGEON:
							Assets.getTileByID("-1").draw(batch, j * Archipelo.SCALE + x, i * Archipelo.SCALE + y, Map.climate);
							break;
						case TYPE_HOUSE:
							Assets.getTileByID("-1").draw(batch, j * Archipelo.SCALE + x, i * Archipelo.SCALE + y, Map.climate);
							break;
						case TYPE_SHOP:
							Assets.getTileByID("-1").draw(batch, j * Archipelo.SCALE + x, i * Archipelo.SCALE + y, Map.climate);
							break;
						default:
							batch.draw(Textures.Tiles.DEFAULT_TILE, j * Archipelo.SCALE + x, i * Archipelo.SCALE + y);
							break;
					}
				}
			}
		}

		// This second pass draws over all the tiles. Rows run from player y + 28 down to y - 68.
		// In each cell it draws entities, then the element anchored there, then the player when
		// the cell matches its position.
		for (int i = ClientPlayer.PLAYER.getPos().getY() + 48 - 20; i >= ClientPlayer.PLAYER.getPos().getY() - 48 - 20; i--) {
			for (int j = ClientPlayer.PLAYER.getPos().getX() - 80 - 20; j < ClientPlayer.PLAYER.getPos().getX() + 80 + 20; j++) {
				EntityList.renderEntityAt(j, i, batch);
				if (elements != null) {
					MapElement element = getElementByCoords(j, i);
					if (element != null) {
						element.draw(batch, j * Archipelo.SCALE + x, i * Archipelo.SCALE + y, Map.climate);
					}
				}
				if (j == ClientPlayer.PLAYER.getPos().getX() && i == ClientPlayer.PLAYER.getPos().getY()) {
					ClientPlayer.PLAYER.render(batch);
				}
			}
		}
	}

	/**
	 * Gets the MapTile at the given coordinates
	 * 
	 * @param x
	 *            X coordinate of requested MapTile
	 * @param y
	 *            Y coordinate of requested MapTile
	 * @return The MapTile requested or null if it doesn't exist
	 */
	public static MapTile getTileByCoords(int x, int y) {
		// Bounds are checked before tiles[y][x] is indexed, so any cell off the grid gives null
		// instead of an exception.
		return x < getWidth() && x >= 0 && y < getHeight() && y >= 0 ? Assets.getTileByID(getTiles()[y][x]) : null;
	}

	/**
	 * Gets the MapElement at the given coordinates
	 * 
	 * @param x
	 *            X coordinate of requested MapElement
	 * @param y
	 *            Y coordinate of requested MapElement
	 * @return The MapElement requested, or null if it doesn't exist or the map has no elements
	 */
	public static MapElement getElementByCoords(int x, int y) {
		// A null elements grid means there are no elements anywhere.
		return getElements() != null && x < getWidth() && x >= 0 && y < getHeight() && y >= 0 ? Assets.getElementByID(getElements()[y][x]) : null;
	}

	/**
	 * Run this after width, height, tiles and elements are set, because the grid is sized from
	 * width and height here.
	 */
	public static void calculateCollisions() {
		collisionMap = new boolean[height][width];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				collisionMap[y][x] = false;
			}
		}

		// A cell is blocked if its own tile is collidable or if an element's footprint marks it.
		// Elements are read only on cells whose tile is non-null, and this pass only ever adds
		// blocks.
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				if (getTileByCoords(x, y) != null) {
					if (getTileByCoords(x, y).collidable) {
						collisionMap[y][x] = true;
					}
					MapElement element = getElementByCoords(x, y);
					if (element != null) {
						for (int y1 = element.height - 1; y1 >= 0; y1--) {
							for (int x1 = 0; x1 < element.width; x1++) {
								int x2 = element.offsetX + x + x1;
								// Element row 0 is the top of its footprint, so rows are flipped
								// onto the y-up grid. Example: height 2, offsets 0, anchor (5,3):
								// y1=1 gives y2=3 and y1=0 gives y2=4, both at x2=5.
								int y2 = element.offsetY + y - y1 + element.height - 1;
								if (x2 >= 0 && y2 >= 0 && x2 < width && y2 < height) {
									if (element.collidable[y1][x1] == 1) {
										collisionMap[y2][x2] = true;
									}
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * There is no bounds check, so coordinates off the grid throw ArrayIndexOutOfBoundsException.
	 */
	public static boolean isCollidableTile(int x, int y) {
		return collisionMap[y][x];
	}

	public static void setCollidableTile(int x, int y, boolean b) {
		collisionMap[y][x] = b;
	}

	public static String getName() {
		return name;
	}

	public static void setName(String name) {
		Map.name = name;
	}

	public static int getWidth() {
		return width;
	}

	public static void setWidth(int width) {
		Map.width = width;
	}

	public static int getHeight() {
		return height;
	}

	public static void setHeight(int height) {
		Map.height = height;
	}

	public static byte getType() {
		return type;
	}

	public static void setType(byte type) {
		Map.type = type;
	}

	public static byte getClimate() {
		return climate;
	}

	public static void setClimate(byte climate) {
		Map.climate = climate;
	}

	public static String getID() {
		return id;
	}

	public static void setID(String id) {
		Map.id = id;
	}

	public static String[][] getTiles() {
		return tiles;
	}

	public static void setTiles(String[][] tiles) {
		Map.tiles = tiles;
	}

	public static String[][] getElements() {
		return elements;
	}

	public static void setElements(String[][] elements) {
		Map.elements = elements;
	}

	public static boolean isWidthBig() {
		// The test is strict, so a width of exactly 40 (or a height of exactly 24) counts as not
		// big.
		return getWidth() > 40;
	}

	public static boolean isHeightBig() {
		return getHeight() > 24;
	}
}
