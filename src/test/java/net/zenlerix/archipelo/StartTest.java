/*
 * Checks that a client started with no server listening still loads its skin, GUI textures, items
 * and tiles. The loading then stops on the error screen for a missing server, without a connection
 * and without marking loading done.
 */
package net.zenlerix.archipelo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import net.zenlerix.archipelo.item.ItemList;
import net.zenlerix.archipelo.networking.Networking;
import net.zenlerix.archipelo.screen.ErrorScreen;
import net.zenlerix.archipelo.screen.MainLoadingScreen;
import net.zenlerix.archipelo.screen.Play;
import net.zenlerix.archipelo.screen.ScreenManager;

import org.junit.Test;

public class StartTest {

	/**
	 * With no server listening, the loading screen walks every step and ends on the
	 * "server not available" error screen.
	 */
	@Test
	public void loadingEndsOnServerNotAvailableWithoutServer() throws Exception {
		// TestGame.start only starts the client once per JVM, so these checks describe whichever
		// start came first in this JVM.
		Play.pointAtFreePort();
		TestGame.start();

		assertNotNull(Archipelo.SKIN);
		assertNotNull(Textures.Gui.BOX);
		assertNotNull(ItemList.getItemByID(13));
		assertNotNull(Assets.getTileByID("1"));
		assertFalse(Networking.hasConnectionWithServer());
		assertFalse(MainLoadingScreen.DONE_LOADING);
		assertTrue(ScreenManager.getCurrentScreen() instanceof ErrorScreen);
		assertEquals(ErrorScreen.TYPE_SERVER_NOT_AVAILABLE, errorID(ScreenManager.getCurrentScreen()));
	}

	/**
	 * Reads errorID by reflection, whatever its access, since the test has no other way to tell
	 * which error is shown.
	 */
	static int errorID(Object errorScreen) throws Exception {
		Field field = ErrorScreen.class.getDeclaredField("errorID");
		field.setAccessible(true);
		return field.getInt(errorScreen);
	}
}
