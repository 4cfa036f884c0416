/*
 * A screen stacked on top of the current one that can close itself by the index ScreenManager
 * assigned through setID.
 */
package net.zenlerix.archipelo.screen.subscreen;

import net.zenlerix.archipelo.screen.Screen;
import net.zenlerix.archipelo.screen.ScreenManager;

/**
 * A screen stacked over the current one by ScreenManager, which gives it its ID.
 */
public abstract class SubScreen extends Screen {
	private int id;

	/**
	 * @param id the index ScreenManager keeps this sub-screen at
	 */
	public void setID(int id) {
		this.id = id;
	}

	/**
	 * Closes this sub-screen through ScreenManager.
	 */
	public void close() {
		// Without an earlier setID the id is still 0, so this closes whatever ScreenManager keeps
		// at index 0.
		ScreenManager.closeSubScreen(id);
	}
}
