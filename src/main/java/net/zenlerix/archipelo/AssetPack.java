/*
 * Wraps one texture loaded from an internal path and cuts it into regions measured in whole cells
 * rather than pixels, so callers never deal with pixel offsets.
 */
package net.zenlerix.archipelo;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 * One sheet of world art, cut in cells of SCALE pixels. From the top down it holds the grassy,
 * the sandy and the snowy look of a piece, each as many cells tall as the piece.
 */
public class AssetPack {
	private Texture sheet;

	/**
	 * @param fileName internal path of the sheet
	 */
	public AssetPack(String fileName) {
		sheet = new Texture(fileName);
	}

	/**
	 * A new region is made on every call, since MapTile flips its regions in place.
	 * @return the cells from column and row on, width by height cells in size
	 */
	public TextureRegion getRegion(int column, int row, int width, int height) {
		// Cell counts become pixels by multiplying by SCALE: column 2, row 1, width 1, height 2
		// gives a region at (2·SCALE, 1·SCALE), SCALE wide and 2·SCALE tall.
		return new TextureRegion(sheet, column * Archipelo.SCALE, row * Archipelo.SCALE, width * Archipelo.SCALE, height * Archipelo.SCALE);
	}
}
