/*
 * Opens a client sub-screen on the server's request: a packet type equal to DIALOG_TYPE_APPEARANCE
 * adds a player creator sub-screen, and any other type is ignored.
 */
package net.zenlerix.archipelo.networking.handlers;

import net.zenlerix.archipelo.networking.packets.OpenDialogPacket;
import net.zenlerix.archipelo.screen.ScreenManager;
import net.zenlerix.archipelo.screen.subscreen.PlayerCreatorSubScreen;

public class OpenDialogHandler {
	
	public static final int DIALOG_TYPE_APPEARANCE = 0;
	
	public static void handlePacket(OpenDialogPacket packet){
		
		switch(packet.type){
		case DIALOG_TYPE_APPEARANCE:
			ScreenManager.addSubScreen(new PlayerCreatorSubScreen());
			break;
		}
		
	}
	
}
