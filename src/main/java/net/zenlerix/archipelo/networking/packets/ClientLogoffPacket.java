/*
 * Logoff notice with a reason text, a bannedUntil value and a kicked flag, defaulting to no ban
 * and not kicked.
 */
package net.zenlerix.archipelo.networking.packets;

public class ClientLogoffPacket {

	public String reason = "No reason given.";
	public long bannedUntil = 0;
	public boolean wasKicked = false;
	
}
