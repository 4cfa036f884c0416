/*
 * Base class for game items. It holds an item's id, lookup names, type, title, description, tint
 * color and enhancement list, and loads one inventory texture when constructed. The longer
 * constructors call the six-argument one first, then replace the color or enhancements. add and
 * remove never edit the enhancement array in place. They swap in a new array, which matters
 * because clone is shallow and copies share these references with the entry they came from.
 */
package net.zenlerix.archipelo.item;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public abstract class Item implements Cloneable {
	
	public static final int TYPE_WEARABLE = 0;
	public static final int TYPE_MELEE_WEAPON = 1;
	public static final int TYPE_RANGED_WEAPON = 2;
	public static final int TYPE_FOOD = 3;
	
	
	protected int id = 0;
	protected String[] names;
	protected String fileName;
	protected int type = TYPE_WEARABLE;
	protected String title;
	protected String description;
	/**
	 * Defaults to opaque white, so an untinted texture draws in its own colors.
	 */
	protected Color color = new Color(1f, 1f, 1f, 1f);
	/**
	 * Starts as an empty array so addEnhancement and removeEnhancement can read its length.
	 */
	protected Enhancement[] enhancements = {};
	
	protected Texture inventoryItemTexture;
	
	public Item(int id, String[] names, String fileName, int type, String title, String description) {
		setID(id);
		setNames(names);
		setType(type);
		setTitle(title);
		setDescription(description);
		setFileName(fileName);
		
		// Uses the constructor argument directly; for example, fileName "eyes_1" loads
		// images/items/eyes_1.png.
		inventoryItemTexture = new Texture("images/items/" + fileName + ".png");
	}
	
	public Item(int id, String[] names, String fileName, int type, String title, String description, Color color) {
		this(id, names, fileName, type, title, description);
		setColor(color);
	}
	
	public Item(int id, String[] names, String fileName, int type, String title, String description, Enhancement[] enhancements) {
		this(id, names, fileName, type, title, description);
		setEnhancements(enhancements);
	}
	
	public Item(int id, String[] names, String fileName, int type, String title, String description, Enhancement[] enhancements, Color color) {
		this(id, names, fileName, type, title, description);
		setEnhancements(enhancements);
		setColor(color);
	}
	
	public void drawForInventory(SpriteBatch batch, float x, float y) {
		// A new Sprite is built on every call, tinted with this item's color and placed with its
		// lower-left corner at (x, y).
		Sprite sprite = new Sprite(inventoryItemTexture);
		sprite.setColor(this.color);
		sprite.setX(x);
		sprite.setY(y);
		
		
		sprite.draw(batch);
		
		
	}
	
	public int getID() {
		return this.id;
	}
	
	private void setID(int id) {
		this.id = id;
	}
	
	public String[] getNames() {
		return this.names;
	}
	
	private void setNames(String[] names) {
		this.names = names;
	}
	
	public int getType() {
		return this.type;
	}
	
	private void setType(int type) {
		this.type = type;
	}
	
	public String getTitle() {
		return this.title;
	}
	
	public void setTitle(String title) {
		this.title = title;
	}
	
	public String getDescription() {
		return this.description;
	}
	
	public void setDescription(String desc) {
		this.description = desc;
	}
	
	public Color getColor() {
		return this.color;
	}
	
	public void setColor(int r, int g, int b, int a) {
		this.color = new Color(r, g, b, a);
	}
	
	public void setColor(Color color) {
		this.color = color;
	}
	
	public Enhancement[] getEnhancements() {
		return this.enhancements;
	}
	
	public void setEnhancements(Enhancement[] enhancements) {
		this.enhancements = enhancements;
	}
	
	public String getFileName() {
		return this.fileName;
	}
	
	private void setFileName(String fileName) {
		this.fileName = fileName;
	}
	
	/**
	 * The duplicate check compares references, not equals, so two distinct Enhancement objects
	 * with the same id are both accepted. The new array copies the old entries in order and puts
	 * the new one last: [a, b] plus c gives [a, b, c].
	 */
	public boolean addEnhancement(Enhancement enhancement) {
		for (int i = 0; i < this.enhancements.length; i++) {
			if (this.enhancements[i] == enhancement) {
				return false;
			}
		}
		
		Enhancement[] newEffects = new Enhancement[this.enhancements.length + 1];
		
		for (int i = 0; i < newEffects.length; i++) {
			if (i == newEffects.length - 1) {
				newEffects[i] = enhancement;
			} else {
				newEffects[i] = this.enhancements[i];
			}
		}
		
		// Replacing the array leaves any earlier array, including one shared with a clone,
		// unchanged.
		this.enhancements = newEffects;
		
		return true;
	}
	
	/**
	 * Removes only the first entry that is the same object and keeps the rest in order: removing b
	 * from [a, b, c] gives [a, c]. Returns false and leaves the array as it was when nothing
	 * matches.
	 */
	public boolean removeEnhancement(Enhancement enchancement) {
		int index = -1;
		
		for (int i = 0; i < this.enhancements.length; i++) {
			if (this.enhancements[i] == enchancement) {
				index = i;
				break;
			}
		}
		
		if (index == -1) {
			return false;
		}
		
		Enhancement[] newEffects = new Enhancement[this.enhancements.length - 1];
		
		// i walks the old array and u marks the next free slot in the new one, so the gap left by
		// the removed entry closes.
		for (int i = 0, u = 0; i < this.enhancements.length; i++) {
			if (i != index) {
				newEffects[u++] = this.enhancements[i];
			}
		}
		
		this.enhancements = newEffects;
		
		return true;
	}
	
	/**
	 * Object.clone makes a shallow copy, so the clone shares names, color, the enhancements array
	 * and the texture with the original; ItemDeclaration relies on this when it copies registry
	 * entries.
	 */
	@Override
	protected Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
	
}
