/*
 * Pairs an effect id with a strength, both fixed once the object is built.
 */
package net.zenlerix.archipelo.item;

/**
 * An effect an item carries: its id and how strong it is.
 */
public class Enhancement {
	private int id;
	private int strength;

	/**
	 * @param id the effect's id
	 * @param strength how strong it is, 0 for none
	 */
	public Enhancement(int id, int strength) {
		this.id = id;
		this.strength = strength;
	}

	/**
	 * @return the effect's id
	 */
	public int getID() {
		return id;
	}

	/**
	 * @return the effect's strength, 0 when none was given
	 */
	public int getStrength() {
		return strength;
	}
}
