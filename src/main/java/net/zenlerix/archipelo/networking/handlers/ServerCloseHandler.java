/*
 * Handles the server announcing a shutdown. The client drops its connection first, then replaces
 * the current screen with an error screen chosen by the packet's reason code. The host's note is
 * passed along in every case.
 */
package net.zenlerix.archipelo.networking.handlers;

import net.zenlerix.archipelo.networking.Networking;
import net.zenlerix.archipelo.networking.packets.ServerClosePacket;
import net.zenlerix.archipelo.screen.ErrorScreen;

public class ServerCloseHandler {

	/**
	 * The server's reason codes do not match ErrorScreen's type numbers; update is 0 here but 2
	 * there, so the switch maps each code.
	 */
	public static final int SHUTDOWN_REASON_UPDATE = 0;
	public static final int SHUTDOWN_REASON_MAINTENANCE = 1;
	public static final int SHUTDOWN_REASON_OTHER = 2;
	
	public static void handlePacket(ServerClosePacket packet){
		
		// Forces the client to disconnect
		Networking.stopConnection();
		
		switch(packet.reason){
		case SHUTDOWN_REASON_UPDATE:
			ErrorScreen.show(ErrorScreen.TYPE_SERVER_SHUTDOWN_BY_HOST_UPDATE, packet.note);
			break;
		case SHUTDOWN_REASON_MAINTENANCE:
			ErrorScreen.show(ErrorScreen.TYPE_SERVER_SHUTDOWN_BY_HOST_MAINTENACE, packet.note);
			break;
		case SHUTDOWN_REASON_OTHER:
			ErrorScreen.show(ErrorScreen.TYPE_SERVER_SHUTDOWN_BY_HOST_OTHER, packet.note);
			break;
		// Unknown reasons fall back to the disconnect screen, which shows the note too.
		default:
			ErrorScreen.show(ErrorScreen.TYPE_UNEXPECTED_DISCONNECT, packet.note);
			break;
		}
		
	}
	
}
