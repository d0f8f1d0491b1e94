/*
 * Tests the Dataset octree node: samples written to its data file and read back, and traversal in
 * several orders. A DataTree built over a root counts nodes and samples and releases them to disk.
 * Samples added to a node reach its file through finish or the tree's release, so the tests check
 * file lengths in multiples of Sample.Record.BYTES.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Octree nodes: samples kept on disk, traversal orders and counts. */
class DatasetTest {

	/**
	 * Builds a node whose name doubles as its second argument and whose data file is the name plus
	 * ".bin" in the given folder; the fourth argument is the name length minus one, 0 for "r" and
	 * 1 for "ra".
	 */
	private static Dataset node(String name, Path dir) {
		return new Dataset(name, name, 0, name.length() - 1, dir.resolve(name + ".bin").toFile());
	}

	@Test
	void samplesSurviveTheDiskRoundTrip(@TempDir Path dir) {
		Dataset node = node("r", dir);
		node.add(new Sample.Record(1.5f, -2f, 3f, 0xff0000, 7, 1, 2, 3));
		node.add(new Sample.Record(4f, 5f, 6f, 1, 2, 3, 4, 5));
		// finish writes the two samples, so the file holds exactly two records.
		node.finish(true);
		File file = node.file();
		assertEquals(2 * Sample.Record.BYTES, file.length());
		// A new node over the same file sees both samples without them being added again.
		Dataset again = new Dataset("r", "r", 0, 0, file);
		assertEquals(2, again.getPointCount());
		Sample first = again.iterator().next();
		assertEquals(-2f, first.getY());
		assertEquals(0xff0000, first.getColor());
		assertEquals(3, first.depthOf());
		// With these arguments the walk yields only the first sample.
		assertEquals(List.of(1.5f), again.walk(2, false).map(Sample::getX).collect(Collectors.toList()));
	}

	@Test
	void nodeWithoutDataFileDoesNotStopTheRelease(@TempDir Path dir) {
		// The root has no data file, yet releasing the tree still writes the child's sample.
		Dataset root = new Dataset("r", "r", 0, 0, null);
		Dataset a = root.addChild(node("ra", dir));
		root.add(new Sample.Record(0, 0, 0, 0, 0, 0, 0, 0));
		a.add(new Sample.Record(0, 0, 0, 0, 0, 0, 0, 0));
		new DataTree(dir, root).release();
		assertEquals(Sample.Record.BYTES, a.file().length());
	}

	@Test
	void traversalOrdersAndCounts(@TempDir Path dir) {
		Dataset root = node("r", dir);
		Dataset a = root.addChild(node("ra", dir));
		Dataset b = root.addChild(node("rb", dir));
		a.addChild(node("raa", dir));
		b.addChild(node("rba", dir));
		a.add(new Sample.Record(0, 0, 0, 0, 0, 0, 0, 0));
		List<String> depth = new ArrayList<>();
		// Depth-first finishes each child's subtree before the next child; breadth-first, below,
		// visits all of one level first.
		root.traverse(TraversalOrder.DEPTH_FIRST, n -> depth.add(n.getName()));
		assertEquals(List.of("r", "ra", "raa", "rb", "rba"), depth);
		List<String> breadth = new ArrayList<>();
		root.traverse(TraversalOrder.BREADTH_FIRST, n -> breadth.add(n.getName()));
		assertEquals(List.of("r", "ra", "rb", "raa", "rba"), breadth);
		List<String> stopped = new ArrayList<>();
		// The visitor returns false on its second call, which stops the walk at once and makes
		// traverse return false.
		assertFalse(root.traverse(TraversalOrder.LEVEL_BY_LEVEL, n -> stopped.add(n.getName()) && stopped.size() < 2));
		assertEquals(2, stopped.size());
		DataTree tree = new DataTree(dir, root);
		// The tree counts all five nodes but only the one sample added to a.
		assertEquals(5, tree.getNodeCount());
		assertEquals(1, tree.getSampleCount());
		// With true, only the nodes without children are listed.
		assertEquals(List.of("raa", "rba"), tree.getNodes(true).stream().map(Dataset::getName).collect(Collectors.toList()));
		tree.release();
		assertEquals(Sample.Record.BYTES, a.file().length());
	}
}
