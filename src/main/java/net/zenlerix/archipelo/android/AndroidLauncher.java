/*
 * Starts the game on Android, raising the shared Android flag before the game object is created
 * and handed to the backend.
 */
package net.zenlerix.archipelo.android;

import android.os.Bundle;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;

import net.zenlerix.archipelo.Archipelo;

/**
 * Android start: runs the game with its touch controls.
 */
public class AndroidLauncher extends AndroidApplication {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before initialize so the game already reads the flag in its first create and frame.
		Archipelo.ANDROID_VERSION = true;
		initialize(new Archipelo(), new AndroidApplicationConfiguration());
	}
}
