/*
 * Checks SettingsFileReader.read into a FileSettingsAdapter. A key is split from its value by a
 * space, '=' or ':', and a key alone gets an empty value. Comment and blank lines add no keys.
 * Reading a second file into the same settings replaces the keys it repeats and keeps the rest.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SettingsFileReaderTest {

	@Test
	void readsKeyValueLinesInTheThreeForms(@TempDir Path dir) throws Exception {
		File file = dir.resolve("settings.txt").toFile();
		Files.writeString(file.toPath(), "# comment\n\nedgeTolerance 0.25\nratio=0.5\nlimit: 12\nflag\n",
				StandardCharsets.UTF_8);
		FileSettingsAdapter settings = new FileSettingsAdapter();
		SettingsFileReader.read(file, settings);
		assertEquals("0.25", settings.getProperty("edgeTolerance"));
		assertEquals("0.5", settings.getProperty("ratio"));
		// The space after ':' is not part of the value.
		assertEquals("12", settings.getProperty("limit"));
		// A line with a key alone stores an empty value, not null.
		assertEquals("", settings.getProperty("flag"));
		assertFalse(settings.containsKey("#"));
		// The four keys are edgeTolerance, ratio, limit and flag, so the comment and blank lines
		// added none.
		assertEquals(4, settings.keys().size());
	}

	@Test
	void aLaterFileOverridesAnEarlierOne(@TempDir Path dir) throws Exception {
		Path first = dir.resolve("a.txt");
		Path second = dir.resolve("b.txt");
		Files.writeString(first, "ratio 0.5\nsmoothing 0.1\n", StandardCharsets.UTF_8);
		Files.writeString(second, "ratio 0.7\n", StandardCharsets.UTF_8);
		FileSettingsAdapter settings = new FileSettingsAdapter();
		SettingsFileReader.read(first.toFile(), settings);
		SettingsFileReader.read(second.toFile(), settings);
		// b.txt is read last and sets ratio to 0.7, while smoothing, found only in a.txt, keeps
		// its value.
		assertEquals("0.7", settings.getValue("ratio"));
		assertEquals("0.1", settings.getValue("smoothing"));
		assertTrue(settings.containsKey("smoothing"));
	}
}
