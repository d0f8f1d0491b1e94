/*
 * Tests two index writers. One writes a text index with a line per checked image folder, sorted by
 * absolute path, giving the path then a tab and either OK or the names of its faults. The other
 * writes the header of a point-cloud index as key=value lines.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import model.Point32;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The text index of checked image folders and the header of a point-cloud index. */
class IndexWriterTest {

	@Test
	void writesOneSortedLinePerFolder(@TempDir Path dir) throws Exception {
		Map<File, ValidationError[]> index = new HashMap<>();
		// One slot per error, indexed by its code. A null slot means no fault, so a folder whose
		// slots are all null is written as OK.
		ValidationError[] faults = new ValidationError[ValidationError.values().length];
		faults[ValidationError.MissingImages.code()] = ValidationError.MissingImages;
		faults[ValidationError.IMGFolderNotFound.code()] = ValidationError.IMGFolderNotFound;
		index.put(new File("/b"), faults);
		index.put(new File("/a"), new ValidationError[ValidationError.values().length]);
		// The sub folder does not exist yet, so the writer is expected to create it.
		File target = dir.resolve("sub/index.txt").toFile();
		assertTrue(new IndexWriter(target).write(index));
		List<String> lines = Files.readAllLines(target.toPath());
		assertEquals(2, lines.size());
		// /a comes first even though it was put in the HashMap second, so lines are sorted rather
		// than kept in map order.
		assertEquals(new File("/a").getAbsolutePath() + "\tOK", lines.get(0));
		assertEquals(new File("/b").getAbsolutePath() + "\tIMGFolderNotFound\tMissingImages", lines.get(1));
		assertEquals(5, ValidationError.NoColoredImages.code());
	}

	@Test
	void writesTheHeaderOfAnIndex() throws Exception {
		Transform t = new Transform();
		t.include(new Point32(0, 0, 0));
		// The bounds of (0, 0, 0) and (2, 4, 6) give a centre of (1, 2, 3), which is written with
		// six decimals.
		t.include(new Point32(2, 4, 6));
		EncoderSettings s = new EncoderSettings();
		s.name = "cloud";
		TreeModel m = new TreeModel();
		m.put("source", "scans");
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// The block size, the layout in lower case, the settings name and each tree entry are
		// expected to appear as key=value lines.
		IndexWriter.write(t, out, 200, Layout.FLAT, s, m);
		String text = out.toString(StandardCharsets.UTF_8);
		assertTrue(text.contains("center=1.000000 2.000000 3.000000"));
		assertTrue(text.contains("blockSize=200"));
		assertTrue(text.contains("layout=flat"));
		assertTrue(text.contains("name=cloud"));
		assertTrue(text.contains("source=scans"));
	}
}
