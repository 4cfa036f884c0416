/*
 * Feeds game-controller events straight into the client's registered listener and simulates held
 * mouse buttons, the Android back key and touches, then checks which screen results and whether an
 * exit was asked for. The static Android flag is always restored in a finally block, so later
 * tests run as desktop.
 */
package net.zenlerix.archipelo.screen;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Input.Buttons;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.controllers.Controller;
import com.badlogic.gdx.controllers.ControllerListener;

import java.lang.reflect.Proxy;

import net.zenlerix.archipelo.Archipelo;
import net.zenlerix.archipelo.Controls;
import net.zenlerix.archipelo.TestGame;
import net.zenlerix.archipelo.screen.subscreen.KickedFromServerSubScreen;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * A game controller's buttons and the on-screen touch buttons drive the menus.
 */
public class ControlsTest {

	@BeforeClass
	public static void start() throws Exception {
		Play.pointAtFreePort();
		TestGame.start();
	}

	@Test
	public void xboxButtonsActLikeTheKeys() {
		ScreenManager.setScreen(new MainMenuScreen());
		TestGame.frames(2);
		// The fake controller answers getName and returns null for everything else, so a listener
		// method that asks it for a primitive value would throw.
		Controller xbox = (Controller) Proxy.newProxyInstance(Controller.class.getClassLoader(), new Class<?>[] {Controller.class},
				(proxy, method, args) -> method.getName().equals("getName") ? "Xbox 360 Controller" : null);
		// peek gives the last listener added to the Array, which is the client's.
		ControllerListener listener = TestGame.CONTROLLER_LISTENERS.peek();
		for (int button : new int[] {Controls.XBOX_BUTTON_DPAD_DOWN, Controls.XBOX_BUTTON_A}) {
			listener.buttonDown(xbox, button);
			listener.buttonUp(xbox, button);
		}
		// Both presses and releases arrive before this frame; the one frame then opens the
		// register form.
		TestGame.frames(1);
		assertTrue(ScreenManager.getCurrentScreen() instanceof RegisterScreen);

		// Start closes the window on top, and only that.
		TestGame.exited = false;
		ScreenManager.setScreen(new MainMenuScreen());
		ScreenManager.addSubScreen(new KickedFromServerSubScreen("idle", 0));
		TestGame.frames(2);
		listener.buttonDown(xbox, Controls.XBOX_BUTTON_START);
		listener.buttonUp(xbox, Controls.XBOX_BUTTON_START);
		// Checked with no frame rendered after the press, so Start acts inside the listener call.
		assertNull(ScreenManager.getPrioritizedSubScreen());
		assertFalse(TestGame.exited);
	}

	/**
	 * Back taps once per press: the right mouse button held, then the Android back key twice.
	 */
	@Test
	public void backTapsOncePerPress() {
		TestGame.exited = false;
		ScreenManager.setScreen(new RegisterScreen());
		TestGame.frames(2);
		TestGame.BUTTONS.add(Buttons.RIGHT);
		// Three frames with the button held still count as one back, so the register form goes
		// back to the menu and does not go on to exit.
		TestGame.frames(3);
		TestGame.BUTTONS.remove(Buttons.RIGHT);
		TestGame.frames(1);
		assertTrue(ScreenManager.getCurrentScreen() instanceof MainMenuScreen);
		assertFalse(TestGame.exited);

		Archipelo.ANDROID_VERSION = true;
		try {
			ScreenManager.setScreen(new RegisterScreen());
			TestGame.frames(2);
			TestGame.hold(Keys.BACK, 1);
			assertTrue(ScreenManager.getCurrentScreen() instanceof MainMenuScreen);
			// A second back press on the main menu asks to exit.
			TestGame.hold(Keys.BACK, 1);
			assertTrue(TestGame.exited);
		} finally {
			Archipelo.ANDROID_VERSION = false;
		}
	}

	@Test
	public void touchButtonsAreDrawnAndHitOnAndroid() {
		Archipelo.ANDROID_VERSION = true;
		try {
			ScreenManager.setScreen(new MainMenuScreen());
			TestGame.frames(2);
			assertTrue(TestGame.drawnInAFrame().contains("images/androidbuttons/D-Pad_NoState.png"));
			// In window coordinates the two touches land at (266, 490) and then (1100, 333);
			// together they open the register form.
			TestGame.touch(400, 736);
			TestGame.touch(1650, 500);
			assertTrue(ScreenManager.getCurrentScreen() instanceof RegisterScreen);
		} finally {
			Archipelo.ANDROID_VERSION = false;
		}
	}
}
