/*
 * Checks movement with no server. The map is handed to MapDataHandler while MapLoadingScreen
 * waits, then held keys walk the player on a 3 by 4 map, checking turns, blocked steps, swimming
 * and a faster step.
 */
package net.zenlerix.archipelo.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Input.Keys;


import net.zenlerix.archipelo.TestGame;
import net.zenlerix.archipelo.entity.ClientPlayer;
import net.zenlerix.archipelo.networking.handlers.MapDataHandler;
import net.zenlerix.archipelo.networking.packets.MapDataPacket;
import net.zenlerix.archipelo.tools.Position;
import net.zenlerix.archipelo.world.Map;

import org.junit.Test;

/**
 * Walking on a map handed to MapDataHandler as if the server had answered MapLoadingScreen.
 */
public class WalkTest {

	@Test
	public void stepsWhereTheMapAllowsAfterMapLoading() throws Exception {
		Play.pointAtFreePort();
		TestGame.start();
		ClientPlayer.PLAYER.setUsername("bob");
		ClientPlayer.PLAYER.setSpeed(60);
		ClientPlayer.PLAYER.setPos(new Position(1, 1));
		ScreenManager.setScreen(new MapLoadingScreen("0"));
		TestGame.frames(2);
		assertFalse(Map.mapLoaded);

		MapDataPacket map = new MapDataPacket();
		map.id = "0";
		map.width = 3;
		map.height = 4;
		// Rows from y 0 up: rock east of the player, sea west of its next tile.
		map.tiles = new String[][] {{"2", "2", "2"}, {"2", "2", "3"}, {"1", "2", "2"}, {"2", "2", "2"}};
		map.elements = new String[][] {{"", "", ""}, {"", "", ""}, {"", "", ""}, {"", "1", ""}};
		MapDataHandler.handlePacket(map);
		TestGame.until(() -> ScreenManager.getCurrentScreen() instanceof GameScreen);

		// From (1, 1), the rock at (2, 1) blocks the step, but the player still turns. Direction 3
		// goes with right here, and 0 with up below.
		TestGame.hold(Keys.RIGHT, 10);
		assertEquals(1, ClientPlayer.PLAYER.getPos().getX());
		assertEquals(3, ClientPlayer.PLAYER.getDirection());

		// A one-frame press only turns the player. Eight frames start the step, which ends at y 2
		// within 20 more frames.
		TestGame.hold(Keys.UP, 1);
		assertEquals(0, ClientPlayer.PLAYER.getDirection());
		assertFalse(ClientPlayer.PLAYER.isMoving());

		TestGame.hold(Keys.UP, 8);
		assertTrue(ClientPlayer.PLAYER.isMoving());
		TestGame.frames(20);
		assertEquals(2, ClientPlayer.PLAYER.getPos().getY());

		// (1, 3) holds the map's only element, so this step is refused. The last check shows that
		// the tile alone would not block it.
		TestGame.hold(Keys.UP, 10);
		assertEquals(2, ClientPlayer.PLAYER.getPos().getY());

		// Moving onto (0, 2) sets swimming and halves the speed multiplier, so this step is given
		// up to 40 frames where the land step needed 20.
		TestGame.hold(Keys.LEFT, 8);
		assertTrue(ClientPlayer.PLAYER.isSwimming());
		assertEquals(0.5f, ClientPlayer.PLAYER.getSpeedMultiplyer(), 0f);
		TestGame.frames(40);
		assertEquals(0, ClientPlayer.PLAYER.getPos().getX());

		TestGame.hold(Keys.LEFT, 10);
		assertEquals(0, ClientPlayer.PLAYER.getPos().getX());

		// With Z held, the step back to x 1 ends in under 10 frames after 6 held ones, much faster
		// than the 8 plus up to 20 of the land step.
		TestGame.KEYS.add(Keys.Z);
		TestGame.hold(Keys.RIGHT, 6);
		int frames = 0;
		while (ClientPlayer.PLAYER.isMoving()) {
			TestGame.frames(1);
			frames++;
		}
		TestGame.KEYS.remove(Keys.Z);
		assertEquals(1, ClientPlayer.PLAYER.getPos().getX());
		assertTrue(frames < 10);

		// A map may come without an elements layer.
		ScreenManager.setScreen(new MapLoadingScreen("0"));
		TestGame.frames(2);
		map.elements = null;
		MapDataHandler.handlePacket(map);
		TestGame.frames(2);
		assertTrue(ScreenManager.getCurrentScreen() instanceof GameScreen);
		assertFalse(Map.isCollidableTile(1, 3));
	}
}
