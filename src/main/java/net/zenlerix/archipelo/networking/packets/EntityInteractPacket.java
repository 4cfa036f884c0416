/*
 * Names an interacted entity by username, with an interaction type; the defaults are empty and 0.
 */
package net.zenlerix.archipelo.networking.packets;

public class EntityInteractPacket {

	public String interactedUsername = "";
	public int interactionType = 0;
	
}
