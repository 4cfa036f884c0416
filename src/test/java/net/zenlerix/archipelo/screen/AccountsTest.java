/*
 * Drives the real client against a running game server through the menu, register and login forms,
 * a second connection from Bot, log off, and a kick with a ban. Each test leaves the client on
 * some screen, so each one begins by setting up or entering the screen it needs. The error codes
 * are checked as plain numbers the screens expose.
 */
package net.zenlerix.archipelo.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Input.Buttons;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import gameserver.Bot;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.attribute.PosixFilePermission;
import java.util.Set;

import net.zenlerix.archipelo.TestGame;
import net.zenlerix.archipelo.entity.ClientPlayer;
import net.zenlerix.archipelo.networking.packets.ClientLoginPacket;
import net.zenlerix.archipelo.screen.subscreen.KickedFromServerSubScreen;
import net.zenlerix.archipelo.tools.GameData;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The main menu, register, login, log off and kicks against the game server's stand-in.
 */
public class AccountsTest {

	@BeforeClass
	public static void start() throws Exception {
		// Starts the server as well as the client, unlike the tests that only need the client.
		Play.startWithServer();
	}

	@Test
	public void mainMenuOpensFormsByKeysAndClicksAndQuits() throws Exception {
		ScreenManager.setScreen(new MainMenuScreen());
		TestGame.frames(2);
		// Down then X on the main menu opens the register form.
		TestGame.hold(Keys.DOWN, 1);
		TestGame.hold(Keys.X, 1);
		assertTrue(ScreenManager.getCurrentScreen() instanceof RegisterScreen);
		TestGame.hold(Keys.ESCAPE, 1);
		// After Escape returns to the menu, the click at (960, 480) in interface coordinates opens
		// the login form.
		TestGame.click(960, 480);
		assertTrue(ScreenManager.getCurrentScreen() instanceof LoginScreen);
		TestGame.hold(Keys.ESCAPE, 1);
		// The right mouse button held for one frame on the main menu asks the application to exit,
		// which the proxy only records.
		TestGame.BUTTONS.add(Buttons.RIGHT);
		TestGame.frames(1);
		TestGame.BUTTONS.remove(Buttons.RIGHT);
		assertTrue(TestGame.exited);
	}

	@Test
	public void registerIsAcceptedOnceANameIsFree() throws Exception {
		Play.enterWorld("carol");
		assertEquals("carol", ClientPlayer.PLAYER.getUsername());
		TestGame.hold(Keys.ESCAPE, 1);

		Play.register("carol", "other");
		// RegisterScreen.error is read as a static field here, while LoginScreen keeps error per
		// instance.
		TestGame.until(() -> RegisterScreen.error == 9);
	}

	@Test
	public void loginAnswersAndRememberedLogin() throws Exception {
		LoginScreen login = Play.logIn("nobody", "pw");
		// An unknown name ends in error 6, a wrong password for a known name in 7.
		TestGame.until(() -> login.error == 6);

		Play.enterWorld("erin");
		TestGame.hold(Keys.ESCAPE, 1);
		LoginScreen wrong = Play.logIn("erin", "bad");
		TestGame.until(() -> wrong.error == 7);

		Bot bot = new Bot(Play.port);
		ClientLoginPacket botLogin = new ClientLoginPacket();
		botLogin.username = "erin";
		botLogin.password = "pw";
		botLogin.version = "Alpha (Build 008)";
		bot.send(botLogin);
		// Validity 0 is what the bot gets back when logging in as erin; while that session is
		// open, the client's own login for erin ends in error 8.
		assertEquals(0, bot.await(ClientLoginPacket.class).validity);
		LoginScreen twice = Play.logIn("erin", "pw");
		TestGame.until(() -> twice.error == 8);
		// The bot disconnects before the remembered login below, which must enter the world as
		// erin.
		bot.close();

		ScreenManager.setScreen(new LoginScreen());
		TestGame.frames(2);
		for (Actor actor : ScreenManager.getCurrentScreen().stage.getActors()) {
			// Every checkbox on the login form is ticked, which turns on remembering the login.
			if (actor instanceof CheckBox) ((CheckBox) actor).setChecked(true);
		}
		Play.submit(ScreenManager.getCurrentScreen(), "erin", "pw");
		TestGame.until(() -> ScreenManager.getCurrentScreen() instanceof GameScreen);
		assertEquals("erin", GameData.getUsername());
		// Needs a file system with POSIX permissions; the saved preferences file must not be
		// readable by group or others.
		Set<PosixFilePermission> rights = Files.getPosixFilePermissions(Paths.get(System.getProperty("user.home"), ".prefs", "archipelo"));
		assertFalse(rights.contains(PosixFilePermission.GROUP_READ) || rights.contains(PosixFilePermission.OTHERS_READ));
		ScreenManager.setScreen(new LoginScreen());
		TestGame.frames(2);
		// A fresh login screen shows the saved password in its second text field.
		assertEquals("pw", Play.fields(ScreenManager.getCurrentScreen()).get(1).getText());
	}

	@Test
	public void logOffWithEscReturnsToMenuAndFreesTheName() throws Exception {
		Play.enterWorld("frank");
		TestGame.hold(Keys.ESCAPE, 1);
		// Escape in the world goes straight to the main menu, and the name can be logged in again
		// at once.
		assertTrue(ScreenManager.getCurrentScreen() instanceof MainMenuScreen);
		Play.logIn("frank", "pw");
		TestGame.until(() -> ScreenManager.getCurrentScreen() instanceof GameScreen);
	}

	@Test
	public void kickShowsReasonAndBanRefusesLogin() throws Exception {
		Play.enterWorld("gina");
		long before = System.currentTimeMillis();
		// The 5 is a ban length in minutes: the login check below expects the ban to end at least
		// 5 × 60000 ms after the kick.
		Play.server.command("kick gina 5 cheating");
		TestGame.until(() -> ScreenManager.getPrioritizedSubScreen() instanceof KickedFromServerSubScreen);
		assertTrue(ScreenManager.getCurrentScreen() instanceof MainMenuScreen);
		boolean reasonShown = false;
		for (Actor actor : ScreenManager.getPrioritizedSubScreen().stage.getActors()) {
			if (actor instanceof Label) reasonShown |= ((Label) actor).getText().toString().startsWith("Reason: cheating\nBanned Until: ");
		}
		assertTrue(reasonShown);
		TestGame.hold(Keys.ESCAPE, 1);
		assertNull(ScreenManager.getPrioritizedSubScreen());
		// Two sub-screens are stacked; the test relies on the first one still being found under ID
		// 0 after it closes the earlier kick screen.
		ScreenManager.addSubScreen(new KickedFromServerSubScreen("first", 0));
		ScreenManager.addSubScreen(new KickedFromServerSubScreen("second", 0));
		TestGame.frames(1);
		ScreenManager.getSubScreenByID(0).close();
		// Closing one leaves the other on top, and one Escape then clears it, leaving none.
		TestGame.hold(Keys.ESCAPE, 1);
		assertNull(ScreenManager.getPrioritizedSubScreen());

		LoginScreen banned = Play.logIn("gina", "pw");
		TestGame.until(() -> banned.error == 11);
		// before was taken ahead of the command, so this holds however long the kick takes to
		// arrive.
		assertTrue(banned.bannedUntil >= before + 5 * 60000);
	}
}
