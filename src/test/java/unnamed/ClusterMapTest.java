/*
 * Checks ClusterMap, which sorts 2D points into square cells of a grid, keeps cells that meet a
 * point minimum and a filter, and after merge and compact groups touching cells, numbering the
 * groups from 0. Each test calls cluster first, and merge before compact when groups are wanted.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import model.Point2;
import model.Point2d2;

class ClusterMapTest {

	/**
	 * Points on the line y = 1 at the given x values.
	 */
	private static List<Point2d2> points(int... xs) {
		List<Point2d2> list = new ArrayList<>();
		for (int x : xs) {
			list.add(new Point2d2(x, 1.0));
		}
		return list;
	}

	@Test
	void neighbouringCellsMergeIntoOneGroup() {
		// Cells are 4 units wide, so x 1 and 2 fall in cell 0, x 5 in cell 1 and x 41 and 42 in
		// cell 10.
		ClusterMap map = new ClusterMap(new Point2(0f, 0f), 256, 4, 1.0, false);
		// cells 0 and 1 touch, cell 10 stands alone; 300 lies outside
		map.cluster(points(1, 2, 5, 41, 42, 300), 1, null, false, false);
		assertEquals(3, map.getClusters().size());
		map.merge();
		map.compact();
		Map<Integer, List<Cluster>> groups = map.getClusters();
		// Touching cells 0 and 1 join as group 0, and cell 10 becomes group 1.
		assertEquals(2, groups.size());
		assertEquals(2, groups.get(0).size());
		assertEquals(2, groups.get(0).get(0).getPosition());
		assertEquals(5, groups.get(0).get(1).getPosition());
		assertEquals(42, groups.get(1).get(0).getPosition());
	}

	@Test
	void mergedGroupKeepsItsFirstCell() {
		// The grid has 32 / 4 = 8 cells per row, so (17,1) is cell 4, (25,1) cell 6, (9,5) cell 10
		// and (13,5) cell 11; cell 4 touches cell 11 only diagonally and still joins its group.
		ClusterMap map = new ClusterMap(new Point2(0f, 0f), 32, 4, 1.0, true);
		// cells 4 and 10 both touch cell 11; cell 6 stands alone
		map.cluster(List.of(new Point2d2(17, 1), new Point2d2(25, 1), new Point2d2(9, 5), new Point2d2(13, 5)), 1, null,
				false, false);
		map.merge();
		map.compact();
		assertEquals(4, map.getClusters().get(0).get(0).getCell());
		assertEquals(6, map.getClusters().get(1).get(0).getCell());
	}

	@Test
	void filterAndMinimumPointsDropCells(@TempDir Path dir) throws Exception {
		ClusterMap map = new ClusterMap(new Point2(0f, 0f), 256, 4, 1.0, false);
		// The minimum of 2 points drops cell 5 with its lone x = 20, and the filter removes x 100
		// and 101, leaving only cell 0.
		map.cluster(points(1, 2, 20, 100, 101), 2, p -> p.x < 100, false, false);
		map.compact();
		assertEquals(1, map.getClusters().size());
		Path png = dir.resolve("c.png");
		// writeImage reports success and leaves a non-empty PNG at the given path.
		assertTrue(map.writeImage(png.toString(), 50));
		assertTrue(Files.size(png) > 0);
	}
}
