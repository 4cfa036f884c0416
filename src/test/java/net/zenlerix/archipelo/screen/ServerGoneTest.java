/*
 * Brings up a fresh GameServer for each test and enters the world. It then ends the server in two
 * ways and checks which ErrorScreen the client shows.
 */
package net.zenlerix.archipelo.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Input.Keys;

import gameserver.GameServer;

import java.lang.reflect.Field;

import net.zenlerix.archipelo.TestGame;
import net.zenlerix.archipelo.networking.Networking;

import org.junit.Test;

/**
 * The error screens when the server shuts down or the connection is lost.
 */
public class ServerGoneTest {

	private static boolean started;

	private static GameServer connect() throws Exception {
		GameServer server = Play.startWithServer();
		// JUnit does not fix the order of tests, so the flag makes whichever test runs second call
		// Networking.setupClient to reach its own new server.
		if (started) Networking.setupClient();
		started = true;
		return server;
	}

	@Test
	public void shutdownShowsItsScreenWithTheHostsNote() throws Exception {
		GameServer server = connect();
		Play.enterWorld("pat");
		// Reason 1, with the rest of the line as the note; the GameServer sends the
		// ServerClosePacket to everyone and then stops.
		server.command("shutdown 1 back at noon");
		TestGame.until(() -> ScreenManager.getCurrentScreen() instanceof ErrorScreen);
		assertEquals(ErrorScreen.TYPE_SERVER_SHUTDOWN_BY_HOST_MAINTENACE, ErrorScreensTest.field(ScreenManager.getCurrentScreen(), "errorID"));
		assertEquals("back at noon", ErrorScreensTest.field(ScreenManager.getCurrentScreen(), "note"));
		// On this screen, ESC must make TestGame record an exit.
		TestGame.hold(Keys.ESCAPE, 1);
		assertTrue(TestGame.exited);
	}

	@Test
	public void lostConnectionShowsTheDisconnectScreen() throws Exception {
		GameServer server = connect();
		Play.enterWorld("quin");
		// The stand-in's KryoNet server stops as a crashed server would, with no goodbye.
		Field kryoServer = GameServer.class.getDeclaredField("server");
		kryoServer.setAccessible(true);
		((com.esotericsoftware.kryonet.Server) kryoServer.get(server)).stop();
		TestGame.until(() -> ScreenManager.getCurrentScreen() instanceof ErrorScreen);
		assertEquals(ErrorScreen.TYPE_UNEXPECTED_DISCONNECT, ErrorScreensTest.field(ScreenManager.getCurrentScreen(), "errorID"));
	}
}
