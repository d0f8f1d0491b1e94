package unnamed;

import java.nio.file.Path;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The folder of a workspace, as its configuration file ({@link ConfigManager}) describes it: its root, whether
 * every file is allowed in it, and the paths the configuration added to it.
 */
public class WorkspaceFolder {

	/** The paths added to a workspace, each with the content a new file there starts with. */
	public static final class PathRegistry {
		private final Map<Path, String> paths = new LinkedHashMap<>();

		/** Adds {@code path} ({@code initialContent} may be {@code null}). */
		public synchronized void register(final Path path, final String initialContent) {
			this.paths.put(path, initialContent);
		}

		public synchronized boolean contains(final Path path) {
			return this.paths.containsKey(path);
		}

		public synchronized Map<Path, String> getPaths() {
			return Collections.unmodifiableMap(new LinkedHashMap<>(this.paths));
		}
	}

	private final String name;
	private final Path rootPath;
	private final boolean unrestricted;
	private final PathRegistry pathRegistry = new PathRegistry();

	/**
	 * @param name         the name shown, {@code null}: the folder name
	 * @param rootPath     the root folder
	 * @param unrestricted whether the allow and deny lists of the configuration are ignored
	 */
	public WorkspaceFolder(final String name, final Path rootPath, final boolean unrestricted) {
		this.rootPath = rootPath.toAbsolutePath().normalize();
		this.name = name != null ? name
				: this.rootPath.getFileName() == null ? this.rootPath.toString() : this.rootPath.getFileName().toString();
		this.unrestricted = unrestricted;
	}

	public String getName() {
		return this.name;
	}

	public Path getRootPath() {
		return this.rootPath;
	}

	public boolean isUnrestricted() {
		return this.unrestricted;
	}

	public PathRegistry getPathRegistry() {
		return this.pathRegistry;
	}

	@Override
	public String toString() {
		return this.name + " (" + this.rootPath + ")";
	}
}
