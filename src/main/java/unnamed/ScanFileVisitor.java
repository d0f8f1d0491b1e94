package unnamed;

import java.io.IOException;
import java.nio.file.FileVisitResult;
import java.nio.file.Path;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Collects, while a folder tree is walked, the paths of the files with one extension (letter case
 * ignored); unreadable files are skipped.
 */
public class ScanFileVisitor extends SimpleFileVisitor<Path> {

	/** The paths found. */
	public final List<String> files = new ArrayList<>();

	private final String extension;

	/** @param extension the extension with its dot */
	public ScanFileVisitor(final String extension) {
		this.extension = extension.toLowerCase();
	}

	@Override
	public FileVisitResult visitFile(final Path file, final BasicFileAttributes attrs) {
		if (attrs.isRegularFile() && file.getFileName().toString().toLowerCase().endsWith(extension)) {
			files.add(file.toString());
		}
		return FileVisitResult.CONTINUE;
	}

	@Override
	public FileVisitResult visitFileFailed(final Path file, final IOException exc) {
		Log.logger.warn("cannot read " + file + ": " + exc.getMessage());
		return FileVisitResult.CONTINUE;
	}

	/** Ends the walk: the paths are sorted. */
	public void finish() {
		Collections.sort(files);
	}
}
