/*
 * Checks `ProjectInfo.load`: reading entry attributes and child elements into fields, skipping an
 * entry that has too few children, falling back to the file's modified time for a date that cannot
 * be parsed, and giving an empty string when the install element is absent.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Reading the entries of a registry file. */
class ProjectInfoTest {

	@Test
	void readsEntriesAndSkipsIncompleteOnes(@TempDir Path dir) throws Exception {
		Path file = dir.resolve("registry.xml");
		// Three entries: a complete one, one with a bad date and no install element, and one with
		// only a folder, which is skipped.
		Files.writeString(file, "<registry>\n"
				+ " <entry a=\"proj\" b=\"Project\"><f>folder</f><s>sum</s><o>out/x</o><d>false</d>"
				+ "<r>/data/root</r><t>2024-03-05 10:20:30</t><i>setup</i></entry>\n"
				+ " <entry a=\"old\" b=\"Old\"><f>f</f><s/><o>o</o><d>true</d><r>r</r><t>bad date</t></entry>\n"
				+ " <entry a=\"short\" b=\"S\"><f>f</f></entry>\n"
				+ "</registry>\n");
		List<ProjectInfo> infos = ProjectInfo.load(file.toFile(), null);
		assertEquals(2, infos.size());
		ProjectInfo first = infos.get(0);
		assertEquals("proj", first.getFullName());
		assertEquals("Project", first.getLabel());
		assertEquals("folder", first.getDirName());
		assertEquals("sum", first.getSummary());
		assertEquals(Paths.get("out/x"), first.getFilePath());
		// The `d` value "false" makes the entry disabled, and `toString` gives the root path from
		// `r`.
		assertFalse(first.isEnabled());
		assertEquals("/data/root", first.toString());
		assertEquals(new SimpleDateFormat(ProjectInfo.DATE_FORMAT).parse("2024-03-05 10:20:30"), first.getDate());
		assertEquals("setup", first.getInstallFrom());
		// A date that cannot be parsed falls back to the file's last-modified time, and a missing
		// `i` element gives an empty string.
		assertEquals(file.toFile().lastModified(), infos.get(1).getDate().getTime(), "a bad date: the file's");
		assertEquals("", infos.get(1).getInstallFrom());
	}
}
