/*
 * Checks, against a started client, how item declarations parse and write back, which characters
 * usernames keep, and which tile and element ids the registry resolves.
 */
package net.zenlerix.archipelo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.Color;

import net.zenlerix.archipelo.item.Item;
import net.zenlerix.archipelo.item.ItemDeclaration;
import net.zenlerix.archipelo.item.ItemList;
import net.zenlerix.archipelo.screen.Play;
import net.zenlerix.archipelo.tools.StringValidator;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The rules the jobs rest on: item declarations, username characters and world lookups.
 */
public class RulesTest {

	@BeforeClass
	public static void start() throws Exception {
		// Called before TestGame.start, because the start walks the loading screen, which tries to
		// connect.
		Play.pointAtFreePort();
		TestGame.start();
	}

	@Test
	public void itemDeclarationsParseAndWriteBack() {
		// Spaces around the colons are tolerated; "3x2" yields id 3 with strength 2, a bare "5"
		// yields id 5, and 255,0,0 becomes the colour 1,0,0,1.
		Item hair = ItemDeclaration.getItemFromDeclaration("hair_1 : t=\"Big Hair\" :c=255,0,0:e=3x2,5");
		assertEquals(4, hair.getID());
		assertEquals("Big Hair", hair.getTitle());
		assertEquals(new Color(1f, 0f, 0f, 1f), hair.getColor());
		assertEquals(2, hair.getEnhancements()[0].getStrength());
		assertEquals(5, hair.getEnhancements()[1].getID());
		// Parsing builds a new item, so the registry's own item 4 keeps its title.
		assertEquals("Medium Length Cut", ItemList.getItemByID(4).getTitle());
		// Writing back normalises the text: numeric id first, then title, enhancements and colour,
		// with alpha 255 added.
		assertEquals("4:t=\"Big Hair\":e=3x2,5:c=255,0,0,255", ItemDeclaration.getDeclarationFromItem(hair));
		assertEquals("6", ItemDeclaration.getDeclarationFromItem(ItemDeclaration.getItemFromDeclaration("6")));

		// Rejected: an unknown id, a blank string, an empty field between colons, and a colour
		// with only two parts.
		assertNull(ItemDeclaration.getItemFromDeclaration("99"));
		assertNull(ItemDeclaration.getItemFromDeclaration(" "));
		assertNull(ItemDeclaration.getItemFromDeclaration("4::t=\"x\""));
		assertFalse(ItemDeclaration.isItemDeclarationValid("4:c=1,2"));
	}

	@Test
	public void usernamesKeepLettersDigitsAndUnderscores() {
		assertTrue(StringValidator.STRICTNESS_USERNAME.isStringValid("Bob_42"));
		assertFalse(StringValidator.STRICTNESS_USERNAME.isStringValid("Bob 42"));
		assertEquals("Bob42", StringValidator.STRICTNESS_USERNAME.cleanString("B.o b!4\u00e92"));
	}

	@Test
	public void worldLookupsFindRegisteredTypesOnly() {
		assertTrue(Assets.getTileByID("1").swimmable);
		assertTrue(Assets.getTileByID("2").speedMultiplier > 0);
		assertTrue(Assets.getTileByID("3").collidable);
		// Row 1 is the tree's trunk, which the registry marks as blocking.
		assertEquals(1, Assets.getElementByID("1").collidable[1][0]);
		assertNull(Assets.getTileByID("42"));
		assertNull(Assets.getElementByID(""));
		assertNull(Assets.getElementByID(null));
	}
}
