/*
 * Exercises EncodingJob, which writes a point tree and its settings into a folder with an index
 * file and reads them back as a DataTree or Codec. The tests build a two-node tree with three
 * records, then write, reload and print it. They also derive a job from a loaded parent, lay out a
 * data stream of count, length, header bytes and bodies, and queue nodes by level. Finally they
 * copy window settings into a job and check that writing the codec leaves the index header alone.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.ByteArrayInputStream;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.file.Files;
import java.nio.file.Path;

import model.Point32;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job folders: writing and loading a tree, printing it, the data file with a separate header. */
class EncodingJobTest {

	/**
	 * Builds a root at level 0 with one record and a child at level 1 with two, each tied to its
	 * own node file under dir. This gives the 2 nodes and 3 samples asserted later, and the
	 * child's first record carries value 20.
	 */
	static Dataset tree(Path dir) {
		Dataset root = new Dataset("0", "", 0, 0, Codec.nodeFile(dir, 0));
		Dataset child = root.addChild(new Dataset("01", "01", 1, 1, Codec.nodeFile(dir, 1)));
		root.add(new Sample.Record(1, 2, 3, 0xFF0000, 10, 0, 0, 0));
		child.add(new Sample.Record(4, 5, 6, 0x00FF00, 20, 0, 0, 1));
		child.add(new Sample.Record(7, 8, 9, 0x0000FF, 30, 0, 0, 1));
		return root;
	}

	@Test
	void writesAndLoadsATreeFolder(@TempDir Path dir) {
		EncodingJob<Codec> job = new EncodingJob<>(Codec.class, dir, new EncoderSettings());
		job.settings.name = "cloud";
		job.settings.setMaxLevel(7);
		job.include(new Codec(dir, tree(dir), null, job.settings));
		assertTrue(job.write(dir, true));
		// A second write with false must leave the folder already written in place, so it reports
		// false.
		assertFalse(job.write(dir, false), "an existing job is kept");
		assertTrue(Files.isRegularFile(dir.resolve(EncodingJob.INDEX_FILE)));

		EncodingJob<DataTree> loaded = new EncodingJob<>(DataTree.class, dir);
		DataTree tree = loaded.load();
		assertNotNull(tree);
		assertEquals(2, tree.getNodeCount());
		assertEquals(3, tree.getSampleCount());
		// setMaxLevel(7) on the written settings reads back as maxDepth 7 after the load, and the
		// name survives too.
		assertEquals(7, loaded.settings.maxDepth);
		assertEquals("cloud", loaded.settings.name);
		Dataset child = tree.getDataset().getChildren().get(0);
		assertEquals(1, child.getLevel());
		assertEquals(20, child.iterator().next().getValue());

		StringWriter text = new StringWriter();
		// The printed summary must hold the line for level 1 with its one node, led by two spaces.
		assertTrue(loaded.print(new PrintWriter(text), 2));
		assertTrue(text.toString().contains("  level 1: 1 nodes"));
	}

	@Test
	void aDerivedJobWritesTheNodeDataOfItsParentsTree(@TempDir Path dir) {
		Path base = dir.resolve("base");
		EncodingJob<Codec> first = new EncodingJob<>(Codec.class, base, new EncoderSettings());
		first.include(new Codec(base, tree(base), null, first.settings));
		assertTrue(first.write(base, true));
		EncodingJob<Codec> parent = new EncodingJob<>(Codec.class, base);
		assertNotNull(parent.load());

		Path out = dir.resolve("out");
		// The derived job gets no codec of its own, only the loaded parent, so the three samples
		// found under out come from the parent's tree.
		EncodingJob<Codec> derived = new EncodingJob<>(Codec.class, null, PointCloudFormat.FORMAT_POINT_CLOUD_DEFAULT, out, parent);
		assertTrue(derived.write(out, true));
		assertEquals(3, new EncodingJob<>(DataTree.class, out).load().getSampleCount());
	}

	@Test
	void loadGivesNullWithoutATree(@TempDir Path dir) {
		EncodingJob<DataTree> job = new EncodingJob<>(DataTree.class, dir);
		// An empty folder has no tree, so load gives null and print reports false.
		assertNull(job.load());
		assertFalse(job.print(new PrintWriter(new StringWriter()), 0));
		assertNotNull(job.settings, "the settings are there for the caller even without a tree");
	}

	@Test
	void writesHeaderThenBodies(@TempDir Path dir) throws Exception {
		EncodingJob<Codec> job = new EncodingJob<>(Codec.class, dir, new EncoderSettings());
		// In separate-header mode the stream is headerEntries as an int, dataLength as a long, the
		// buffered header bytes, then what bodyWriter writes. Here that is 4 + 8 + 4 + 2 = 18
		// bytes, which the reads below confirm as 1 and 2.
		job.writeMode = EncodingJob.SEPARATE_HEADER;
		job.headerEntries = 1;
		job.headerBuffer = new ByteArrayOutputStream();
		job.headerBuffer.write(new byte[] { 1, 2, 3, 4 });
		job.dataLength = 2;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		job.bodyWriter = () -> {
			out.write(9);
			out.write(9);
			return 2;
		};
		job.prepareWrite();
		float[] last = { 0 };
		long n = job.write(out, p -> last[0] = p);
		assertEquals(4 + 8 + 4 + 2, n);
		// The progress callback's last report is 100.
		assertEquals(100f, last[0]);
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(out.toByteArray()));
		assertEquals(1, in.readInt());
		assertEquals(2, in.readLong());
	}

	@Test
	void collectsNodesByLevel(@TempDir Path dir) {
		Dataset root = tree(dir);
		EncodingJob<Codec> job = new EncodingJob<>(Codec.class, null, PointCloudFormat.FORMAT_POINT_CLOUD_DEFAULT, dir, null);
		// Each node is queued through visit. current then counts 2, and level 1 holds the single
		// child.
		root.visit(n -> {
			job.addPending(n);
			return true;
		});
		assertTrue(job.hasPending());
		assertEquals(2, job.current);
		assertEquals(1, job.pendingAt(1).size());
		assertEquals(2, job.getStepCost(root).cost());
		// With no settings given, the output file is cloud.dat directly under the job's folder.
		assertEquals(dir.resolve("cloud.dat").toFile(), job.outputFile());
		// reset empties the queue.
		job.reset();
		assertFalse(job.hasPending());
	}

	@Test
	void takesTheSettingsTheWindowSets(@TempDir Path dir) {
		EncoderSettings s = new EncoderSettings();
		s.outputPath = dir;
		s.inputPath = dir.resolve("in");
		s.stepSize = 0.005f;
		s.transform = new Transform();
		// Building a job from settings takes outputPath as the job's path. It also fills
		// sourceDir, accuracy and transformSource on the same settings object from inputPath,
		// stepSize and transform.
		EncodingJob<Codec> job = new EncodingJob<>(Codec.class, null, s);
		assertEquals(dir, job.getPath());
		assertEquals(dir.resolve("in"), s.sourceDir);
		assertEquals(0.005f, s.accuracy);
		assertEquals(s.transform, s.transformSource.get(0));
	}

	@Test
	void prepareReadsTheTreeOfTheFolder(@TempDir Path dir) {
		EncodingJob<Codec> job = new EncodingJob<>(Codec.class, dir, new EncoderSettings());
		job.include(new Codec(dir, tree(dir), null, job.settings));
		// After commit, a new job on the same folder reads the two-node tree once prepare has run.
		assertTrue(job.commit());
		EncodingJob<Codec> task = new EncodingJob<>(Codec.class, dir);
		task.prepare();
		assertEquals(2, task.getTree().getNodeCount());
	}

	@Test
	void theIndexHeaderIsNotOverwrittenByTheCodec(@TempDir Path dir) throws Exception {
		EncoderSettings s = new EncoderSettings();
		s.outputDir = dir;
		EncodingJob<Codec> job = new EncodingJob<>(Codec.class, null, s);
		Transform t = new Transform();
		t.include(new Point32(0, 0, 0));
		// The index is written first with block size 200. The codec then writes into its own file,
		// named by its codec type, and the index must still hold blockSize=200 afterwards.
		IndexWriter.write(t, new FileOutputStream(job.outputFile()), 200, Layout.FLAT, s, new TreeModel());
		job.writeMode = EncodingJob.SEPARATE_HEADER;
		try (FileOutputStream o = new FileOutputStream(dir.resolve(s.blockSource.codecType().fileName()).toFile())) {
			job.write(o, null);
		}
		assertTrue(Files.readString(job.outputFile().toPath()).contains("blockSize=200"));
	}
}
