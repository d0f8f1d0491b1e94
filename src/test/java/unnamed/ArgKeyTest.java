/*
 * Checks ArgKey.parse, which turns a command-line array into a map from known options to their
 * values.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Map;

import org.junit.jupiter.api.Test;

class ArgKeyTest {

	@Test
	void readsOptionsInBothFormsAndSkipsOthers() {
		// Both "-input /in" and "-OUTPUT=/out" are read, upper case included, while "x" and
		// "-other y" are skipped, leaving two entries.
		Map<ArgKey, String> map = ArgKey.parse(new String[] { "x", "-input", "/in", "-OUTPUT=/out", "-other", "y" });
		assertEquals("/in", map.get(ArgKey.FOLDER_INPUT_PATH));
		assertEquals("/out", map.get(ArgKey.FOLDER_OUTPUT_PATH));
		assertEquals(2, map.size());
	}

	@Test
	void optionWithoutValueOrNoArgumentsGiveNothing() {
		// An option with no value after it, and a null array, each give an empty map.
		assertTrue(ArgKey.parse(new String[] { "-input" }).isEmpty());
		assertTrue(ArgKey.parse(null).isEmpty());
	}

	@Test
	void laterOptionWins() {
		// A repeated option keeps the later value.
		Map<ArgKey, String> map = ArgKey.parse(new String[] { "-output", "a", "-output", "b" });
		assertEquals("b", map.get(ArgKey.FOLDER_OUTPUT_PATH));
	}
}
