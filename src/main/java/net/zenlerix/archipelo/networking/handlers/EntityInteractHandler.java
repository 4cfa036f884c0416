/*
 * Tells the server that the local player interacted with the entity named by username.
 */
package net.zenlerix.archipelo.networking.handlers;

import net.zenlerix.archipelo.networking.Networking;
import net.zenlerix.archipelo.networking.packets.EntityInteractPacket;

public class EntityInteractHandler {

	/**
	 * Interaction kinds written to interactionType; the server must read the same values.
	 */
	public static final int	INTERACT_TYPE_PRESS_X	= 0;
	public static final int	INTERACT_TYPE_STEP_ON	= 1;

	public static void createAndSend(String interactedUsername, int interactionType) {
		EntityInteractPacket packet = new EntityInteractPacket();
		packet.interactedUsername = interactedUsername;
		packet.interactionType = interactionType;
		Networking.sendTCP(packet);
	}
}
