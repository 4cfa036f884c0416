/*
 * Describes one map tile type, with its collision and movement properties and its art for each
 * climate, and draws it at a given position. Before drawing, draw toggles the flip state of the
 * shared texture regions so they match flipX and flipY. It then picks the grassy, sandy or snowy
 * region or animation frame and draws it scaled to one tile and rotated.
 */
package net.zenlerix.archipelo.world;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import net.zenlerix.archipelo.Archipelo;
import net.zenlerix.archipelo.AssetPack;

public class MapTile {
	public int rotation = 0;
	public boolean flipX = false, flipY = false;
	public String id, name;
	public AssetPack assetPack;
	public boolean animated = false;

	/**
	 * Both constructors set every field in this group from their arguments, so these defaults
	 * never survive construction.
	 */
	public boolean collidable = false;
	public boolean swimmable = false;
	public float damageSpeed = 1;
	public int damage = 0;
	public float speedMultiplier = 0;

	private TextureRegion grassyTexture = null, snowyTexture = null, sandyTexture = null;
	private Animation grassyAnimation = null, snowyAnimation = null, sandyAnimation = null;

	public MapTile(String id, String name, AssetPack assetPack, int rotation, boolean flipX, boolean flipY, boolean collidable, boolean swimmable, int damage, float damageSpeed, float speedMultiplier, TextureRegion grassyTexture, TextureRegion sandyTexture, TextureRegion snowyTexture) {
		this.id = id;
		this.name = name;
		this.assetPack = assetPack;
		this.rotation = rotation;
		this.flipX = flipX;
		this.flipY = flipY;
		this.collidable = collidable;
		this.swimmable = swimmable;
		this.damage = damage;
		this.damageSpeed = damageSpeed;
		this.speedMultiplier = speedMultiplier;
		this.grassyTexture = grassyTexture;
		this.sandyTexture = sandyTexture;
		this.snowyTexture = snowyTexture;
	}

	public MapTile(String id, String name, AssetPack assetPack, int rotation, boolean flipX, boolean flipY, boolean collidable, boolean swimmable, int damage, float damageSpeed, float speedMultiplier, Animation grassyAnimation, Animation sandyAnimation, Animation snowyAnimation) {
		// All three animations must be non-null and have at least one key frame, since frame 0 of
		// each is read before the fields are set.
		this(id, name, assetPack, rotation, flipX, flipY, collidable, swimmable, damage, damageSpeed, speedMultiplier, grassyAnimation.getKeyFrames()[0], sandyAnimation.getKeyFrames()[0], snowyAnimation.getKeyFrames()[0]);
		this.animated = true;
		this.grassyAnimation = grassyAnimation;
		this.sandyAnimation = sandyAnimation;
		this.snowyAnimation = snowyAnimation;
	}

	public void draw(SpriteBatch batch, float x, float y, int climate) {
		// Flip state lives on the TextureRegion objects, and TextureRegion.flip toggles it. Each
		// pass compares the wanted flag with the grassy region's current state and toggles only
		// when they differ. Example: flipX true on an unflipped region toggles it once, and later
		// draws find the two equal and leave it alone.
		if (animated) {
			boolean flipX = false, flipY = false;
			if (this.flipX && this.grassyAnimation.getKeyFrame(Archipelo.STATETIME, true).isFlipX()) {
				flipX = false;
			} else if (!this.flipX && !this.grassyAnimation.getKeyFrame(Archipelo.STATETIME, true).isFlipX()) {
				flipX = false;
			} else {
				flipX = true;
			}

			if (this.flipY && this.grassyAnimation.getKeyFrame(Archipelo.STATETIME, true).isFlipY()) {
				flipY = false;
			} else if (!this.flipY && !this.grassyAnimation.getKeyFrame(Archipelo.STATETIME, true).isFlipY()) {
				flipY = false;
			} else {
				flipY = true;
			}
			// Only the frame current at STATETIME is adjusted, so each key frame is corrected the
			// first time it appears. Any other holder of the same region object sees the flip too.
			grassyAnimation.getKeyFrame(Archipelo.STATETIME, true).flip(flipX, flipY);
			sandyAnimation.getKeyFrame(Archipelo.STATETIME, true).flip(flipX, flipY);
			snowyAnimation.getKeyFrame(Archipelo.STATETIME, true).flip(flipX, flipY);
		} else {
			boolean flipX = false, flipY = false;

			if (this.flipX && grassyTexture.isFlipX()) {
				flipX = false;
			} else if (!this.flipX && !grassyTexture.isFlipX()) {
				flipX = false;
			} else {
				flipX = true;
			}

			if (this.flipY && grassyTexture.isFlipY()) {
				flipY = false;
			} else if (!this.flipY && !grassyTexture.isFlipY()) {
				flipY = false;
			} else {
				flipY = true;
			}

			// Sandy and snowy get the same toggle without a check of their own. They match the
			// wanted state only if they start with the same flip state as grassy.
			grassyTexture.flip(flipX, flipY);
			sandyTexture.flip(flipX, flipY);
			snowyTexture.flip(flipX, flipY);

		}
		// Unknown climate values fall back to grassy. The origin is a fixed 9 by 9 from the draw
		// position rather than one taken from SCALE. Rotation is in quarter turns, negated for
		// SpriteBatch's counterclockwise angle.
		switch (climate) {
			case Map.CLIMATE_GRASSY:
				if (animated) {
					batch.draw(grassyAnimation.getKeyFrame(Archipelo.STATETIME, true), x, y, 9, 9, Archipelo.SCALE, Archipelo.SCALE, 1, 1, -rotation * 90);
				} else {
					batch.draw(grassyTexture, x, y, 9, 9, Archipelo.SCALE, Archipelo.SCALE, 1, 1, -rotation * 90);
				}
				break;
			case Map.CLIMATE_SANDY:
				if (animated) {
					batch.draw(sandyAnimation.getKeyFrame(Archipelo.STATETIME, true), x, y, 9, 9, Archipelo.SCALE, Archipelo.SCALE, 1, 1, -rotation * 90);
				} else {
					batch.draw(sandyTexture, x, y, 9, 9, Archipelo.SCALE, Archipelo.SCALE, 1, 1, -rotation * 90);
				}
				break;
			case Map.CLIMATE_SNOWY:
				if (animated) {
					batch.draw(snowyAnimation.getKeyFrame(Archipelo.STATETIME, true), x, y, 9, 9, Archipelo.SCALE, Archipelo.SCALE, 1, 1, -rotation * 90);
				} else {
					batch.draw(snowyTexture, x, y, 9, 9, Archipelo.SCALE, Archipelo.SCALE, 1, 1, -rotation * 90);
				}
				break;
			default:
				if (animated) {
					batch.draw(grassyAnimation.getKeyFrame(Archipelo.STATETIME, true), x, y, 9, 9, Archipelo.SCALE, Archipelo.SCALE, 1, 1, -rotation * 90);
				} else {
					batch.draw(grassyTexture, x, y, 9, 9, Archipelo.SCALE, Archipelo.SCALE, 1, 1, -rotation * 90);
				}
				break;
		}
	}
}
