/*
 * Tests that importing an ASCII PLY file counts only the vertex lines, not the face line that
 * follows them.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ImportTaskTest {

	@Test
	void plyFacesAreNotReadAsVertices(@TempDir Path dir) throws Exception {
		Path file = dir.resolve("tri.ply");
		Files.write(file, ("ply\nformat ascii 1.0\nelement vertex 3\nproperty float x\nproperty float y\n"
				+ "property float z\nelement face 1\nproperty list uchar int vertex_indices\nend_header\n"
				+ "0 0 0\n1 0 0\n0 1 0\n3 0 1 2\n").getBytes(StandardCharsets.ISO_8859_1));
		ImportTask task = new ImportTask(null, file.toFile());
		task.run();
		assertEquals(3, task.getAcceptedCount());
	}
}
