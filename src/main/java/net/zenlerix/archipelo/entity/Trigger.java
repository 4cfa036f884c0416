package net.zenlerix.archipelo.entity;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import net.zenlerix.archipelo.Archipelo;
import net.zenlerix.archipelo.Textures;
import net.zenlerix.archipelo.tools.Position;

/**
 * Holds a teleport destination: a map ID and a position, which default to map 0 at (0, 0).
 */
public class Trigger extends ImmobileEntity {
	/**
	 * Stores the position to teleport to
	 */
	private Position posToTpTo;
	/**
	 * Stores the map the warp TP to;
	 */
	private int mapIDToTpTo;
	
	public Trigger(){
		posToTpTo = new Position(0, 0);
		mapIDToTpTo = 0;
	}
	
	@Override
	public void render(SpriteBatch batch){
		// Looping animation frame chosen by STATETIME. It is drawn regardless of isInvisible.
		batch.draw(Textures.Entities.TRIGGER.getKeyFrame(Archipelo.STATETIME, true),
				getPos().getActualX(), getPos().getActualY());
		super.render(batch);
	}
	
	/**
	 * Returns value of posToTpTo
	 * @return posToTpTo
	 */
	public Position getPosToTpTo() {
		return posToTpTo;
	}

	/**
	 * Sets value to posToTpTo
	 * @param warpDestiny	new value
	 */
	public void setPosToTpTo(Position warpDestiny) {
		this.posToTpTo = warpDestiny;
	}
	
	/**
	 * Returns value of mapIDToTpTo
	 * @return mapIDToTpTo
	 */
	public int getMapIDToTpTo() {
		return mapIDToTpTo;
	}

	/**
	 * Sets value to mapIDToTpTo
	 * @param mapIDToTpTo	new value
	 */
	public void setMapIDToTpTo(int mapIDToTpTo) {
		this.mapIDToTpTo = mapIDToTpTo;
	}
}
