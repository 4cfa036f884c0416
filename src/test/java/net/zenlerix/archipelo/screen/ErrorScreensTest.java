/*
 * Drives the client into its ErrorScreen in two ways: a screen whose update throws, and
 * ServerClosePacket objects handed straight to ServerCloseHandler. The client points at a port
 * where nothing listens. Results are read from ErrorScreen's private errorID and note fields
 * through field(), which ServerGoneTest also uses. The static ANDROID_VERSION flag is switched on
 * for a single check and always switched back, since other tests in the same run read it.
 */
package net.zenlerix.archipelo.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;


import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.lang.reflect.Field;

import net.zenlerix.archipelo.Archipelo;
import net.zenlerix.archipelo.TestGame;
import net.zenlerix.archipelo.networking.handlers.ServerCloseHandler;
import net.zenlerix.archipelo.networking.packets.ServerClosePacket;

import org.junit.BeforeClass;
import org.junit.Test;

public class ErrorScreensTest {

	@BeforeClass
	public static void startWithoutServer() throws Exception {
		Play.pointAtFreePort();
		TestGame.start();
	}

	/**
	 * An exception in a frame shows the stack trace screen and copies the trace.
	 */
	@Test
	public void exceptionInAFrameShowsTraceAndCopiesIt() throws Exception {
		ScreenManager.setScreen(new GameLoadingScreen() {
			@Override
			public void update(float delta) {
				throw new IllegalStateException("broken frame");
			}
		});
		TestGame.frames(3);
		// Three frames let the throwing update run and the error screen replace it; this path
		// leaves errorID at -1.
		assertEquals(-1, (int) field(ScreenManager.getCurrentScreen(), "errorID"));
		// AWT's getSystemClipboard throws HeadlessException on a headless JVM, so this test needs
		// a display.
		String copied = (String) Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor);
		assertTrue(copied.contains("IllegalStateException: broken frame"));
		TestGame.frames(1);

		// On Android, ESC crashes the game with the trace, for the system to report.
		Archipelo.ANDROID_VERSION = true;
		try {
			// The cause of the thrown Error carries the original exception's message, so the crash
			// holds the trace that was shown.
			Error crash = assertThrows(Error.class, () -> TestGame.touch(1000, 915));
			assertEquals("broken frame", crash.getCause().getMessage());
		} finally {
			Archipelo.ANDROID_VERSION = false;
		}
	}

	/**
	 * Each shutdown reason maps to its screen; an unknown one falls back to the disconnect screen.
	 */
	@Test
	public void shutdownReasonsPickTheirScreens() throws Exception {
		// Reason 9 is the unknown case: it must fall back to TYPE_UNEXPECTED_DISCONNECT and still
		// keep the note.
		int[][] reasonToScreen = {
			{ServerCloseHandler.SHUTDOWN_REASON_UPDATE, ErrorScreen.TYPE_SERVER_SHUTDOWN_BY_HOST_UPDATE},
			{ServerCloseHandler.SHUTDOWN_REASON_MAINTENANCE, ErrorScreen.TYPE_SERVER_SHUTDOWN_BY_HOST_MAINTENACE},
			{ServerCloseHandler.SHUTDOWN_REASON_OTHER, ErrorScreen.TYPE_SERVER_SHUTDOWN_BY_HOST_OTHER},
			{9, ErrorScreen.TYPE_UNEXPECTED_DISCONNECT}};
		for (int[] pair : reasonToScreen) {
			ServerClosePacket packet = new ServerClosePacket();
			packet.reason = pair[0];
			packet.note = "back at noon";
			ServerCloseHandler.handlePacket(packet);
			TestGame.frames(1);
			assertEquals(pair[1], (int) field(ScreenManager.getCurrentScreen(), "errorID"));
			assertEquals("back at noon", field(ScreenManager.getCurrentScreen(), "note"));
		}
	}

	/**
	 * Reads a private ErrorScreen field by reflection. Field.get throws IllegalArgumentException
	 * when the current screen is not an ErrorScreen, so a wrong screen fails the test here.
	 */
	static Object field(Object screen, String name) throws Exception {
		Field field = ErrorScreen.class.getDeclaredField(name);
		field.setAccessible(true);
		return field.get(screen);
	}
}
