/*
 * Clothing and face parts drawn on the player. Each Wearable cuts its sprite sheet into 18 by 26
 * frames, with rows by direction and columns by animation frame, and drawOnPlayer picks a column
 * from the global state time while the player moves. Eyes are handled apart in both draw methods:
 * the eye image is drawn untinted and a shared pupil overlay from Textures carries the item's
 * color. Both methods end with the batch color set to white. The Item type is always
 * TYPE_WEARABLE, and wearableType holds one of the TYPE_ constants below.
 */
package net.zenlerix.archipelo.item;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import net.zenlerix.archipelo.Archipelo;
import net.zenlerix.archipelo.Textures;

public class Wearable extends Item implements Cloneable {
	
	public static final int TYPE_SKIN = 0;
	public static final int TYPE_FEET = 1;
	public static final int TYPE_LEGS = 2;
	public static final int TYPE_BODY = 3;
	public static final int TYPE_HANDS = 4;
	public static final int TYPE_EYES = 5;
	public static final int TYPE_EYEBROWS = 6;
	public static final int TYPE_MASK = 7;
	public static final int TYPE_HAT = 8;
	
	private int wearableType = TYPE_SKIN;
	private TextureRegion[][] animationSheet = null;
	
	public Wearable(int id, String[] names, String fileName, int wearableType, String title, String description) {
		super(id, names, fileName, Item.TYPE_WEARABLE, title, description);
		setWearableType(wearableType);
		
		// The direction argument of drawOnPlayer picks the row, and frame columns 0 to 2 are read.
		// This sheet lives under images/items/wearables/, apart from the inventory texture that
		// Item loads.
		this.animationSheet = TextureRegion.split(new Texture("images/items/wearables/" + fileName + ".png"), 18, 26);
		Archipelo.fixBleeding(this.animationSheet);
	}
	
	public void drawOnPlayer(SpriteBatch batch, float x, float y, int direction, boolean isPlayerMoving, float speed, boolean isInvisible) {
		
		// Wearables other than eyes tint the whole frame with the item color; invisibility
		// replaces alpha with 0.5.
		if (this.wearableType != TYPE_EYES) {
			
			batch.setColor(this.getColor().r, this.getColor().g, this.getColor().b, ((isInvisible) ? 0.5f : this.getColor().a));
			if (isPlayerMoving) {
				// floor(STATETIME / (10 * speed)) mod 4 maps 0, 1, 2, 3 to columns 1, 0, 1, 2, a
				// middle-left-middle-right cycle. With speed 1 and STATETIME 25, floor(2.5) is 2,
				// which gives column 1. A larger speed slows the cycle. The default case is
				// reached only for a negative remainder and falls back to column 1.
				switch ((int) (Math.floor(Archipelo.STATETIME / (10f * speed)) % 4)) {
					case 0:
						batch.draw(animationSheet[direction][1], x, y);
						break;
					case 1:
						batch.draw(animationSheet[direction][0], x, y);
						break;
					case 2:
						batch.draw(animationSheet[direction][1], x, y);
						break;
					case 3:
						batch.draw(animationSheet[direction][2], x, y);
						break;
					default:
						batch.draw(animationSheet[direction][1], x, y);
						break;
				}
			} else {
				// When standing still, the middle column is always shown.
				batch.draw(animationSheet[direction][1], x, y);
			}
			
			// Resets the color so the tint does not carry over to later draws on this batch.
			batch.setColor(Color.WHITE);
			
		} else {
			
			if (isPlayerMoving) {
				switch ((int) (Math.floor(Archipelo.STATETIME / (10f * speed)) % 4)) {
					case 0:
						// The eye image is drawn in white, and only the pupil layer takes the item
						// color and the invisibility alpha. pupilSheet is indexed the same way as
						// animationSheet.
						batch.setColor(Color.WHITE);
						batch.draw(animationSheet[direction][1], x, y);
						batch.setColor(this.getColor().r, this.getColor().g, this.getColor().b, ((isInvisible) ? 0.5f : this.getColor().a));
						batch.draw(Textures.Items.Wearables.pupilSheet[direction][1], x, y);
						break;
					case 1:
						batch.setColor(Color.WHITE);
						batch.draw(animationSheet[direction][0], x, y);
						batch.setColor(this.getColor().r, this.getColor().g, this.getColor().b, ((isInvisible) ? 0.5f : this.getColor().a));
						batch.draw(Textures.Items.Wearables.pupilSheet[direction][0], x, y);
						break;
					case 2:
						batch.setColor(Color.WHITE);
						batch.draw(animationSheet[direction][1], x, y);
						batch.setColor(this.getColor().r, this.getColor().g, this.getColor().b, ((isInvisible) ? 0.5f : this.getColor().a));
						batch.draw(Textures.Items.Wearables.pupilSheet[direction][1], x, y);
						break;
					case 3:
						batch.setColor(Color.WHITE);
						batch.draw(animationSheet[direction][2], x, y);
						batch.setColor(this.getColor().r, this.getColor().g, this.getColor().b, ((isInvisible) ? 0.5f : this.getColor().a));
						batch.draw(Textures.Items.Wearables.pupilSheet[direction][2], x, y);
						break;
					default:
						batch.setColor(Color.WHITE);
						batch.draw(animationSheet[direction][1], x, y);
						batch.setColor(this.getColor().r, this.getColor().g, this.getColor().b, ((isInvisible) ? 0.5f : this.getColor().a));
						batch.draw(Textures.Items.Wearables.pupilSheet[direction][1], x, y);
						break;
				}
			} else {
				batch.setColor(Color.WHITE);
				batch.draw(animationSheet[direction][1], x, y);
				batch.setColor(this.getColor().r, this.getColor().g, this.getColor().b, ((isInvisible) ? 0.5f : this.getColor().a));
				batch.draw(Textures.Items.Wearables.pupilSheet[direction][1], x, y);
			}
			
			batch.setColor(Color.WHITE);
			
		}
		
		
	}
	
	@Override
	public void drawForInventory(SpriteBatch batch, float x, float y) {
		
		// Unlike drawOnPlayer, this ignores invisibility and uses the item's full alpha. Eyes
		// again get an untinted base with a tinted pupil overlay.
		if (this.getWearableType() != TYPE_EYES) {
			batch.setColor(this.getColor().r, this.getColor().g, this.getColor().b, this.getColor().a);
			batch.draw(super.inventoryItemTexture, x, y);
		} else {
			batch.setColor(Color.WHITE);
			batch.draw(super.inventoryItemTexture, x, y);
			batch.setColor(this.getColor().r, this.getColor().g, this.getColor().b, this.getColor().a);
			batch.draw(Textures.Items.Wearables.pupilInventoryTexture, x, y);
		}
		
		batch.setColor(Color.WHITE);
	}
	
	public int getWearableType() {
		return this.wearableType;
	}
	
	public void setWearableType(int wearableType) {
		this.wearableType = wearableType;
	}
	
	/**
	 * Builds a fresh Wearable from the registry defaults. Only the given item's id is used, so its
	 * custom title, color or enhancements are not carried over. The copy shares the registry
	 * entry's textures, and the id must belong to a registered Wearable.
	 */
	public static Wearable cloneWearable(Item item) {
		Wearable wearableDefault = (Wearable) ItemList.getItemByID(item.getID());
		
		// A bare id is a declaration with no overrides, so the result is a shallow clone of the
		// registry entry. If parsing fails, the result is null, and the cast lets null through.
		return (Wearable) ItemDeclaration.getItemFromDeclaration(String.valueOf(wearableDefault.getID()));
	}
	
}
