/*
 * Holds a shutdown reason code and a host note; the default reason 0 maps to an update shutdown.
 */
package net.zenlerix.archipelo.networking.packets;

public class ServerClosePacket {

	public int reason = 0;
	public String note = "";
	
}
