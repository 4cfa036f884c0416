/*
 * Mirrors the login handler for new accounts: createAndSend sends the username, password and
 * client version, and handlePacket turns the server's validity code into either entering the game
 * or an error for the register screen.
 */
package net.zenlerix.archipelo.networking.handlers;

import net.zenlerix.archipelo.Archipelo;
import net.zenlerix.archipelo.networking.Networking;
import net.zenlerix.archipelo.networking.packets.ClientRegisterPacket;
import net.zenlerix.archipelo.screen.GameLoadingScreen;
import net.zenlerix.archipelo.screen.RegisterScreen;
import net.zenlerix.archipelo.screen.ScreenManager;

public class ClientRegisterHandler {

	public static final int	VALIDITY_VALID_LOGIN		= 0;
	public static final int	VALIDITY_USERNAME_TAKEN		= 1;
	public static final int	VALIDITY_OUT_OF_DATE		= 2;

	public static void handlePacket(ClientRegisterPacket packet) {
		// Unlike login, errors go into static RegisterScreen fields, so the current screen is not
		// cast; validity values other than 0 to 2 are ignored.
		switch (packet.validity) {
			case VALIDITY_VALID_LOGIN:
				ScreenManager.setScreen(new GameLoadingScreen());
				Networking.setLoggedIn(true);
				break;
			case VALIDITY_USERNAME_TAKEN:
				RegisterScreen.error = 9;
				break;
			case VALIDITY_OUT_OF_DATE:
				RegisterScreen.error = 11;
				RegisterScreen.version = packet.version;
				break;
		}
	}

	public static void createAndSend(String username, String password) {
		ClientRegisterPacket packet = new ClientRegisterPacket();
		packet.username = username;
		packet.password = password;
		packet.version = Archipelo.VERSION;
		Networking.sendTCP(packet);
	}
}
