package net.zenlerix.archipelo.entity;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import net.zenlerix.archipelo.Archipelo;
import net.zenlerix.archipelo.Textures;
import net.zenlerix.archipelo.world.Map;

/**
 * A tile entity linking to the warp with linkID on map linkMapID. Its look depends on warpType.
 */
public class Warp extends ImmobileEntity {
	/**
	 * Warp type: magical square
	 */
	public static final int TYPE_MAGICAL = 0;
	/**
	 * Warp type: wooden door's bottom
	 */
	public static final int TYPE_WOODEN_DOOR_BOTTOM = 1;
	/**
	 * Warp type: wooden door's top
	 */
	public static final int TYPE_WOODEN_DOOR_TOP = 2;
	/**
	 * Warp type: cave entrance's bottom
	 */
	public static final int TYPE_CAVE_ENTRANCE_BOTTOM = 3;
	/**
	 * Warp type: cave entrance's top
	 */
	public static final int TYPE_CAVE_ENTRANCE_TOP = 4;
	/**
	 * Warp type: cave exit's bottom
	 */
	public static final int TYPE_CAVE_EXIT_BOTTOM = 5;
	/**
	 * Warp type: cave exit's top
	 */
	public static final int TYPE_CAVE_EXIT_TOP = 6;
	
	/**
	 * Meant to be one of the TYPE_ constants. The wooden door types and unknown values fall to the
	 * default case in render.
	 */
	private int warpType;
	
	/**
	 * Unique ID used as identifier
	 */
	private String id;

	/**
	 * The link ID is the warp's ID in the destination map to link.
	 */
	private String linkID;
	
	
	/**
	 * The map id of the destination warp
	 */
	private String linkMapID;
	
	/**
	 * Direction to face after warping
	 */
	private byte directionAfterWarp = -1;
	
	/**
	 * Color in RGB for colored sprites
	 */
	private short red, green, blue;
	
	/**
	 * id, linkID and linkMapID stay null until set.
	 */
	public Warp(){
		this.warpType = TYPE_MAGICAL;
		this.red = 0;
		this.green = 0;
		this.blue = 0;
	}
	
	@Override
	public void render(SpriteBatch batch){
		switch (warpType){
		case TYPE_MAGICAL:
			// A new Sprite is built every frame. setColor takes 0-1 floats, so the 0-255 values are
			// scaled, and the default 0,0,0 tints it black.
			Sprite sprite = new Sprite(Textures.Entities.TRIGGER.getKeyFrame(Archipelo.STATETIME, true));
			sprite.setX(getPos().getActualX());
			sprite.setY(getPos().getActualY());
			sprite.setColor(red / 255f, green / 255f, blue / 255f, 1.0f);
			sprite.draw(batch);
			break;
		case TYPE_CAVE_ENTRANCE_BOTTOM:
			batch.draw(Textures.Entities.Warps.CAVE_ENTRANCE_BOTTOM,
					getPos().getActualX(), getPos().getActualY());
			break;
		case TYPE_CAVE_ENTRANCE_TOP:
			batch.draw(Textures.Entities.Warps.CAVE_ENTRANCE_TOP,
					getPos().getActualX(), getPos().getActualY());
			break;
		case TYPE_CAVE_EXIT_BOTTOM:
			batch.draw(Textures.Entities.Warps.CAVE_EXIT_BOTTOM,
					getPos().getActualX(), getPos().getActualY());
			break;
		case TYPE_CAVE_EXIT_TOP:
			batch.draw(Textures.Entities.Warps.CAVE_EXIT_TOP,
					getPos().getActualX(), getPos().getActualY());
			break;
		// Covers TYPE_WOODEN_DOOR_BOTTOM, TYPE_WOODEN_DOOR_TOP and unknown types, drawn like
		// TYPE_MAGICAL.
		default:
			sprite = new Sprite(Textures.Entities.TRIGGER.getKeyFrame(Archipelo.STATETIME, true));
			sprite.setX(getPos().getActualX());
			sprite.setY(getPos().getActualY());
			sprite.setColor(red / 255f, green / 255f, blue / 255f, 1.0f);
			sprite.draw(batch);
			break;
		}
		// Warps never draw a display name.
		super.renderWithoutDisplayName(batch);
	}
	
	@Override
	public void update() {
		// Every update marks the warp's tile non-collidable so it can be stepped on, overriding
		// the map's collision. Skipped until a map is loaded.
		if (Map.mapLoaded)
			Map.setCollidableTile(getPos().getX(), getPos().getY(), false);
		super.update();
	}
	
	/**
	 * Returns value of warpType
	 * @return warpType
	 */
	public int getWarpType() {
		return warpType;
	}

	/**
	 * Sets value to warpType
	 * @param warpType	new value
	 */
	public void setWarpType(int warpType) {
		this.warpType = warpType;
	}

	/**
	 * Returns value of id
	 * @return id
	 */
	public String getID() {
		return id;
	}

	/**
	 * Sets value to id
	 * @param id	new value
	 */
	public void setID(String id) {
		this.id = id;
	}

	/**
	 * Returns value of linkID
	 * @return linkID
	 */
	public String getLinkID() {
		return linkID;
	}

	/**
	 * Sets value to linkID
	 * @param warpID	new value
	 */
	public void setLinkID(String warpID) {
		this.linkID = warpID;
	}

	/**
	 * Returns value of linkMapID
	 * @return linkMapID
	 */
	public String getLinkMapID() {
		return linkMapID;
	}

	/**
	 * Sets value to linkMapID
	 * @param linkMapID	new value
	 */
	public void setLinkMapID(String linkMapID) {
		this.linkMapID = linkMapID;
	}

	/**
	 * Returns value of directionAfterWarp
	 * @return directionAfterWarp
	 */
	public byte getDirectionAfterWarp() {
		return directionAfterWarp;
	}

	/**
	 * Sets value to directionAfterWarp
	 * @param directionAfterWarp	new value
	 */
	public void setDirectionAfterWarp(byte directionAfterWarp) {
		this.directionAfterWarp = directionAfterWarp;
	}
}
