/*
 * Handles logoff in both directions. An incoming packet clears the login flag and returns to the
 * main menu, adding a kicked notice with the reason and ban time when wasKicked is set;
 * createAndSend tells the server this client is leaving.
 */
package net.zenlerix.archipelo.networking.handlers;

import net.zenlerix.archipelo.networking.Networking;
import net.zenlerix.archipelo.networking.packets.ClientLogoffPacket;
import net.zenlerix.archipelo.screen.MainMenuScreen;
import net.zenlerix.archipelo.screen.ScreenManager;
import net.zenlerix.archipelo.screen.subscreen.KickedFromServerSubScreen;

public class ClientLogoffHandler {

	public static void handlePacket(ClientLogoffPacket packet) {
		Networking.setLoggedIn(false);
		ScreenManager.setScreen(new MainMenuScreen());
		if (packet.wasKicked) {
			ScreenManager.addSubScreen(new KickedFromServerSubScreen(packet.reason, packet.bannedUntil));
		}
	}

	public static void createAndSend() {
		ClientLogoffPacket packet = new ClientLogoffPacket();

		// An outgoing logoff carries no kick details.
		packet.reason = "";
		packet.bannedUntil = 0;
		packet.wasKicked = false;

		Networking.sendTCP(packet);

		ScreenManager.setScreen(new MainMenuScreen());
	}

}
