package unnamed;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import org.apache.commons.io.FileUtils;

/** Mirrors export folders to a second place: the files of each registered folder are copied to the target. */
public class Migrator {

	/** The place the folders are mirrored to. */
	public static final class Target {
		private final Path path;

		public Target(final Path path) {
			this.path = path;
		}

		public Path getPath() {
			return this.path;
		}
	}

	private final Target target;
	private final Set<Path> sources = new LinkedHashSet<>();

	public Migrator(final Path target) {
		this.target = new Target(target);
	}

	public Target getTarget() {
		return this.target;
	}

	/** Mirrors {@code source} from now on. */
	public synchronized void register(final Path source) {
		this.sources.add(source.toAbsolutePath().normalize());
	}

	/** Stops mirroring {@code source}. */
	public synchronized RemoveResult remove(final File source) {
		if (source == null) {
			return RemoveResult.FAIL;
		}
		return this.sources.remove(source.toPath().toAbsolutePath().normalize()) ? RemoveResult.SUCCESS
				: RemoveResult.SKIP;
	}

	public synchronized List<Path> getSources() {
		return new ArrayList<>(this.sources);
	}

	/** Copies the files of every registered folder into the target (a sub-folder per source); the count copied. */
	public int migrate() throws IOException {
		int count = 0;
		for (final Path source : getSources()) {
			final File from = source.toFile();
			if (!from.isDirectory()) {
				continue;
			}
			final File to = this.target.getPath().resolve(from.getName()).toFile();
			FileUtils.copyDirectory(from, to, true);
			count += FileUtils.listFiles(from, null, true).size();
		}
		return count;
	}
}
