/*
 * Registration request with username, password, client version and a validity code that starts at
 * 0.
 */
package net.zenlerix.archipelo.networking.packets;

public class ClientRegisterPacket {

	public String username;
	public String password;
	public String version;
	public int validity = 0;
	
}
