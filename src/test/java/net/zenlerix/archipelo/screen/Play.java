/*
 * Shared helpers that steer the client through its own screens and hold, in static fields, the
 * GameServer and port of the running test class. pointAtFreePort and startWithServer set up the
 * connection. register, logIn and enterWorld build on submit, which relies on fields listing a
 * screen's text fields in stage order. step moves the player by one tile.
 */
package net.zenlerix.archipelo.screen;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;

import gameserver.GameServer;

import java.io.File;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import net.zenlerix.archipelo.Archipelo;
import net.zenlerix.archipelo.Settings;
import net.zenlerix.archipelo.TestGame;
import net.zenlerix.archipelo.entity.ClientPlayer;
import net.zenlerix.archipelo.networking.Networking;
import net.zenlerix.archipelo.screen.subscreen.PlayerCreatorSubScreen;

/**
 * What a player does over and over in the tests, through the screens' own controls.
 */
public class Play {

	public static GameServer server;
	public static int port;

	/**
	 * Points the client at a free port of this machine and returns that port.
	 */
	public static int pointAtFreePort() throws Exception {
		// Port 0 lets the system pick a free port. The socket closes when the try ends, so a
		// GameServer can then bind the port, and tests without one get no answer from it.
		try (ServerSocket free = new ServerSocket(0)) {
			Settings.setServerAddress("127.0.0.1");
			Settings.setServerPort(free.getLocalPort());
			return free.getLocalPort();
		}
	}

	/**
	 * Starts the stand-in, accepting the given client version, and the client against it.
	 */
	public static GameServer startWithServer(String version) throws Exception {
		port = pointAtFreePort();
		// The map folder path is relative, so the tests must run from the directory that holds
		// stubs.
		server = new GameServer(port, version, new File("stubs/maps"));
		TestGame.start();
		return server;
	}

	public static GameServer startWithServer() throws Exception {
		return startWithServer(Archipelo.VERSION);
	}

	static List<TextField> fields(Screen screen) {
		List<TextField> fields = new ArrayList<TextField>();
		for (Actor actor : screen.stage.getActors()) {
			if (actor instanceof TextField) fields.add((TextField) actor);
		}
		return fields;
	}

	/**
	 * Fills the screen's text fields in order and clicks Continue.
	 */
	static void submit(Screen screen, String... texts) {
		for (int i = 0; i < texts.length; i++) fields(screen).get(i).setText(texts[i]);
		TestGame.frames(1);
		TestGame.click(960, 330);
	}

	static RegisterScreen register(String name, String password) {
		ScreenManager.setScreen(new RegisterScreen());
		TestGame.frames(2);
		RegisterScreen register = (RegisterScreen) ScreenManager.getCurrentScreen();
		// error is static and outlives the screen. It is reset so that callers wait for the new
		// answer, as OutOfDateTest waits for 11, instead of seeing an old value.
		RegisterScreen.error = 0;
		submit(register, name, password, password);
		return register;
	}

	static LoginScreen logIn(String name, String password) {
		ScreenManager.setScreen(new LoginScreen());
		TestGame.frames(2);
		LoginScreen login = (LoginScreen) ScreenManager.getCurrentScreen();
		submit(login, name, password);
		return login;
	}

	/**
	 * Logs off if in the game, registers a new player and picks the default appearance.
	 */
	static void enterWorld(String name) throws InterruptedException {
		// Tests that share one client log off first, so the new name can register and enter.
		if (ScreenManager.getCurrentScreen() instanceof GameScreen) Networking.logoff();
		register(name, "pw");
		TestGame.until(() -> ScreenManager.getPrioritizedSubScreen() instanceof PlayerCreatorSubScreen);
		TestGame.hold(Keys.UP, 1);
		TestGame.hold(Keys.X, 1);
		TestGame.until(() -> ClientPlayer.PLAYER.isChangedAppearance());
	}

	/**
	 * Holds the key until the player starts a step, then lets the step end.
	 */
	static void step(int key) {
		TestGame.KEYS.add(key);
		// Neither loop fails. A blocked step just gives up after 10 frames without movement, and a
		// step still running after 60 frames is left running, so callers check the position
		// themselves.
		for (int i = 0; i < 10 && !ClientPlayer.PLAYER.isMoving(); i++) TestGame.frames(1);
		TestGame.KEYS.remove(key);
		for (int i = 0; i < 60 && ClientPlayer.PLAYER.isMoving(); i++) TestGame.frames(1);
	}
}
