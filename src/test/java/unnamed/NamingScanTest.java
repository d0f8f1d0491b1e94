package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;

import org.junit.jupiter.api.Test;

/** Output names of the scans of the scan import tool. */
class NamingScanTest {

	@Test
	void buildsTheNameFromTheChosenParts() {
		// the scan file does not exist: the position stays unknown
		NamingScan scan = new NamingScan(null, new File("missing.e57"), 2, "station", 7, true);
		assertEquals(NamingScan.NO_POSITION, scan.getPosition());
		assertEquals(2, scan.getIndex());
		assertEquals("station_7", scan.buildOutputName(7, true, true, false, false, 0, "x"));
		assertEquals("7_station", scan.buildOutputName(7, true, true, false, false, 1, "x"));
		assertEquals("station_7", scan.buildOutputName(7, true, true, false, false, -1, "x"));
		assertEquals("pre_station_pre", scan.buildOutputName(7, true, false, true, true, 0, " pre "));
		assertEquals("12", scan.buildOutputName(12, false, true, false, false, 0, ""));
		assertEquals("station", scan.buildOutputName(12, false, false, true, false, 0, ""), "no part: the base name");
	}
}
