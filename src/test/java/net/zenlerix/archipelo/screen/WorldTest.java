/*
 * Runs against one GameServer started once for the whole class, whose accounts and maps outlast
 * each test. Every test therefore registers its own name and restores what it changes on the map.
 * Most tests enter through Play.enterWorld, act with held keys, and wait with TestGame.until for
 * what the server sends back. Private ChatBox state is read by reflection through lines, chat and
 * scroll.
 */
package net.zenlerix.archipelo.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import gameserver.Bot;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.zenlerix.archipelo.Archipelo;
import net.zenlerix.archipelo.Cameras;
import net.zenlerix.archipelo.TestGame;
import net.zenlerix.archipelo.entity.ClientPlayer;
import net.zenlerix.archipelo.entity.Entity;
import net.zenlerix.archipelo.entity.EntityList;
import net.zenlerix.archipelo.entity.PlayerMP;
import net.zenlerix.archipelo.entity.Warp;
import net.zenlerix.archipelo.networking.handlers.EntityTeleportHandler;
import net.zenlerix.archipelo.networking.packets.ClientLogoffPacket;
import net.zenlerix.archipelo.networking.packets.ClientRegisterPacket;
import net.zenlerix.archipelo.networking.packets.EntityAddPacket;
import net.zenlerix.archipelo.networking.packets.EntityMovePacket;
import net.zenlerix.archipelo.networking.packets.EntityTeleportPacket;
import net.zenlerix.archipelo.networking.packets.MapDataPacket;
import net.zenlerix.archipelo.networking.packets.PlayerAppearanceChangePacket;
import net.zenlerix.archipelo.screen.subscreen.PlayerCreatorSubScreen;
import net.zenlerix.archipelo.screen.subscreen.RgbColorSelectorSubScreen;
import net.zenlerix.archipelo.tools.ChatBox;
import net.zenlerix.archipelo.tools.ChatMessage;
import net.zenlerix.archipelo.tools.Font;
import net.zenlerix.archipelo.tools.Position;
import net.zenlerix.archipelo.world.Map;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Entering the world, appearance, walking, interaction, chat, other players and map updates in
 * the stand-in's world.
 */
public class WorldTest {

	@BeforeClass
	public static void start() throws Exception {
		Play.startWithServer();
	}

	@Test
	public void enteringLoadsTheMapAndDrawsItsContents() throws Exception {
		Play.register("hana", "pw");
		TestGame.until(() -> ScreenManager.getPrioritizedSubScreen() instanceof PlayerCreatorSubScreen);
		TestGame.frames(15);
		assertEquals("0", Map.getID());
		// (31, 18) is also where the warp test below lands back on map 0.
		assertTrue(Map.isCollidableTile(29, 18));
		assertFalse(Map.isCollidableTile(31, 18));
		assertEquals(3, EntityList.EntityList.size());
		// The creator shifts the view 80 px right of the player, and Continue shifts it back.
		assertEquals(360f + 80f, Cameras.getCoordsPixel().x, 0f);
		assertEquals(216f, Cameras.getCoordsPixel().y, 0f);
		assertTrue(TestGame.drawnInAFrame().containsAll(Arrays.asList("images/tiles/sea.png", "images/tiles/ground.png",
				"images/tiles/rock.png", "images/elements/tree.png", "images/entities/sign_grassy.png",
				"images/entities/teleporter.png", "images/entities/warps/cave_entrance_bottom.png")));
		TestGame.hold(Keys.UP, 1);
		TestGame.hold(Keys.X, 1);
		TestGame.until(() -> ClientPlayer.PLAYER.isChangedAppearance());
		TestGame.frames(15);
		assertEquals(360f, Cameras.getCoordsPixel().x, 0f);
		assertTrue(TestGame.drawnInAFrame().contains("images/items/wearables/default_skin.png"));
	}

	@Test
	public void appearanceDialogSendsTheChosenOutfit() throws Exception {
		Play.register("ivan", "pw");
		TestGame.until(() -> ScreenManager.getPrioritizedSubScreen() instanceof PlayerCreatorSubScreen);
		TestGame.hold(Keys.RIGHT, 1);
		TestGame.hold(Keys.DOWN, 1);
		TestGame.hold(Keys.RIGHT, 1);
		TestGame.hold(Keys.X, 1);
		assertTrue(ScreenManager.getPrioritizedSubScreen() instanceof RgbColorSelectorSubScreen);
		TestGame.hold(Keys.RIGHT, 60);
		for (int i = 0; i < 3; i++) TestGame.hold(Keys.DOWN, 1);
		TestGame.hold(Keys.X, 1);
		TestGame.hold(Keys.X, 1);
		TestGame.hold(Keys.DOWN, 1);
		TestGame.hold(Keys.DOWN, 1);
		TestGame.hold(Keys.LEFT, 60);
		TestGame.hold(Keys.DOWN, 1);
		TestGame.hold(Keys.LEFT, 1);
		TestGame.hold(Keys.X, 1);
		assertTrue(ScreenManager.getPrioritizedSubScreen() instanceof PlayerCreatorSubScreen);
		TestGame.hold(Keys.UP, 1);
		TestGame.hold(Keys.UP, 1);
		TestGame.hold(Keys.X, 1);

		TestGame.until(() -> ClientPlayer.PLAYER.isChangedAppearance());
		String[] worn = ClientPlayer.PLAYER.getDefaultWearables();
		// Only the first channel of slot 4's colour is left open, as any two-digit value from 10
		// to 99; on failure the message prints the whole entry.
		assertTrue(worn[4], worn[4].matches("7:c=[1-9][0-9],0,255,255"));
		assertEquals("11:c=0,255,0,255", worn[5]);
		assertEquals("4:c=0,255,0,255", worn[6]);
		assertTrue(TestGame.drawnInAFrame().containsAll(Arrays.asList("images/items/wearables/hair_2.png",
				"images/items/wearables/eyes_2.png", "images/items/wearables/pupil.png")));
	}

	@Test
	public void walkingMovesTheCameraUpToTheMapEdgeAndReportsSteps() throws Exception {
		Play.enterWorld("jack");
		for (int i = 0; i < 12; i++) Play.step(Keys.RIGHT);
		// After twelve steps right the player is at x 22, and the camera x is 22 * 18 = 396, the
		// tile x times 18.
		assertEquals(22, ClientPlayer.PLAYER.getPos().getX());
		assertEquals(22 * 18f, Cameras.getCoordsPixel().x, 0f);
		for (int i = 0; i < 4; i++) Play.step(Keys.LEFT);
		// Back at x 18 the player's pixel x would be 18 * 18 = 324, yet the camera stays at 360,
		// give or take 2 pixels.
		assertEquals(360f, Cameras.getCoordsPixel().x, 2f);

		// The login below is accepted only if the GameServer saw jack go offline after ESC, since
		// logIn refuses an account that still has a connection. It then restores x 18 from jack's
		// last reported move.
		TestGame.hold(Keys.ESCAPE, 1);
		Play.logIn("jack", "pw");
		TestGame.until(() -> ScreenManager.getCurrentScreen() instanceof GameScreen);
		assertEquals(18, ClientPlayer.PLAYER.getPos().getX());
	}

	@Test
	public void signsTalkAndTriggersAndWarpsTeleport() throws Exception {
		Play.enterWorld("kim");
		Play.step(Keys.RIGHT);
		TestGame.hold(Keys.X, 1);
		// The GameServer answers an interaction with a Sign by sending a MessagePacket holding the
		// sign's text, which ends up in the chat.
		TestGame.until(() -> chat().contains("Welcome to Sunny Island!"));

		walk(Keys.UP, 2);
		walk(Keys.LEFT, 3);
		// The GameServer answers step-on interactions with warps and triggers with an
		// EntityTeleportPacket, so the position is awaited rather than read at once.
		TestGame.until(() -> ClientPlayer.PLAYER.getPos().equals(new Position(40, 22)));

		walk(Keys.DOWN, 5);
		walk(Keys.LEFT, 9);
		Play.step(Keys.UP);
		TestGame.until(() -> "1".equals(Map.getID()) && ScreenManager.getCurrentScreen() instanceof GameScreen);
		assertTrue(ClientPlayer.PLAYER.getPos().equals(new Position(8, 1)));
		Play.step(Keys.UP);
		Play.step(Keys.DOWN);
		TestGame.until(() -> "0".equals(Map.getID()) && ScreenManager.getCurrentScreen() instanceof GameScreen);
		assertTrue(ClientPlayer.PLAYER.getPos().equals(new Position(31, 18)));
	}

	@Test
	public void chatSendsWrapsHidesScrollsAndPrefills() throws Exception {
		Play.enterWorld("lena");
		Field chatFont = ChatBox.class.getDeclaredField("font");
		chatFont.setAccessible(true);
		// The chat font's alignment is read before sending, to check that sending leaves it
		// unchanged.
		int alignY = ((Font) chatFont.get(null)).getAlignY();
		TestGame.hold(Keys.T, 1);
		TestGame.type("hello island");
		TestGame.hold(Keys.ENTER, 1);
		TestGame.until(() -> chat().contains("lena: hello island"));
		assertEquals(alignY, ((Font) chatFont.get(null)).getAlignY());

		TestGame.hold(Keys.T, 1);
		TestGame.type("a long message about the weather on the island, the cave in the rocks and the sea all around it");
		TestGame.click(870, 815);
		// The long message is wrapped over several entries, and the entries at 1 and 2 must share
		// one textNumber.
		TestGame.until(() -> lines().size() == 3);
		assertEquals(lines().get(1).textNumber, lines().get(2).textNumber);

		TestGame.hold(Keys.F1, 1);
		assertTrue(TestGame.drawnInAFrame().contains("images/gui/gamescreen/chat_box_closed.png"));
		TestGame.hold(Keys.F1, 1);
		assertTrue(TestGame.drawnInAFrame().contains("images/gui/gamescreen/chat_box.png"));

		// Four more lines give the chat something to scroll. yChat must drop with UP and come back
		// to its bottom value with DOWN.
		for (int i = 0; i < 4; i++) ChatBox.addToChatBox("line " + i);
		TestGame.hold(Keys.SLASH, 1);
		assertEquals("/", Play.fields(ScreenManager.getCurrentScreen()).get(0).getText());
		int bottom = scroll();
		TestGame.hold(Keys.UP, 1);
		assertTrue(scroll() < bottom);
		TestGame.hold(Keys.DOWN, 1);
		assertEquals(bottom, scroll());
	}

	@Test
	public void otherPlayersAppearMoveDressAndLeave() throws Exception {
		Play.enterWorld("mia");
		// ned is a second client that connects straight to the port. It waits for the
		// EntityAddPacket of its own player, then requests map "0"; the GameServer's sendMap makes
		// each of the two players appear to the other.
		Bot ned = new Bot(Play.port);
		ClientRegisterPacket register = new ClientRegisterPacket();
		register.username = "ned";
		register.password = "pw";
		register.version = Archipelo.VERSION;
		ned.send(register);
		ned.await(EntityAddPacket.class);
		MapDataPacket map = new MapDataPacket();
		map.id = "0";
		ned.send(map);
		TestGame.until(() -> EntityList.getEntityByUsername("ned") instanceof PlayerMP);

		EntityMovePacket move = new EntityMovePacket();
		move.pos = new Position(12, 11);
		move.direction = 3;
		// The GameServer stamps ned's username on the move and relays it to everyone else on map
		// "0".
		ned.send(move);
		TestGame.until(() -> EntityList.getEntityByUsername("ned").getPos().getX() == 12);

		Entity before = EntityList.getEntityByUsername("ned");
		PlayerAppearanceChangePacket outfit = new PlayerAppearanceChangePacket();
		outfit.username = "ned";
		outfit.appearanceChanges = new String[] {"0", "1", "2", "3", "6", "10", "5:c=255,0,0"};
		ned.send(outfit);
		// The GameServer sends mia the change and then an EntityUpdatePacket with a fresh
		// PlayerMP, after which the entity is a new object. Clothes slot 6 must hold the red entry
		// on both the old object and the new one.
		TestGame.until(() -> EntityList.getEntityByUsername("ned") != before);
		assertEquals("5:c=255,0,0", ((PlayerMP) before).clothes[6]);
		assertEquals("5:c=255,0,0", ((PlayerMP) EntityList.getEntityByUsername("ned")).clothes[6]);
		assertTrue(TestGame.drawnInAFrame().containsAll(Arrays.asList("images/items/wearables/hair_1.png",
				"images/gui/display_name_background.png")));

		ned.send(new ClientLogoffPacket());
		TestGame.until(() -> EntityList.getEntityByUsername("ned") == null);
		ned.close();
		// A teleport that comes after the player left changes nothing.
		EntityTeleportPacket late = new EntityTeleportPacket();
		late.username = "ned";
		late.pos = new Position(3, 3);
		// Passing only means that the handler throws nothing for a name no longer in EntityList.
		EntityTeleportHandler.handlePacket(late);
	}

	@Test
	public void mapUpdatesRenameAndChangeClimate() throws Exception {
		Play.enterWorld("olga");
		// Only clients whose loaded map is "0" get the MapUpdatePacket.
		Play.server.command("rename 0 Stormy Isle");
		Play.server.command("climate 0 2");
		TestGame.until(() -> Map.getName().equals("Stormy Isle") && Map.getClimate() == 2);
		assertTrue(TestGame.drawnInAFrame().contains("images/entities/sign_snowy.png"));
		// Climate goes back to 0 because the map is shared with the other tests, one of which
		// expects the grassy sign.
		Play.server.command("climate 0 0");
	}

	@Test
	public void magicalWarpsAreTintedWithTheirRgbColour() throws Exception {
		// libGDX's SpriteBatch needs a GL context when it is built; the class's start() has
		// already started the game.
		Warp warp = new Warp();
		short[] rgb = {255, 128, 0};
		String[] channels = {"red", "green", "blue"};
		for (int i = 0; i < 3; i++) {
			Field channel = Warp.class.getDeclaredField(channels[i]);
			channel.setAccessible(true);
			channel.setShort(warp, rgb[i]);
		}
		// A one-element array lets the anonymous batch hand back the colour. C1 is the colour slot
		// of the first vertex, and a render that never draws leaves 0, which fails.
		float[] tint = new float[1];
		warp.render(new SpriteBatch() {
			@Override
			public void draw(Texture texture, float[] vertices, int offset, int count) {
				tint[0] = vertices[offset + SpriteBatch.C1];
			}
		});
		// 255 gives 1f and 128 gives 128 / 255f, packed with toFloatBits the way the batch stores
		// vertex colours.
		assertEquals(new Color(1f, 128 / 255f, 0f, 1f).toFloatBits(), tint[0], 0f);
	}

	private static void walk(int key, int steps) {
		for (int i = 0; i < steps; i++) Play.step(key);
	}

	@SuppressWarnings("unchecked")
	private static List<ChatMessage> lines() {
		try {
			Field list = ChatBox.class.getDeclaredField("ChatList");
			list.setAccessible(true);
			// The static list is copied so that frames running later do not change what the caller
			// iterates. Reflection errors become unchecked so that chat() can run inside until's
			// lambda.
			return new ArrayList<ChatMessage>((List<ChatMessage>) list.get(null));
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	private static String chat() {
		StringBuilder text = new StringBuilder();
		for (ChatMessage line : lines()) text.append(line.text);
		return text.toString();
	}

	private static int scroll() throws Exception {
		Field yChat = ChatBox.class.getDeclaredField("yChat");
		yChat.setAccessible(true);
		return yChat.getInt(null);
	}
}
