/*
 * Reads an optional server address and port from the command line into Settings, then opens a 1280
 * by 720 window titled with the game's title.
 */
package net.zenlerix.archipelo.desktop;

import com.badlogic.gdx.backends.lwjgl.LwjglApplication;
import com.badlogic.gdx.backends.lwjgl.LwjglApplicationConfiguration;

import net.zenlerix.archipelo.Archipelo;
import net.zenlerix.archipelo.Settings;

/**
 * Desktop start. Optional arguments: the server address, then its port.
 */
public class DesktopLauncher {

	/**
	 * Opens the game's window.
	 * @param args optional: the server's address, then its port
	 */
	public static void main(String[] args) {
		// Settings are written before the application exists, so the game's first connection
		// already uses them.
		if (args.length > 0) Settings.setServerAddress(args[0]);
		// A port that is not a number makes parseInt throw here, before any window opens.
		if (args.length > 1) Settings.setServerPort(Integer.parseInt(args[1]));
		LwjglApplicationConfiguration config = new LwjglApplicationConfiguration();
		config.title = Archipelo.TITLE;
		config.width = 1280;
		config.height = 720;
		new LwjglApplication(new Archipelo(), config);
	}
}
