/*
 * Holds a dialog type code; the default 0 matches OpenDialogHandler's appearance dialog.
 */
package net.zenlerix.archipelo.networking.packets;

public class OpenDialogPacket {

	public int type = 0;
	
}
