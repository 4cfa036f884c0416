/*
 * Login request with username, password, client version, a validity code starting at 0, and a
 * bannedUntil value.
 */
package net.zenlerix.archipelo.networking.packets;

public class ClientLoginPacket {

	public String username;
	public String password;
	public String version;
	public int validity = 0;
	
	public long bannedUntil;
	
}
