package unnamed;

import java.io.IOException;
import java.nio.file.FileSystems;
import java.nio.file.FileVisitResult;
import java.nio.file.Path;
import java.nio.file.PathMatcher;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Collects, while a directory tree is walked ({@code Files.walkFileTree}), the files whose name
 * matches a pattern. The pattern is a {@link PathMatcher} pattern ("glob:..." or "regex:...");
 * a pattern without either prefix is taken as a glob.
 */
public class FileCollector extends SimpleFileVisitor<Path> {

	private static final String GLOB = "glob:";
	private static final String REGEX = "regex:";

	private final PathMatcher matcher;

	/** Absolute paths of the matching files; sorted by {@link #finish()}. */
	public final List<String> files = new ArrayList<>();

	public FileCollector(String pattern) {
		String syntax = pattern.startsWith(GLOB) || pattern.startsWith(REGEX) ? pattern : GLOB + pattern;
		this.matcher = FileSystems.getDefault().getPathMatcher(syntax);
	}

	@Override
	public FileVisitResult visitFile(Path file, BasicFileAttributes attrs) {
		Path name = file.getFileName();
		if (attrs.isRegularFile() && name != null && matcher.matches(name)) {
			files.add(file.toAbsolutePath().toString());
		}
		return FileVisitResult.CONTINUE;
	}

	@Override
	public FileVisitResult visitFileFailed(Path file, IOException exc) {
		Log.logger.debug(file + ": " + exc.getMessage());
		return FileVisitResult.CONTINUE;
	}

	/** Ends the walk: sorts the collected files. */
	public void finish() {
		Collections.sort(files);
	}
}
