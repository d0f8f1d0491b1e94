/*
 * Checks ClassNameUtil's string helpers: the part after the last separator, splitting once,
 * shortening with an ellipsis and removing a marker character.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class ClassNameUtilTest {

	@Test
	void cutsNamesAndTexts() {
		assertEquals("ClassNameUtilTest", ClassNameUtil.afterLast(ClassNameUtilTest.class.getName(), '.'));
		assertEquals("plain", ClassNameUtil.afterLast("plain", '.'));
		// true splits at the last '=' and false at the first; with no match the second part is
		// empty.
		assertArrayEquals(new String[] { "a=b", "c" }, ClassNameUtil.splitOnce("a=b=c", "=", true));
		assertArrayEquals(new String[] { "a", "b=c" }, ClassNameUtil.splitOnce("a=b=c", "=", false));
		assertArrayEquals(new String[] { "abc", "" }, ClassNameUtil.splitOnce("abc", "=", true));
		assertEquals("short", ClassNameUtil.shorten("short", 24));
		// The result stays within the limit of 5 characters: four letters plus the ellipsis.
		assertEquals("abcd\u2026", ClassNameUtil.shorten("abcdefgh", 5));
		assertEquals("name", ClassNameUtil.stripMarker("\u2605name\u2605", '\u2605'));
	}
}
