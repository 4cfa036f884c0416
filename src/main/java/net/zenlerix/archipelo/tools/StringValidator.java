/*
 * Each instance compiles one pattern matching a single forbidden character; validation looks for
 * any match, and cleaning deletes every match.
 */
package net.zenlerix.archipelo.tools;

import java.util.regex.Pattern;

/**
 * Checks text against the characters a strictness allows.
 */
public class StringValidator {

	/**
	 * Usernames hold only letters, digits and underscores.
	 */
	public static final StringValidator STRICTNESS_USERNAME = new StringValidator("[^A-Za-z0-9_]");

	private final Pattern invalidCharacter;

	private StringValidator(String invalidCharacter) {
		this.invalidCharacter = Pattern.compile(invalidCharacter);
	}

	/**
	 * @return true if text holds no character this strictness forbids
	 */
	public boolean isStringValid(String text) {
		// One forbidden character is enough: "Bob 42" finds the space and fails, while "Bob_42"
		// finds nothing and passes.
		return !invalidCharacter.matcher(text).find();
	}

	/**
	 * @return text without the characters this strictness forbids
	 */
	public String cleanString(String text) {
		// "B.o b!4é2" loses the dot, space, bang and é, leaving "Bob42"; non-ASCII letters count
		// as forbidden.
		return invalidCharacter.matcher(text).replaceAll("");
	}
}
