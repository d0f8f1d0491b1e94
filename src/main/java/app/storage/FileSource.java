package app.storage;

import java.nio.file.Path;
import java.util.Objects;

/**
 * Where a resource file of the application is found: a path relative to the resource folder of a
 * package. The store looks for it first below its base directory, then on the class path.
 */
public final class FileSource {

	private final String packageName;
	private final Path path;

	private FileSource(String packageName, Path path) {
		this.packageName = packageName == null ? "" : packageName;
		this.path = Objects.requireNonNull(path);
	}

	public static FileSource of(String packageName, Path path) {
		return new FileSource(packageName, path);
	}

	public String getPackageName() {
		return packageName;
	}

	public Path getPath() {
		return path;
	}

	/** The class path resource name: package folders, then the path, separated by slashes. */
	public String getResourceName() {
		StringBuilder sb = new StringBuilder();
		if (!packageName.isEmpty()) {
			sb.append(packageName.replace('.', '/')).append('/');
		}
		for (int i = 0; i < path.getNameCount(); i++) {
			if (i > 0) {
				sb.append('/');
			}
			sb.append(path.getName(i));
		}
		return sb.toString();
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof FileSource)) {
			return false;
		}
		FileSource other = (FileSource) o;
		return packageName.equals(other.packageName) && path.equals(other.path);
	}

	@Override
	public int hashCode() {
		return Objects.hash(packageName, path);
	}

	@Override
	public String toString() {
		return getResourceName();
	}
}
