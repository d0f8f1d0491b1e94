/*
 * Checks that joinCells puts the separator after each cell, turns a tab or newline inside a cell
 * into a space and writes a null cell as an empty string.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class ExportWriterTest {

	@Test
	void cellsAreJoinedWithoutSeparatorsInside() {
		assertEquals("a\tb c\t", ExportWriter.joinCells(new String[] { "a", "b\tc", null }, "\t"));
		assertEquals("x;y z", ExportWriter.joinCells(new String[] { "x", "y\nz" }, ";"));
	}
}
