/*
 * Checks how each ConflictPolicy picks the path to write when the target may already exist. It
 * also checks that the DEFAULT policy, used as a progress monitor, stays active after finish.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ConflictPolicyTest {

	@Test
	void resolvesExistingTargets(@TempDir Path dir) throws Exception {
		Path target = dir.resolve("group.dat");
		// A target that does not exist yet is returned as it is.
		assertEquals(target, ConflictPolicy.KEEP.resolve(target));
		Files.write(target, new byte[0]);
		Files.write(dir.resolve("group (2).dat"), new byte[0]);
		assertEquals(target, ConflictPolicy.REPLACE.resolve(target));
		// KEEP gives null once the file exists, while REPLACE returns the same path to overwrite.
		assertNull(ConflictPolicy.KEEP.resolve(target));
		// "group (2).dat" is taken, so renaming moves on to number 3.
		assertEquals(dir.resolve("group (3).dat"), ConflictPolicy.RENAME.resolve(target));
	}

	@Test
	void defaultMonitorStaysActive() {
		ConflictPolicy.DEFAULT.info("message");
		ConflictPolicy.DEFAULT.finish();
		assertTrue(ConflictPolicy.DEFAULT.isActive());
	}
}
