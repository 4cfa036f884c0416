/*
 * Runs the login and register forms against a client that has no server on its port and asserts
 * the error code each input leaves. Each Continue click therefore stops either at a form check or
 * at the failed connection. Login keeps its code in an instance field and register in a static
 * one; both are read right after the click.
 */
package net.zenlerix.archipelo.screen;

import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.Input.Keys;

import net.zenlerix.archipelo.TestGame;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Register and login without a server: the forms' own checks, clicked through Continue.
 */
public class FormChecksTest {

	@BeforeClass
	public static void startWithoutServer() throws Exception {
		Play.pointAtFreePort();
		TestGame.start();
	}

	@Test
	public void loginFormChecks() {
		ScreenManager.setScreen(new LoginScreen());
		TestGame.frames(2);
		LoginScreen login = (LoginScreen) ScreenManager.getCurrentScreen();
		Play.fields(login).get(0).setText("");
		Play.fields(login).get(1).setText("");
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
		// The typed "bo b" is stored as "bob" and gives 5, the same code the register form gives
		// for "b.o.b", whose name is also reduced to "bob".
		assertEquals(5, login.error);
		assertEquals("bob", Play.fields(login).get(0).getText());

		// Now both fields pass the form's checks, so Continue tries the port where nothing listens
		// and gives 9. The register form's last case gives 10 the same way.
		TestGame.click(960, 330);
		assertEquals(9, login.error);

		Play.fields(login).get(1).setText("");
		TestGame.frames(1);
		TestGame.click(960, 330);
		assertEquals(2, login.error);
	}

	@Test
	public void registerFormChecks() {
		ScreenManager.setScreen(new RegisterScreen());
		TestGame.frames(2);
		RegisterScreen register = (RegisterScreen) ScreenManager.getCurrentScreen();

		// Each call overwrites all three fields, so no text carries over between cases. The static
		// error keeps its last value, which check reads right after the click.
		assertEquals(4, check(register, "", "", ""));
		assertEquals(2, check(register, "bob", "", ""));
		assertEquals(3, check(register, "", "pw", ""));
		assertEquals(8, check(register, "bob", "pw", ""));
		assertEquals(7, check(register, "bob", "pw", "wp"));
		assertEquals(12, check(register, "*bob", "pw", "pw"));
		assertEquals(1, check(register, "bob", "1234", "1234"));
		assertEquals(6, check(register, "bob", "incorrect", "incorrect"));
		assertEquals(-1, check(register, "defaultuser", "pw", "pw"));
		assertEquals(5, check(register, "b.o.b", "pw", "pw"));
		assertEquals("bob", Play.fields(register).get(0).getText());
		assertEquals(10, check(register, "bob", "pw", "pw"));
	}

	private static int check(RegisterScreen register, String... texts) {
		Play.submit(register, texts);
		return RegisterScreen.error;
	}
}
