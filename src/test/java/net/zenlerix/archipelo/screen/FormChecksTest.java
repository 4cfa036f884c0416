package net.zenlerix.archipelo.screen;

import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import net.zenlerix.archipelo.Settings;
import net.zenlerix.archipelo.TestGame;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Jobs 3 and 4 without a server: the forms' own checks, clicked through Continue.
 */
public class FormChecksTest {

	@BeforeClass
	public static void startWithoutServer() throws Exception {
		try (ServerSocket free = new ServerSocket(0)) {
			Settings.setServerPort(free.getLocalPort());
		}
		Settings.setServerAddress("127.0.0.1");
		TestGame.start();
	}

	@Test
	public void loginFormChecks() {
		ScreenManager.setScreen(new LoginScreen());
		TestGame.frames(2);
		LoginScreen login = (LoginScreen) ScreenManager.getCurrentScreen();
		fields(login).get(0).setText("");
		fields(login).get(1).setText("");
		TestGame.frames(1);

		TestGame.click(960, 330);
		assertEquals(4, login.error);

		TestGame.click(950, 800);
		TestGame.type("pw");
		TestGame.click(960, 330);
		assertEquals(3, login.error);

		TestGame.hold(Keys.UP, 1);
		TestGame.type("bo b");
		TestGame.click(960, 330);
		assertEquals(5, login.error);
		assertEquals("bob", fields(login).get(0).getText());

		TestGame.click(960, 330);
		assertEquals(9, login.error);

		fields(login).get(1).setText("");
		TestGame.frames(1);
		TestGame.click(960, 330);
		assertEquals(2, login.error);
	}

	@Test
	public void registerFormChecks() {
		ScreenManager.setScreen(new RegisterScreen());
		TestGame.frames(2);
		RegisterScreen register = (RegisterScreen) ScreenManager.getCurrentScreen();

		assertEquals(4, submit(register, "", "", ""));
		assertEquals(2, submit(register, "bob", "", ""));
		assertEquals(3, submit(register, "", "pw", ""));
		assertEquals(8, submit(register, "bob", "pw", ""));
		assertEquals(7, submit(register, "bob", "pw", "wp"));
		assertEquals(12, submit(register, "*bob", "pw", "pw"));
		assertEquals(1, submit(register, "bob", "1234", "1234"));
		assertEquals(6, submit(register, "bob", "incorrect", "incorrect"));
		assertEquals(-1, submit(register, "defaultuser", "pw", "pw"));
		assertEquals(5, submit(register, "b.o.b", "pw", "pw"));
		assertEquals("bob", fields(register).get(0).getText());
		assertEquals(10, submit(register, "bob", "pw", "pw"));
	}

	private static int submit(RegisterScreen register, String name, String password, String confirmation) {
		List<TextField> fields = fields(register);
		fields.get(0).setText(name);
		fields.get(1).setText(password);
		fields.get(2).setText(confirmation);
		TestGame.frames(1);
		TestGame.click(960, 330);
		return RegisterScreen.error;
	}

	static List<TextField> fields(Screen screen) {
		List<TextField> fields = new ArrayList<TextField>();
		for (Actor actor : screen.stage.getActors()) {
			if (actor instanceof TextField) fields.add((TextField) actor);
		}
		return fields;
	}
}
