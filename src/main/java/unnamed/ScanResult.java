package unnamed;

import java.io.File;
import java.nio.file.Path;
import java.util.Collections;
import java.util.List;

/**
 * What a scan of input files found: either the input sources of a point cloud job with their
 * common root folder, or one scanned file with the attributes read from it.
 */
public class ScanResult {

	/** The sources found (empty when none). */
	public final List<InputSource> sources;
	/** The root folder the sources share, null when none were found. */
	public final Path root;
	/** The number of sources. */
	public final long pointCount;

	private final File file;
	private final Attributes2 attributes;

	public ScanResult(List<InputSource> sources, Path root) {
		this(sources, root, null, null);
	}

	private ScanResult(List<InputSource> sources, Path root, File file, Attributes2 attributes) {
		this.sources = sources == null ? Collections.emptyList() : sources;
		this.root = root;
		this.pointCount = this.sources.size();
		this.file = file;
		this.attributes = attributes == null ? new Attributes2() : attributes;
	}

	/**
	 * The result of scanning one file.
	 *
	 * @param file the scanned file
	 * @param attributes the attributes read from it
	 */
	public static ScanResult ofFile(File file, Attributes2 attributes) {
		return new ScanResult(null, file == null ? null : file.toPath().getParent(), file, attributes);
	}

	public File getFile() {
		return file;
	}

	public Attributes2 getAttributes() {
		return attributes;
	}

	public boolean isEmpty() {
		return sources.isEmpty() && file == null;
	}

	@Override
	public String toString() {
		return file != null ? file.toString() : sources.size() + " sources in " + root;
	}
}
