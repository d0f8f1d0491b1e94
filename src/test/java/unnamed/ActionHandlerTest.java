/*
 * Imports one empty text file through ActionHandler, then checks that the findings view lists that
 * file and returns the handler's own findings.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ActionHandlerTest {

	@Test
	void findingsViewShowsTheAnalysis(@TempDir Path dir) throws Exception {
		final Path file = Files.createFile(dir.resolve("empty.txt"));
		final ActionHandler handler = new ActionHandler(null, null);
		handler.importFiles(List.of(file.toFile()), null, false, null);
		final ActionHandler.FindingsView view = handler.getFindingsView();
		assertEquals(List.of(file), view.getFiles());
		assertEquals(handler.getFindings(), view.getFindings());
		// The empty file is expected to yield exactly one INFO finding.
		assertEquals(1, view.getStatistics().get(Category.INFO));
	}
}
