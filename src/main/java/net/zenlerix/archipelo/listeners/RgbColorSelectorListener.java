/*
 * Callback for a picked colour, delivered as separate red, green and blue short values.
 */
package net.zenlerix.archipelo.listeners;

public interface RgbColorSelectorListener {

	public abstract void colorSelected(short r, short g, short b);

}
