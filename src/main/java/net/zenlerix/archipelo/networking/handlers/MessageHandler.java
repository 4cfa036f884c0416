/*
 * Carries chat text both ways: an incoming message packet's text is added to the chat box, and
 * outgoing text is put into a new message packet and sent to the server over TCP.
 */
package net.zenlerix.archipelo.networking.handlers;

import net.zenlerix.archipelo.networking.Networking;
import net.zenlerix.archipelo.networking.packets.MessagePacket;
import net.zenlerix.archipelo.tools.ChatBox;

public class MessageHandler {
	
	public static void handleMessagePacket(MessagePacket packet){
		ChatBox.addToChatBox(packet.message);
	}
	
	public static void createAndSend(String message){
		
		// Sends the message to the server
		MessagePacket pkt = new MessagePacket();
		pkt.message = message;
		Networking.sendTCP(pkt);
		
	}
	
}
