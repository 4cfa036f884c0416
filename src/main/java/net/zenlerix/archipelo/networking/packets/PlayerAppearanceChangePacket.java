/*
 * Pairs a player's username with an array of clothing strings that describe that player's
 * appearance.
 */
package net.zenlerix.archipelo.networking.packets;

public class PlayerAppearanceChangePacket {
	
	public String username;
	public String[] appearanceChanges;
	
}
