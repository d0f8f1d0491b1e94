/*
 * Checks that a key without a translation is returned as itself, and that {0}-style placeholders
 * are filled only by format or by the constructor that takes arguments. Also checks that setting
 * the locale and calling init work across both message classes.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Locale;

import org.junit.jupiter.api.Test;

class MessagesTest {

	@Test
	void unknownKeysStandForThemselvesAndTakeArguments() {
		// The locale is set through Messages2 and read back through Messages, so the two share one
		// locale.
		Messages2.setLocale(Locale.ROOT);
		assertEquals("some.key", Messages.get("some.key"));
		assertEquals("some.key", Messages2.text("some.key"));
		assertEquals("{0} files", Messages.get("{0} files"));
		assertEquals("3 files", Messages.format("{0} files", 3));
		assertEquals("3 files", new Messages("{0} files", 3).toString());
		assertEquals("", Messages.EMPTY.toString());
		assertEquals("", Messages.NONE.toString());
		assertEquals("built text", new Messages(null, "built text").toString());
		assertEquals("a {0} b", new TextContent("a {0} b").toString());
		assertEquals(Locale.ROOT, Messages.getLocale());
		// init() puts the locale back to the JVM default.
		Messages2.init();
		assertEquals(Locale.getDefault(), Messages2.getLocale());
	}
}
