/*
 * Describes a map object that may cover several tiles and draws it in the current map's climate.
 * Map.calculateCollisions reads width, height, the offsets and the collidable grid to stamp its
 * footprint onto the map's collision grid. Map.draw calls draw at the anchor cell. Animated
 * elements show the frame for the shared clock, and static ones show a fixed region.
 */
package net.zenlerix.archipelo.world;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import net.zenlerix.archipelo.Archipelo;
import net.zenlerix.archipelo.AssetPack;

public class MapElement {
	public String id = "ID", name = "Element";
	public int width = 1, height = 1, offsetX = 0, offsetY = 0;
	/**
	 * Field initializers run in order, so this starts as a 1 by 1 array. Both constructors replace
	 * it with the caller's array, keeping the reference rather than a copy.
	 */
	public int[][] collidable = new int[height][width];
	// 0 = walkable
	// 1 = unwalkable
	public int rotation = 0;
	public AssetPack assetPack = null;
	public boolean animated = false;
	/**
	 * These static frames are used when animated is false. The animation constructor fills them
	 * from each animation's first key frame.
	 */
	private TextureRegion grassyTexture = null, snowyTexture = null, sandyTexture = null;
	private Animation grassyAnimation = null, snowyAnimation = null, sandyAnimation = null;

	/**
	 * collidable is stored as given, indexed [row][column] with row 0 at the top. It should be
	 * height by width.
	 */
	public MapElement(String id, String name, AssetPack assetPack, int width, int height, int offsetX, int offsetY, int rotation, int[][] collidable, TextureRegion grassyTexture, TextureRegion sandyTexture, TextureRegion snowyTexture) {
		this.id = id;
		this.name = name;
		this.assetPack = assetPack;
		this.width = width;
		this.height = height;
		this.offsetX = offsetX;
		this.offsetY = offsetY;
		this.rotation = rotation;
		this.collidable = collidable;
		this.grassyTexture = grassyTexture;
		this.sandyTexture = sandyTexture;
		this.snowyTexture = snowyTexture;
	}

	public MapElement(String id, String name, AssetPack assetPack, int width, int height, int offsetX, int offsetY, int rotation, int[][] collidable, Animation grassyAnimation, Animation sandyAnimation, Animation snowyAnimation) {
		// All three animations must be non-null and have at least one key frame, because frame 0
		// of each is read here.
		this(id, name, assetPack, width, height, offsetX, offsetY, rotation, collidable, grassyAnimation.getKeyFrames()[0], sandyAnimation.getKeyFrames()[0], snowyAnimation.getKeyFrames()[0]);
		this.animated = true;
		this.grassyAnimation = grassyAnimation;
		this.sandyAnimation = sandyAnimation;
		this.snowyAnimation = snowyAnimation;
	}

	/**
	 * Unknown climate values fall back to the grassy art. The element is drawn shifted by offsetX
	 * and offsetY tiles and sized width by height tiles. It rotates about the centre of that box,
	 * turning by rotation quarter turns.
	 */
	public void draw(SpriteBatch batch, float x, float y, int climate) {
		switch (climate) {
			case Map.CLIMATE_GRASSY:
				if (animated) {
					// The angle is negated because SpriteBatch rotates counterclockwise, so
					// rotation 1 gives -90 degrees, one clockwise quarter turn. Frames loop on the
					// shared Archipelo.STATETIME clock, so elements using one animation stay in
					// step.
					batch.draw(grassyAnimation.getKeyFrame(Archipelo.STATETIME, true), x + offsetX * Archipelo.SCALE, y + offsetY * Archipelo.SCALE, width * Archipelo.SCALE / 2, height * Archipelo.SCALE / 2, width * Archipelo.SCALE, height * Archipelo.SCALE, 1, 1, -rotation * 90);
				} else {
					batch.draw(grassyTexture, x + offsetX * Archipelo.SCALE, y + offsetY * Archipelo.SCALE, width * Archipelo.SCALE / 2, height * Archipelo.SCALE / 2, width * Archipelo.SCALE, height * Archipelo.SCALE, 1, 1, -rotation * 90);
				}
				break;
			case Map.CLIMATE_SANDY:
				if (animated) {
					batch.draw(sandyAnimation.getKeyFrame(Archipelo.STATETIME, true), x + offsetX * Archipelo.SCALE, y + offsetY * Archipelo.SCALE, width * Archipelo.SCALE / 2, height * Archipelo.SCALE / 2, width * Archipelo.SCALE, height * Archipelo.SCALE, 1, 1, -rotation * 90);
				} else {
					batch.draw(sandyTexture, x + offsetX * Archipelo.SCALE, y + offsetY * Archipelo.SCALE, width * Archipelo.SCALE / 2, height * Archipelo.SCALE / 2, width * Archipelo.SCALE, height * Archipelo.SCALE, 1, 1, -rotation * 90);
				}
				break;
			case Map.CLIMATE_SNOWY:
				if (animated) {
					batch.draw(snowyAnimation.getKeyFrame(Archipelo.STATETIME, true), x + offsetX * Archipelo.SCALE, y + offsetY * Archipelo.SCALE, width * Archipelo.SCALE / 2, height * Archipelo.SCALE / 2, width * Archipelo.SCALE, height * Archipelo.SCALE, 1, 1, -rotation * 90);
				} else {
					batch.draw(snowyTexture, x + offsetX * Archipelo.SCALE, y + offsetY * Archipelo.SCALE, width * Archipelo.SCALE / 2, height * Archipelo.SCALE / 2, width * Archipelo.SCALE, height * Archipelo.SCALE, 1, 1, -rotation * 90);
				}
				break;
			default:
				if (animated) {
					batch.draw(grassyAnimation.getKeyFrame(Archipelo.STATETIME, true), x + offsetX * Archipelo.SCALE, y + offsetY * Archipelo.SCALE, width * Archipelo.SCALE / 2, height * Archipelo.SCALE / 2, width * Archipelo.SCALE, height * Archipelo.SCALE, 1, 1, -rotation * 90);
				} else {
					batch.draw(grassyTexture, x + offsetX * Archipelo.SCALE, y + offsetY * Archipelo.SCALE, width * Archipelo.SCALE / 2, height * Archipelo.SCALE / 2, width * Archipelo.SCALE, height * Archipelo.SCALE, 1, 1, -rotation * 90);
				}
				break;
		}
	}
}
