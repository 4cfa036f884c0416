package net.zenlerix.archipelo.tools;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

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
