/*
 * Checks the key/value parsing of ScanSupport through a ProfileSection. A key is split from its
 * value by a space or '=', and blank lines and '#' lines are skipped. getDouble returns the given
 * default for a missing key or a value that does not parse as a number.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

class ScanSupportTest {

	@Test
	void parsesKeyValueLinesAndSkipsComments() {
		ScanSupport section = new ProfileSection();
		section.parse(new String[] { "VERSION 100001", "# note", "", "tolerance=0.002", "levels 5" });
		assertEquals("100001", section.get("VERSION"));
		assertEquals(0.002, section.getDouble("tolerance", 0), 1e-12);
		assertEquals(5.0, section.getDouble("levels", 0), 1e-12);
		assertEquals(7.0, section.getDouble("missing", 7.0), 1e-12);
		// The comment line does not leave a '#' key behind.
		assertNull(section.get("#"));
	}

	@Test
	void aNonNumericValueGivesTheFallback() {
		ScanSupport section = new ScanSupport();
		section.set("tolerance", "fine");
		// fine cannot be parsed as a number, so the default 1.5 comes back.
		assertEquals(1.5, section.getDouble("tolerance", 1.5), 1e-12);
	}
}
