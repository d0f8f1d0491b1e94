package unnamed;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import model.Point32;

/**
 * The kinds of inputs of a point-cloud indexing job and how their sources are found.
 * <ul>
 * <li>{@link #PTS}: the text point files ({@code .pts}: a count line, then "x y z ..." lines)
 * of the source folder and its subfolders;</li>
 * <li>{@link #LOCATORS}: the text point files of the locator stations ({@code .pts} and
 * {@code .xyz}) in the source folder tree;</li>
 * <li>{@link #E57}: the scan files listed in the settings ({@code sources}, and the files of the
 * opened scan files);</li>
 * <li>{@link #MULTI_SOURCE}: the scan files of the settings and the text files of the source
 * folder.</li>
 * </ul>
 */
public enum InputKind {
	PTS, LOCATORS, MULTI_SOURCE, E57;

	/**
	 * The sources of the job, numbered in order; sources that the entry filter refuses are left
	 * out. A job on scan files whose settings list no sources gets the opened scan files as its
	 * sources.
	 *
	 * @param indexer the indexer that asks (the listing does not depend on it)
	 * @param settings the settings of the job
	 */
	public List<InputSource> listSources(final Object indexer, final EncoderSettings settings) {
		final List<File> files = new ArrayList<>();
		switch (this) {
		case PTS:
			files.addAll(textFiles(settings.sourceDir, ".pts"));
			break;
		case LOCATORS:
			files.addAll(textFiles(settings.sourceDir, ".pts", ".xyz"));
			break;
		case E57:
			files.addAll(scanFiles(settings));
			break;
		case MULTI_SOURCE:
			files.addAll(scanFiles(settings));
			files.addAll(textFiles(settings.sourceDir, ".pts", ".xyz"));
			break;
		}
		final List<InputSource> sources = new ArrayList<>();
		for (final File f : files) {
			final InputSource source = new InputSource(f, sources.size());
			if (settings.entryFilter == null || settings.entryFilter.test(source)) {
				sources.add(source);
			}
		}
		if (this == E57 && (settings.sources == null || settings.sources.isEmpty())) {
			settings.sources = new ArrayList<>(sources);
		}
		return sources;
	}

	/** The bounds of each source (scan files are read as the {@link Throttle} reads them). */
	public List<Transform> transforms(final List<InputSource> sources, final EncoderSettings settings) {
		final List<Transform> result = new ArrayList<>();
		for (final InputSource source : sources) {
			final Transform t = new Transform();
			try {
				Throttle.readPoints(source.file(), t::include, CloudIndexer.BLOCK_ITEMS);
			} catch (final IOException e) {
				Log.logger.warn("cannot read " + source + ": " + e.getMessage());
			}
			if (t.hasExtent()) {
				result.add(t);
			}
		}
		return result;
	}

	/**
	 * Reads the points of a text point file: lines of at least three numbers (a line with one
	 * number, the count, and lines that do not start with numbers are skipped).
	 */
	public static long forEachTextPoint(final Path file, final java.util.function.Consumer<Point32> action) throws IOException {
		long n = 0;
		try (BufferedReader in = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
			String line;
			while ((line = in.readLine()) != null) {
				final String[] parts = line.trim().split("[\\s,;]+");
				if (parts.length < 3) {
					continue;
				}
				try {
					action.accept(new Point32(Double.parseDouble(parts[0]), Double.parseDouble(parts[1]), Double.parseDouble(parts[2])));
					n++;
				} catch (final NumberFormatException e) {
					// not a point line
				}
			}
		}
		return n;
	}

	private static List<File> scanFiles(final EncoderSettings settings) {
		final List<File> files = new ArrayList<>();
		if (settings.sources != null) {
			for (final InputSource s : settings.sources) {
				files.add(s.file());
			}
		}
		if (settings.audioFiles != null) {
			for (final ScanSource a : settings.audioFiles) {
				if (a != null && a.getFile() != null && !files.contains(a.getFile())) {
					files.add(a.getFile());
				}
			}
		}
		return files;
	}

	private static List<File> textFiles(final Path dir, final String... extensions) {
		if (dir == null || !Files.isDirectory(dir)) {
			return new ArrayList<>();
		}
		try (Stream<Path> walk = Files.walk(dir)) {
			return walk.filter(Files::isRegularFile).filter(p -> {
				final String n = p.getFileName().toString().toLowerCase(Locale.ROOT);
				for (final String e : extensions) {
					if (n.endsWith(e)) {
						return true;
					}
				}
				return false;
			}).sorted().map(Path::toFile).collect(Collectors.toList());
		} catch (final IOException e) {
			Log.logger.warn("cannot list " + dir + ": " + e.getMessage());
			return new ArrayList<>();
		}
	}
}
