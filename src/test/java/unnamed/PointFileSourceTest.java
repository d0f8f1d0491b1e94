/*
 * Checks `PointFileSource` loading points from text files: the count and bounds in a session
 * frame, pickability from a quality filter, progress callbacks, the effect of the flag and number
 * arguments, and failed loads that return null while keeping the points from the last good load.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import dialog.ItemFilter;
import model.Matrix4;
import storage.PickFilters;

class PointFileSourceTest {

	@Test
	void loadsPointsIntoTheSessionFrameWithQualityAndLimits(@TempDir Path dir) throws Exception {
		Path file = dir.resolve("p.pts");
		// The lines mix a lone "3", space- and comma-separated points, a text line and an optional
		// fourth quality column; three points are loaded from them.
		Files.writeString(file, "3\n1 2 3 0\n4,5,6\nheader x\n7 8 9 5\n");
		Matrix4 m = new Matrix4();
		m.setIdentity();
		m.setTranslation(new org.jogamp.vecmath.Vector3d(10, 0, 0)); // frame origin at x = 10
		ItemRef session = new ItemRef("s", m);
		List<Integer> progress = new ArrayList<>();
		int[] loaded = {-1};
		LoadCallback callback = new LoadCallback() {
			public void progress(Path f, int percent) { progress.add(percent); }
			public void loaded(Path f, int count) { loaded[0] = count; }
		};
		PointFileSource source = new PointFileSource();
		Attributes2 result = source.load(List.of(new ItemFilter(null, null)), false, 0, file, null, session,
				PickFilters.pickableFilterPointQuality, callback);
		assertEquals(3, result.get(PointFileSource.COUNT));
		assertEquals(3, loaded[0]);
		assertEquals(100, progress.get(progress.size() - 1));
		// The points' x values 1, 4 and 7 are taken relative to the session frame at x = 10,
		// giving -9, -6 and -3, which bound the result.
		Transform bounds = (Transform) result.get(PointFileSource.BOUNDS);
		assertEquals(-9.0, bounds.getMin().x, 1e-9);
		assertEquals(-3.0, bounds.getMax().x, 1e-9);
		// Pickability follows load order: the first point's quality 0 fails, the second has none,
		// and the third's quality 5 passes.
		assertFalse(source.isPickable(0)); // quality 0 below the minimum
		assertTrue(source.isPickable(1)); // no quality value
		assertTrue(source.isPickable(2));

		// With the flag set and 1 passed, four points come back and the fourth has x = 1.0; the
		// plain load that follows is back to three, so each load replaces the points.
		source.load(null, true, 1, file, null, null, null, null);
		assertEquals(4, source.getPoints().size());
		assertEquals(1.0, source.getPoints().get(3).x, 1e-9);
		source.load(null, false, 0, file, null, null, null, null);
		assertEquals(3, source.getPoints().size());
		// A file that does not exist gives null.
		assertNull(source.load(null, false, 0, dir.resolve("missing.pts"), null, null, null, null));
	}

	@Test
	void failedLoadKeepsThePointsLoadedBefore(@TempDir Path dir) throws Exception {
		Path good = dir.resolve("p.pts");
		Files.writeString(good, "1 2 3 0\n4 5 6\n");
		Path bad = dir.resolve("bad.pts");
		// The first line of the bad file is a valid point, but the load still fails as a whole.
		Files.write(bad, new byte[] { '7', ' ', '8', ' ', '9', '\n', (byte) 0xFF, '\n' });
		PointFileSource source = new PointFileSource();
		source.load(null, false, 0, good, null, null, PickFilters.pickableFilterPointQuality, null);
		// The failed load returns null and leaves the two earlier points and their pickability
		// untouched.
		assertNull(source.load(null, false, 0, bad, null, null, null, null));
		assertEquals(2, source.getPoints().size());
		assertFalse(source.isPickable(0));
		assertTrue(source.isPickable(1));
	}
}
