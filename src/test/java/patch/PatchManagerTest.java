/*
 * Tests PatchManager on three paths: builds of activated PatchModels, a rebuild after the build is
 * invalidated, and separate output folders for models sharing one name. A fourth test checks that
 * OpenCL buffers grow with the points of a Dataset tree. The node helper writes a zero-filled file
 * sized for a given number of Sample records, so each Dataset holds that many points. The OpenCL
 * test is skipped when no platform activates, and it shuts the context down in finally.
 */
package patch;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import app.opencl.ClContext;
import unnamed.Dataset;
import unnamed.ProgressMonitors;
import unnamed.Sample;
import unnamed.Tree;

class PatchManagerTest {

	@TempDir
	Path dir;

	/** A node whose data file holds {@code points} samples. */
	private Dataset node(final String name, final int level, final int points) throws IOException {
		// File length is points times Sample.Record.BYTES, so 300 points give 300 zeroed records.
		final Path file = this.dir.resolve(name);
		Files.write(file, new byte[points * Sample.Record.BYTES]);
		return new Dataset(name, name, level, level, file.toFile());
	}

	@Test
	void buildChangedWhileRunningIsRebuiltOnRefresh() throws Exception {
		final PatchManager manager = new PatchManager();
		manager.activateModels(List.of(new PatchModel("p")), false);
		// The progress callback invalidates the build while it is running, so refresh must build
		// again into a different output path.
		manager.build(new ProgressMonitors.Bar("t").withCallback((p, m) -> manager.invalidateBuild())).get();
		final Path first = manager.getOutputPath();
		manager.refresh();
		manager.shutdown(true, false, null);
		assertNotEquals(first, manager.getOutputPath());
	}

	@Test
	void modelsOfOneNameAreWrittenApart() throws Exception {
		final PatchManager manager = new PatchManager();
		// Both models are named "p", yet the build must give each its own folder, so the output
		// lists two entries.
		manager.activateModels(List.of(new PatchModel("p"), new PatchModel("p")), false);
		manager.build(null).get();
		try (Stream<Path> folders = Files.list(manager.getOutputPath())) {
			assertEquals(2, folders.count());
		}
	}

	@Test
	void buffersAreMadeOnTheOpenContextAndGrowWithThePointsBuilt() throws IOException {
		final ClContext context = ClContext.getInstance();
		assumeTrue(context.activate(), "no OpenCL platform");
		final PatchManager manager = new PatchManager();
		try {
			// Before a patch type is set, build returns false.
			assertFalse(manager.build(new Tree(node("r0", 0, 1), "t", null), null, 0), "patch type off");
			manager.setPatchType(PatchType.DEMO_PATCH);
			assertTrue(manager.isInitialized());
			assertTrue(manager.prepare(PatchType.DEMO_PATCH));

			final Dataset root = node("r", 0, 10);
			root.addChild(node("a", 1, 300));
			root.addChild(node("b", 2, 5000));
			final Tree tree = new Tree(root, "t", null);

			// With a limit of 1 the nodes of levels 0 and 1 count, 10 + 300 = 310 points. A limit
			// of 2 adds b's 5000, giving 5310.
			assertTrue(manager.build(tree, null, 1));
			assertEquals(310, manager.getFilterCount());
			assertTrue(manager.getPointMaskBuffer().getBuffer().capacity() >= 310);

			assertTrue(manager.build(tree, null, 2));
			assertEquals(5310, manager.getFilterCount());
			assertTrue(manager.getPointMaskBuffer().getBuffer().capacity() >= 5310);
			// Capacity times four must cover 5310, so these buffers need at least 1328 elements.
			assertTrue(manager.getSelectionBuffer().getBuffer().capacity() * 4 >= 5310);
			assertTrue(manager.getPrimaryMaskBuffer().getBuffer().capacity() * 4 >= 5310);
			// With no visible item, the transform buffer keeps a single element.
			assertEquals(1, manager.getTransformBuffer().getBuffer().capacity(), "no visible item");
		} finally {
			context.shutdown();
		}
	}
}
