/*
 * Stores and reads saved login details through the libGDX Preferences named archipelo. loadData
 * must run first, because every other method uses the prefs field it sets. saveLogin writes the
 * username, the password and a canLogin flag, and resetLogin blanks them and clears the flag.
 */
package net.zenlerix.archipelo.tools;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

import java.io.File;

import net.zenlerix.archipelo.Archipelo;

public class GameData {
	private static Preferences prefs;
	
	public static void loadData() {
		prefs = Gdx.app.getPreferences("archipelo");
	}
	
	public static void saveLogin(String username, String password) {
		
		prefs.putString("username", username);
		prefs.putString("password", password);
		prefs.putBoolean("canLogin", true);
		prefs.flush();
		// The desktop file holds the password, so only this user may read it
		if (!Archipelo.ANDROID_VERSION) {
			File file = Gdx.files.external(".prefs/archipelo").file();
			// Order matters: this call removes read access for everyone, and the next gives it
			// back to the owner alone.
			file.setReadable(false, false);
			file.setReadable(true, true);
		}
	}
	
	public static boolean canLoadLogin() {
		return prefs.getBoolean("canLogin");
	}
	
	public static String getUsername() {
		return prefs.getString("username");
	}
	
	public static String getPassword() {
		return prefs.getString("password");
	}
	
	public static void resetLogin() {
		prefs.putString("username", "");
		prefs.putString("password", "");
		prefs.putBoolean("canLogin", false);
		prefs.flush();
	}
}
