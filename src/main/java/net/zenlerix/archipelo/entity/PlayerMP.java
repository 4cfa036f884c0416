/*
 * Draws a networked player by resolving each clothes declaration string to a Wearable every frame
 * and drawing it at the player's position, then leaving the rest of the drawing to the base
 * entity's render; setClothes swaps in a whole new declaration array.
 */
package net.zenlerix.archipelo.entity;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import net.zenlerix.archipelo.item.ItemDeclaration;
import net.zenlerix.archipelo.item.Wearable;

public class PlayerMP extends MobileEntity {
	
	public String[] clothes;
	
	public PlayerMP() {
		// Nine slots, all starting null.
		clothes = new String[9];
	}
	
	/**
	 * Draws Entities appearance and player name
	 */
	@Override
	public void render(SpriteBatch batch){
		if (!isInvisible()){
			for (int i = 0; i < clothes.length; i++){
				
				Wearable wearableToDraw = (Wearable)ItemDeclaration.getItemFromDeclaration(clothes[i]);
				if(wearableToDraw !=  null)
					// Skip declarations that don't resolve to an item
					wearableToDraw.drawOnPlayer(batch, getPos().getActualX(), 6f + getPos().getActualY(),
							getDirection(), isMoving(),
							1/(getSpeed() / getSprintMultiplyer() / getSpeedMultiplyer()),
							isInvisible());
			}
		}
		super.render(batch);
	}
	
	
	/**
	 * Set clothes
	 * @param array
	 */
	public void setClothes(String[] array){
		// Keeps the caller's array itself, whose length may differ from nine, since render loops
		// over clothes.length.
		clothes = array;
	}
}
