/*
 * Starts a GameServer that accepts only "Beta (Build 009)", so both forms get the out-of-date
 * answer naming that version; until is used because the answers come over the network.
 */
package net.zenlerix.archipelo.screen;

import static org.junit.Assert.assertEquals;

import net.zenlerix.archipelo.TestGame;

import org.junit.Test;

/**
 * Register and login: a server on another version refuses both forms and names its version.
 */
public class OutOfDateTest {

	@Test
	public void serverOnAnotherVersionAnswersOutOfDate() throws Exception {
		Play.startWithServer("Beta (Build 009)");
		Play.register("rita", "pw");
		TestGame.until(() -> RegisterScreen.error == 11);
		assertEquals("Beta (Build 009)", RegisterScreen.version);

		LoginScreen login = Play.logIn("rita", "pw");
		TestGame.until(() -> login.error == 10);
		assertEquals("Beta (Build 009)", login.version);
	}
}
