/*
 * Holds what every map entity shares (its key, display name, map, position, facing and swim state)
 * and draws it in two steps. The subclass's own drawing happens first, then a name tag is queued
 * at a point above the head converted from pixel-world space to HD space, so the HD pass draws
 * names after the world.
 */
package net.zenlerix.archipelo.entity;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;

import net.zenlerix.archipelo.Archipelo;
import net.zenlerix.archipelo.Cameras;
import net.zenlerix.archipelo.Textures;
import net.zenlerix.archipelo.tools.Nametag;
import net.zenlerix.archipelo.tools.Position;

import org.apache.commons.lang3.StringUtils;

/**
 * Base of everything standing on a map tile. Sent over KryoNet, so every field is a primitive, a
 * String or a registered class, and a no-arg constructor is kept.
 */
public abstract class Entity {
	/**
	 * The key EntityList and every packet use to find this entity.
	 */
	private String username;
	private String displayName;
	private String mapID;
	/**
	 * Starts as a fresh Position, so a new entity can be drawn before it is ever teleported.
	 */
	protected Position pos = new Position();
	/**
	 * 0 up, 1 left, 2 down, 3 right.
	 */
	private byte direction;
	private boolean swimming;
	private boolean invisible;

	/**
	 * Per-frame hook, called by EntityList.updateAll.
	 */
	public void update() {
	}

	/**
	 * Draws the entity, then queues its display name for GameScreen's HD pass.
	 * @param batch batch of the pixel pass
	 */
	public void render(SpriteBatch batch) {
		renderWithoutDisplayName(batch);
		// Invisible entities, and those with a null, empty or blank name, get no tag; the tag is
		// skipped, but the body is still drawn.
		if (!isInvisible() && StringUtils.isNoneBlank(getDisplayName())) {
			// The pixel-world point above the head is projected to the window, then unprojected
			// into HD coordinates, whose y unprojectHD counts from the top.
			Vector2 screen = Cameras.projectPixel(pos.getActualX() + Archipelo.SCALE / 2f, pos.getActualY() + 44f);
			Vector2 hd = Cameras.unprojectHD(screen.x, Gdx.graphics.getHeight() - screen.y);
			// Subtracting from HEIGHT_HD turns the top-down y back into the bottom-up y the tag is
			// drawn with.
			Nametag.add(new Nametag(getDisplayName(), hd.x, Archipelo.HEIGHT_HD - hd.y));
		}
	}

	/**
	 * Draws what the entity itself needs; the base draws only the debug box in debug mode.
	 * @param batch batch of the pixel pass
	 */
	public void renderWithoutDisplayName(SpriteBatch batch) {
		if (Archipelo.DEBUGMODE) {
			batch.draw(Textures.Entities.DEBUG_BOX, pos.getActualX(), pos.getActualY());
		}
	}

	/**
	 * Puts the entity on pos, facing direction.
	 * @param pos new position
	 * @param direction new facing direction
	 */
	public void teleport(Position pos, byte direction) {
		// Stores the given object itself, so later changes the caller makes to it move this entity
		// too.
		setPos(pos);
		setDirection(direction);
	}

	/**
	 * Takes the entity out of EntityList.
	 */
	public void remove() {
		EntityList.remove(this);
	}

	/**
	 * @return the username, the entity's key
	 */
	public String getUsername() {
		return username;
	}

	/**
	 * @param username the new key
	 */
	public void setUsername(String username) {
		this.username = username;
	}

	/**
	 * @return the name drawn over the entity
	 */
	public String getDisplayName() {
		return displayName;
	}

	/**
	 * @param displayName the name drawn over the entity
	 */
	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	/**
	 * @return id of the map the entity is on
	 */
	public String getMapID() {
		return mapID;
	}

	/**
	 * @param mapID id of the map the entity is on
	 */
	public void setMapID(String mapID) {
		this.mapID = mapID;
	}

	/**
	 * @return the position itself, not a copy
	 */
	public Position getPos() {
		return pos;
	}

	/**
	 * @param pos the new position
	 */
	public void setPos(Position pos) {
		// No copy is made; two entities given the same Position move together.
		this.pos = pos;
	}

	/**
	 * @return 0 up, 1 left, 2 down or 3 right
	 */
	public byte getDirection() {
		return direction;
	}

	/**
	 * @param direction 0 up, 1 left, 2 down or 3 right
	 */
	public void setDirection(byte direction) {
		this.direction = direction;
	}

	/**
	 * @return true while on a swimmable tile
	 */
	public boolean isSwimming() {
		return swimming;
	}

	/**
	 * @param swimming true while on a swimmable tile
	 */
	public void setSwimming(boolean swimming) {
		this.swimming = swimming;
	}

	/**
	 * @return true if the entity is invisible
	 */
	public boolean isInvisible() {
		return invisible;
	}
}
