/*
 * Synchronises movement state for mobile entities. handlePacket copies every field of a received
 * move packet onto the local player or onto the named entity. The two createAndSend methods build
 * the same set of fields from a Player and send them over UDP or TCP.
 */
package net.zenlerix.archipelo.networking.handlers;

import net.zenlerix.archipelo.entity.ClientPlayer;
import net.zenlerix.archipelo.entity.EntityList;
import net.zenlerix.archipelo.entity.MobileEntity;
import net.zenlerix.archipelo.entity.Player;
import net.zenlerix.archipelo.networking.Networking;
import net.zenlerix.archipelo.networking.packets.EntityMovePacket;

public class EntityMoveHandler {

	public static void handlePacket(EntityMovePacket packet) {
		// Packets for any other username update an entity from EntityList; names not in the list
		// are dropped.
		if (!packet.username.equals(ClientPlayer.PLAYER.getUsername())) {
			if (EntityList.getEntityByUsername(packet.username) != null) {
				// The entity must be a MobileEntity, otherwise the cast throws ClassCastException.
				MobileEntity entity = (MobileEntity) EntityList.getEntityByUsername(packet.username);

				entity.setPos(packet.pos);
				entity.setDirection(packet.direction);
				entity.setSwimming(packet.swimming);
				entity.setMoving(packet.moving);
				entity.setSpeed(packet.speed);
				entity.setGoalX(packet.goalX);
				entity.setGoalY(packet.goalY);
				entity.setAmountMoved(packet.amountMoved);
				entity.setSpeedMultiplyer(packet.speedMultiplyer);
				entity.setSprintMultiplyer(packet.sprintMultiplyer);
			}
		} else {
			// A move addressed to the local player overwrites its client-side movement state with
			// the server's values.
			Player entity = ClientPlayer.PLAYER;

			entity.setPos(packet.pos);
			entity.setDirection(packet.direction);
			entity.setSwimming(packet.swimming);
			entity.setMoving(packet.moving);
			entity.setSpeed(packet.speed);
			entity.setGoalX(packet.goalX);
			entity.setGoalY(packet.goalY);
			entity.setAmountMoved(packet.amountMoved);
			entity.setSpeedMultiplyer(packet.speedMultiplyer);
			entity.setSprintMultiplyer(packet.sprintMultiplyer);
		}
	}

	private static void sendUDP(EntityMovePacket packet) {
		Networking.sendUDP(packet);
	}

	private static void sendTCP(EntityMovePacket packet) {
		Networking.sendTCP(packet);
	}

	/**
	 * UDP variant: the packet may arrive late, out of order or not at all.
	 */
	public static void createAndSendUDP(Player player) {
		EntityMovePacket packet = new EntityMovePacket();

		// The username always comes from ClientPlayer.PLAYER and not from the argument, so the
		// packet names the local player whatever Player is passed.
		packet.username = ClientPlayer.PLAYER.getUsername();
		packet.pos = player.getPos();
		packet.direction = player.getDirection();
		packet.swimming = player.isSwimming();
		packet.moving = player.isMoving();
		packet.speed = player.getSpeed();
		packet.goalX = player.getGoalX();
		packet.goalY = player.getGoalY();
		packet.amountMoved = player.getAmountMoved();
		packet.speedMultiplyer = player.getSpeedMultiplyer();
		packet.sprintMultiplyer = player.getSprintMultiplyer();
		sendUDP(packet);
	}

	/**
	 * TCP variant with the same fields; MapDataHandler uses it to report the position after a map
	 * loads.
	 */
	public static void createAndSendTCP(Player player) {
		EntityMovePacket packet = new EntityMovePacket();

		packet.username = ClientPlayer.PLAYER.getUsername();
		packet.pos = player.getPos();
		packet.direction = player.getDirection();
		packet.swimming = player.isSwimming();
		packet.moving = player.isMoving();
		packet.speed = player.getSpeed();
		packet.goalX = player.getGoalX();
		packet.goalY = player.getGoalY();
		packet.amountMoved = player.getAmountMoved();
		packet.speedMultiplyer = player.getSpeedMultiplyer();
		packet.sprintMultiplyer = player.getSprintMultiplyer();
		sendTCP(packet);
	}

}
