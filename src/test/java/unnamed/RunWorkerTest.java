/*
 * Runs a RunWorker's doInBackground directly on the test thread. It checks the target path it
 * reports, that the copy keeps the source text, and that the log file in the output folder names
 * the written file.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Conversion of a listed PTX file: copied under its output name, the run logged in the output folder. */
class RunWorkerTest {

	@Test
	void copiesAPtxFileUnderItsOutputName(@TempDir Path dir) throws Exception {
		Path src = dir.resolve("in/scan.ptx");
		Files.createDirectories(src.getParent());
		Files.writeString(src, "1\n1\n");
		// The row's output name renamed replaces the source base name scan, while the .ptx
		// extension stays.
		ArrayHelper row = new ArrayHelper(null, src.toFile(), FileTypeRules.PTX, "renamed", -1, 0, "");
		Path out = dir.resolve("out");
		RunWorker worker = new RunWorker(row, null, out);
		assertEquals(out.resolve("renamed.ptx"), worker.targetFile());
		// The out folder does not exist beforehand, so a successful run must have created it.
		assertTrue(worker.doInBackground());
		assertEquals("1\n1\n", Files.readString(out.resolve("renamed.ptx")));
		File log = out.resolve(RunWorker.LOG_FILE).toFile();
		assertTrue(Files.readString(log.toPath()).contains("renamed.ptx"));
	}
}
