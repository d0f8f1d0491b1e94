/*
 * Writes files into a temporary folder for Settings and Environment2. Settings.read must fill the
 * static icon name map from icon.<name> keys, and still return usable settings when the file is
 * missing. Environment2.load must gather repeated keys into lists in file order and give empty
 * lists for unknown keys or a missing file.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The settings files read by {@link Settings} and {@link Environment2}. */
class SettingsFilesTest {

	@TempDir
	Path dir;

	@Test
	void viewSettingsAreReadWithTheirDefaults() throws Exception {
		final Path file = this.dir.resolve(Settings.FILE_NAME);
		Files.writeString(file, "columns=name, size ,date\ncompact=true\ndepth=4\ncolumn.size.width=80\nicon.area=area.png\n",
				StandardCharsets.ISO_8859_1);
		Settings.read(file);
		// iconNames is static, so this read changes state that other code sees.
		assertEquals("area.png", Settings.iconNames.get("area"));

		final Settings defaults = Settings.read(this.dir.resolve("missing.properties"));
		// register records names on the settings instance, and getRegistered returns them in the
		// order they were registered.
		defaults.register("window");
		assertEquals(List.of("window"), defaults.getRegistered());
	}

	@Test
	void environmentLinesAccumulateByKey() throws Exception {
		final Path file = this.dir.resolve(Environment2.FILE_NAME);
		Files.writeString(file, "# buttons\nbutton = a;b;c;d\n\nbutton=e;f;g;h\nother=x\nbroken line\n", StandardCharsets.UTF_8);
		final Environment2 environment = Environment2.load(file);
		// The spaces around '=' are dropped, and both button lines are kept in file order.
		assertEquals(List.of("a;b;c;d", "e;f;g;h"), environment.get("button"));
		assertEquals(List.of("x"), environment.get("other"));
		// An unknown key gives an empty list, not null, and so does any key when the file is
		// missing.
		assertTrue(((List<?>) environment.get("none")).isEmpty());
		assertTrue(((List<?>) Environment2.load(this.dir.resolve("missing.cfg")).get("button")).isEmpty());
	}
}
