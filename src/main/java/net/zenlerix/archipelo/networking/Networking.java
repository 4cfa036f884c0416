/*
 * Owns the single static KryoNet client that carries all traffic between the game and its server.
 * setupClient connects, then registers the serialized classes and installs the listener; the other
 * methods use the static client without checking it, so they assume setupClient already ran.
 * Incoming objects are routed by type to the matching handler class, and the packets those
 * handlers build go back out through sendTCP or sendUDP. Two static flags record whether the
 * connection was made and whether the server accepted a login or registration.
 */
package net.zenlerix.archipelo.networking;

import com.esotericsoftware.kryo.Kryo;
import com.esotericsoftware.kryonet.Client;
import com.esotericsoftware.kryonet.Connection;
import com.esotericsoftware.kryonet.Listener;

import net.zenlerix.archipelo.Settings;
import net.zenlerix.archipelo.entity.Entity;
import net.zenlerix.archipelo.entity.ImmobileEntity;
import net.zenlerix.archipelo.entity.MobileEntity;
import net.zenlerix.archipelo.entity.Player;
import net.zenlerix.archipelo.entity.PlayerMP;
import net.zenlerix.archipelo.entity.Sign;
import net.zenlerix.archipelo.entity.Trigger;
import net.zenlerix.archipelo.entity.Warp;
import net.zenlerix.archipelo.networking.handlers.ClientLoginHandler;
import net.zenlerix.archipelo.networking.handlers.ClientLogoffHandler;
import net.zenlerix.archipelo.networking.handlers.ClientRegisterHandler;
import net.zenlerix.archipelo.networking.handlers.EntityAddHandler;
import net.zenlerix.archipelo.networking.handlers.EntityMoveHandler;
import net.zenlerix.archipelo.networking.handlers.EntityRemoveHandler;
import net.zenlerix.archipelo.networking.handlers.EntityTeleportHandler;
import net.zenlerix.archipelo.networking.handlers.EntityUpdateHandler;
import net.zenlerix.archipelo.networking.handlers.MapDataHandler;
import net.zenlerix.archipelo.networking.handlers.MapUpdateHandler;
import net.zenlerix.archipelo.networking.handlers.MessageHandler;
import net.zenlerix.archipelo.networking.handlers.OpenDialogHandler;
import net.zenlerix.archipelo.networking.handlers.PlayerAppearanceChangeHandler;
import net.zenlerix.archipelo.networking.handlers.ServerCloseHandler;
import net.zenlerix.archipelo.networking.packets.ClientLoginPacket;
import net.zenlerix.archipelo.networking.packets.ClientLogoffPacket;
import net.zenlerix.archipelo.networking.packets.ClientRegisterPacket;
import net.zenlerix.archipelo.networking.packets.EntityAddPacket;
import net.zenlerix.archipelo.networking.packets.EntityInteractPacket;
import net.zenlerix.archipelo.networking.packets.EntityMovePacket;
import net.zenlerix.archipelo.networking.packets.EntityRemovePacket;
import net.zenlerix.archipelo.networking.packets.EntityTeleportPacket;
import net.zenlerix.archipelo.networking.packets.EntityUpdatePacket;
import net.zenlerix.archipelo.networking.packets.MapDataPacket;
import net.zenlerix.archipelo.networking.packets.MapUpdatePacket;
import net.zenlerix.archipelo.networking.packets.MessagePacket;
import net.zenlerix.archipelo.networking.packets.OpenDialogPacket;
import net.zenlerix.archipelo.networking.packets.PlayerAppearanceChangePacket;
import net.zenlerix.archipelo.networking.packets.ServerClosePacket;
import net.zenlerix.archipelo.screen.ErrorScreen;
import net.zenlerix.archipelo.screen.MainMenuScreen;
import net.zenlerix.archipelo.screen.ScreenManager;
import net.zenlerix.archipelo.tools.Position;

public class Networking {

	/**
	 * Assigned only in setupClient, so it stays null until then and the send and stop methods
	 * throw a NullPointerException if called earlier.
	 */
	private static Client		client;

	/**
	 * Set only by setupClient: true once connect and setup all succeed, false if any of them
	 * throws.
	 */
	private static boolean		connectedToServer	= false;
	/**
	 * Set true by the login and register handlers on a valid reply, and false by a server logoff
	 * packet or by logoff().
	 */
	private static boolean		isLoggedIn			= false;

	public static void setupClient() {
		try {
			// KryoNet's Client(writeBufferSize, objectBufferSize): 8192000 bytes for queued
			// outgoing data, and any single serialized object, such as a map data packet, must fit
			// in 2048000 bytes.
			client = new Client(8192000, 2048000);
			// start() launches KryoNet's update thread, which reads the socket and calls the
			// listeners, so received() runs on that thread and not on the caller's.
			client.start();
			// Blocks for up to 5000 ms and uses the server port for both TCP and UDP; a failure
			// throws into the catch below.
			client.connect(5000, Settings.getServerAddress(), Settings.getServerPort(), Settings.getServerPort());

			// Kryo gives each registered class the next numeric ID in call order, so the server
			// must register the same classes in the same order or objects decode as the wrong
			// type.
			setupClasses();
			System.out.println("Setup Classes.");

			setupListener();
			System.out.println("Setup Listener.");

			System.out.println("Connected to Server!");

			connectedToServer = true;
		} catch (Exception e) {
			// Any failure in connect or setup ends here: the flag is cleared, the client thread is
			// stopped and the server-unavailable error screen is shown, so no exception reaches
			// the caller.
			connectedToServer = false;
			client.stop();
			System.out.println("Could not connect to server.");

			ErrorScreen.show(ErrorScreen.TYPE_SERVER_NOT_AVAILABLE);
		}
	}

	public static void setupListener() {
		client.addListener(new Listener() {
			@Override
			public void received(Connection connection, Object object) {
				// Dispatches by runtime type to one static handler per packet. Objects of any
				// other type, including EntityInteractPacket, which has no branch here, fall
				// through and are ignored.
				if (object instanceof ClientLoginPacket) {
					ClientLoginHandler.handlePacket((ClientLoginPacket) object);
				} else if (object instanceof ClientRegisterPacket) {
					ClientRegisterHandler.handlePacket((ClientRegisterPacket) object);
				} else if (object instanceof MapDataPacket) {
					MapDataHandler.handlePacket((MapDataPacket) object);
				} else if (object instanceof EntityAddPacket) {
					EntityAddHandler.handlePacket((EntityAddPacket) object);
				} else if (object instanceof ServerClosePacket) {
					ServerCloseHandler.handlePacket((ServerClosePacket) object);
				} else if (object instanceof EntityRemovePacket) {
					EntityRemoveHandler.handlePacket((EntityRemovePacket) object);
				} else if (object instanceof EntityMovePacket) {
					EntityMoveHandler.handlePacket((EntityMovePacket) object);
				} else if (object instanceof MessagePacket) {
					MessageHandler.handleMessagePacket((MessagePacket) object);
				} else if (object instanceof EntityUpdatePacket) {
					EntityUpdateHandler.handlePacket((EntityUpdatePacket) object);
				} else if (object instanceof EntityTeleportPacket) {
					EntityTeleportHandler.handlePacket((EntityTeleportPacket) object);
				} else if (object instanceof MapUpdatePacket) {
					MapUpdateHandler.handlePacket((MapUpdatePacket) object);
				} else if (object instanceof ClientLogoffPacket) {
					ClientLogoffHandler.handlePacket((ClientLogoffPacket) object);
				} else if (object instanceof PlayerAppearanceChangePacket) {
					PlayerAppearanceChangeHandler.handlePacket((PlayerAppearanceChangePacket) object);
				} else if (object instanceof OpenDialogPacket) {
					OpenDialogHandler.handlePacket((OpenDialogPacket) object);
				}
			}

			@Override
			public void disconnected(Connection con) {
				// Runs when the connection to the server closes and always shows the
				// unexpected-disconnect error screen.
				ErrorScreen.show(ErrorScreen.TYPE_UNEXPECTED_DISCONNECT);
			}
		});
	}

	public static void setupClasses() {
		// Order matters (see setupClient): a new class must take the same position on the server.
		// The arrays and entity types are registered too, because they are serialized inside
		// packets.
		Kryo kryo = client.getKryo();
		// INT
		kryo.register(int[].class);
		kryo.register(int[][].class);
		// FLOAT
		kryo.register(float[].class);
		// STRING
		kryo.register(String[].class);
		kryo.register(String[][].class);
		// CLASSES
		kryo.register(Position.class);
		kryo.register(Entity.class);
		kryo.register(MobileEntity.class);
		kryo.register(ImmobileEntity.class);
		kryo.register(Player.class);
		kryo.register(PlayerMP.class);
		kryo.register(Sign.class);
		kryo.register(Trigger.class);
		kryo.register(Warp.class);
		// USER PACKETS
		kryo.register(ClientRegisterPacket.class);
		kryo.register(ClientLoginPacket.class);
		kryo.register(ClientLogoffPacket.class);
		// MAP PACKETS
		kryo.register(MapDataPacket.class);
		kryo.register(MapUpdatePacket.class);
		// ENTITY PACKETS
		kryo.register(EntityAddPacket.class);
		kryo.register(EntityRemovePacket.class);
		kryo.register(EntityUpdatePacket.class);
		kryo.register(EntityMovePacket.class);
		kryo.register(EntityInteractPacket.class);
		kryo.register(EntityTeleportPacket.class);
		kryo.register(PlayerAppearanceChangePacket.class);
		// GENERAL PACKETS
		kryo.register(ServerClosePacket.class);
		kryo.register(MessagePacket.class);
		kryo.register(OpenDialogPacket.class);
	}

	/**
	 * Stops the update thread and closes the connection; the connected and logged-in flags are
	 * left as they are.
	 */
	public static void stopConnection() {
		client.stop();
	}

	/**
	 * Reliable, ordered delivery, used for the login, register, map, logoff and interact packets.
	 */
	public static void sendTCP(Object object) {
		client.sendTCP(object);
	}

	/**
	 * UDP gives no delivery or ordering guarantee; only EntityMoveHandler.createAndSendUDP uses it
	 * here.
	 */
	public static void sendUDP(Object object) {
		client.sendUDP(object);
	}

	/**
	 * Reports the result of the last setupClient attempt, not whether the link is still up,
	 * because the disconnect listener does not clear it.
	 */
	public static boolean hasConnectionWithServer() {
		return connectedToServer;
	}

	public static boolean isLoggedIn() {
		return isLoggedIn;
	}

	public static void setLoggedIn(boolean loggedIn) {
		isLoggedIn = loggedIn;
	}

	/**
	 * Acts only while logged in, so a second call does nothing. It returns to the main menu, sends
	 * a logoff packet (its helper switches to the main menu again) and clears the flag without
	 * waiting for a reply.
	 */
	public static void logoff() {
		if (Networking.isLoggedIn()) {
			ScreenManager.setScreen(new MainMenuScreen());
			ClientLogoffHandler.createAndSend();
			isLoggedIn = false;
		}
	}

}
