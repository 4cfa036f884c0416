/*
 * Handles the login exchange: createAndSend sends the credentials and client version, and
 * handlePacket reacts to the validity code in the server's reply. A valid reply moves to the game
 * loading screen and marks the session logged in. Each refusal sets a numeric error on the login
 * screen, sometimes with extra detail, for that screen to show.
 */
package net.zenlerix.archipelo.networking.handlers;

import net.zenlerix.archipelo.Archipelo;
import net.zenlerix.archipelo.networking.Networking;
import net.zenlerix.archipelo.networking.packets.ClientLoginPacket;
import net.zenlerix.archipelo.screen.GameLoadingScreen;
import net.zenlerix.archipelo.screen.LoginScreen;
import net.zenlerix.archipelo.screen.ScreenManager;

public class ClientLoginHandler {

	/**
	 * Values the server writes into ClientLoginPacket.validity; they must match the server's
	 * numbering.
	 */
	public static final int	VALIDITY_LOGIN_VALID			= 0;
	public static final int	VALIDITY_USERNAME_NON_EXISTANT	= 1;
	public static final int	VALIDITY_PASSWORD_WRONG			= 2;
	public static final int	VALIDITY_USER_ALREADY_LOGGED_IN	= 3;
	public static final int	VALIDITY_OUT_OF_DATE			= 4;
	public static final int	VALIDITY_STILL_BANNED			= 5;

	// HANDLES THE RECEIVING OF A PACKET
	public static void handlePacket(ClientLoginPacket packet) {
		// The refusal branches cast the current screen to LoginScreen, so a reply that arrives
		// after the user has left that screen throws ClassCastException. A validity outside 0 to 5
		// is ignored.
		switch (packet.validity) {
			case VALIDITY_LOGIN_VALID:
				ScreenManager.setScreen(new GameLoadingScreen());
				Networking.setLoggedIn(true);
				break;
			case VALIDITY_USERNAME_NON_EXISTANT:
				((LoginScreen) ScreenManager.getCurrentScreen()).error = 6;
				break;
			case VALIDITY_PASSWORD_WRONG:
				((LoginScreen) ScreenManager.getCurrentScreen()).error = 7;
				break;
			case VALIDITY_USER_ALREADY_LOGGED_IN:
				((LoginScreen) ScreenManager.getCurrentScreen()).error = 8;
				break;
			case VALIDITY_OUT_OF_DATE:
				((LoginScreen) ScreenManager.getCurrentScreen()).error = 10;
				((LoginScreen) ScreenManager.getCurrentScreen()).version = packet.version;
				break;
			case VALIDITY_STILL_BANNED:
				((LoginScreen) ScreenManager.getCurrentScreen()).error = 11;
				((LoginScreen) ScreenManager.getCurrentScreen()).bannedUntil = packet.bannedUntil;
				break;
		}
	}

	private static void send(ClientLoginPacket packet) {
		Networking.sendTCP(packet);
	}

	public static void createAndSend(String username, String password) {
		ClientLoginPacket packet = new ClientLoginPacket();
		packet.username = username;
		packet.password = password;
		// On an out-of-date reply, the packet's version field is copied to the login screen by the
		// branch above.
		packet.version = Archipelo.VERSION;
		send(packet);
	}

}
