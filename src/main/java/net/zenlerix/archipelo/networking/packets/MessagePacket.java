/*
 * Holds one chat message string, which MessageHandler fills in before sending it over TCP.
 */
package net.zenlerix.archipelo.networking.packets;

public class MessagePacket {

	public String message;
	
}
