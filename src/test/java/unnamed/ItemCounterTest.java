/*
 * Tests projecting and counting the points of render items whose data is a tree of nodes.
 * Projection visits parents before children and skips any subtree the item's filter rejects. An
 * item with no tree gives a projection result. A counter totals the points of its items, and the
 * total follows a node filter and a weight.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Counting the points of a render pass over the node trees of its items. */
class ItemCounterTest {

	/**
	 * Builds a node holding the given number of samples, so each test controls every node's point
	 * count.
	 */
	private static Dataset node(String name, int points, Path dir) {
		Dataset node = new Dataset(name, name, 0, 0, dir.resolve(name).toFile());
		for (int i = 0; i < points; i++) node.add(new Sample.Record(i, 0, 0, 0, 0, 0, 0, 0));
		return node;
	}

	/**
	 * Wraps a predicate as an item filter that always reports orthographic mode.
	 */
	private static ItemFilter filter(java.util.function.Predicate<DataElement> test) {
		return new ItemFilter() {
			@Override
			public boolean test(DataElement e) {
				return test.test(e);
			}

			@Override
			public ProjectionMode getMode() {
				return ProjectionMode.ORTHOGRAPHIC;
			}
		};
	}

	@Test
	void itemsProjectTheirNodesParentsFirstAndDropRejectedSubtrees(@TempDir Path dir) {
		Dataset root = node("r", 1, dir);
		Dataset a = root.addChild(node("a", 2, dir));
		a.addChild(node("aa", 4, dir));
		root.addChild(node("b", 8, dir));
		// The item's filter rejects a, so neither a nor its child aa is visited.
		RenderItem item = new RenderItem(null, new Tree(root, "doc", null), null,
				filter(e -> e != a), null);
		List<String> seen = new ArrayList<>();
		// Joins the item's filter with one that accepts names of a single letter.
		ItemFilter both = item.getFilter(filter(e -> ((Dataset) e).getName().length() == 1));
		assertEquals(RenderResult.SUCCESS, item.project(e -> both.test(e) && seen.add(((Dataset) e).getName())));
		// Parents come first, r before b, and a's subtree is absent.
		assertEquals(List.of("r", "b"), seen);
		assertEquals(ProjectionMode.ORTHOGRAPHIC, both.getMode());
		// An item with no tree cannot project and reports PROJECTION.
		assertEquals(RenderResult.PROJECTION, new RenderItem(null, null, null, null, null).project(e -> true));
		assertNull(item.getSampleFilter(root), "no clip box: every point");
	}

	@Test
	void countsThePointsOfTheFirstItemsCappedByTheWeight(@TempDir Path dir) {
		Dataset root = node("r", 3, dir);
		root.addChild(node("a", 5, dir));
		Dataset other = node("o", 100, dir);
		List<RenderItem> items = List.of(new RenderItem(null, new Tree(root, "d", null), null, null, null),
				new RenderItem(null, new Tree(other, "e", null), null, null, null));
		ItemCounter counter = new ItemCounter(1, items);
		counter.setFilter(null);
		// Only the first item's tree is counted, giving 3 + 5 = 8. The second item's 100 points
		// are left out.
		assertEquals(8, counter.getTotal());
		assertEquals(4.0, counter.getDensity(), 1e-9);
		assertTrue(counter.getAllocated() > 0);
		counter.setFilter(filter(e -> e == root));
		// Filtering to the root alone leaves its 3 points.
		assertEquals(3, counter.getTotal());
		counter.setWeight(2);
		// A weight of 2 brings the expected total down from 3 to 2.
		assertEquals(2, counter.getTotal());
	}
}
