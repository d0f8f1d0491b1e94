/*
 * Tests the kinds of indexing input. Each kind lists its source files from settings, recursing
 * into sub folders and keeping only its own file types, with an optional filter. Text point files
 * are read, and source bounds are computed. Scan-file kinds take the opened files as sources and
 * add them to those already listed.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import model.Point32;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Sources of an indexing job and the reading of text point files. */
class InputKindTest {

	@Test
	void listsTheTextSourcesAndTheirBounds(@TempDir Path dir) throws Exception {
		Files.createDirectories(dir.resolve("sub"));
		// The first line is a point count of 2, not a point. The second point has extra columns
		// after its fourth value.
		Files.writeString(dir.resolve("b.pts"), "2\n1 2 3 0.5\n-1 0 4 0.2 10 20 30\n");
		Files.writeString(dir.resolve("sub/a.xyz"), "0 0 0\n");
		Files.writeString(dir.resolve("notes.txt"), "1 2 3\n");
		EncoderSettings s = new EncoderSettings();
		s.sourceDir = dir;
		// PTS takes only .pts files, so 1. The .xyz file and notes.txt are left out.
		List<InputSource> pts = InputKind.PTS.listSources(null, s);
		assertEquals(1, pts.size());
		// The locator kind takes both .pts and .xyz, including the file in sub, but not .txt. The
		// second source has index 1.
		List<InputSource> loc = InputKind.LOCATORS.listSources(null, s);
		assertEquals(2, loc.size());
		assertEquals(1, loc.get(1).index());
		// The filter keeps only sources whose file names start with b.
		s.entryFilter = src -> src.file().getName().startsWith("b");
		assertEquals(1, InputKind.LOCATORS.listSources(null, s).size());

		List<Point32> points = new ArrayList<>();
		// Two points come back, so the leading count line is not read as a point.
		assertEquals(2, InputKind.forEachTextPoint(dir.resolve("b.pts"), points::add));
		assertEquals(-1, points.get(1).x);
		List<Transform> bounds = InputKind.PTS.transforms(pts, s);
		assertEquals(1, bounds.size());
		// The bounds of (1, 2, 3) and (-1, 0, 4) give a centre of ((1 - 1) / 2, (2 + 0) / 2, (3 +
		// 4) / 2) = (0, 1, 3.5).
		assertEquals(new Point32(0, 1, 3.5), bounds.get(0).center());
	}

	@Test
	void scanFileJobsTakeTheOpenedFilesAsSources(@TempDir Path dir) {
		EncoderSettings s = new EncoderSettings();
		// An opened scan file is expected to become the first entry of s.sources.
		ScanSource opened = () -> dir.resolve("a.e57").toFile();
		s.audioFiles = List.of(opened);
		List<InputSource> sources = InputKind.E57.listSources(null, s);
		assertEquals(1, sources.size());
		assertEquals(dir.resolve("a.e57").toFile(), s.sources.get(0).file());
	}

	@Test
	void scanFilesJoinTheListedStationArchives(@TempDir Path dir) {
		EncoderSettings s = new EncoderSettings();
		s.sources = new ArrayList<>(List.of(new InputSource(dir.resolve("a.zip").toFile(), 0)));
		ScanSource opened = () -> dir.resolve("b.e57").toFile();
		s.audioFiles = List.of(opened);
		// One archive already listed plus one opened file gives 2 sources.
		assertEquals(2, InputKind.MULTI_SOURCE.listSources(null, s).size());
	}
}
