package unnamed;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads a clip file: a text file with one box per line, {@code minX minY minZ maxX maxY maxZ}
 * (blank lines and lines starting with {@code #} are skipped); a line {@code clip <name>} starts a
 * new clip, the boxes before the first such line form a clip named after the file.
 */
public class ClipLoadContext {

	private final Path file;

	private ClipLoadContext(final Path file) {
		this.file = file;
	}

	/** A reader of the file. */
	public static ClipLoadContext clipLoader(final Path file) {
		return new ClipLoadContext(file);
	}

	/** The clips of the file, null when it cannot be read or has a bad line. */
	public ClipLoader load() {
		try {
			final List<Clip> clips = new ArrayList<>();
			Clip current = null;
			for (final String raw : Files.readAllLines(file, StandardCharsets.UTF_8)) {
				final String line = raw.trim();
				if (line.isEmpty() || line.startsWith("#")) {
					continue;
				}
				if (line.toLowerCase().startsWith("clip ")) {
					current = new Clip(line.substring(5).trim());
					clips.add(current);
					continue;
				}
				final String[] f = line.split("[\\s,;]+");
				if (f.length != 6) {
					throw new IOException("a box needs 6 numbers: " + line);
				}
				final double[] b = new double[6];
				for (int i = 0; i < 6; i++) {
					b[i] = Double.parseDouble(f[i]);
				}
				for (int i = 0; i < 3; i++) {
					if (b[i] > b[i + 3]) {
						final double t = b[i];
						b[i] = b[i + 3];
						b[i + 3] = t;
					}
				}
				if (current == null) {
					current = new Clip(FileFilter2.baseName(file.getFileName().toString()));
					clips.add(current);
				}
				current.add(new ClipEditor(b));
			}
			return new ClipLoader(clips);
		} catch (final IOException | NumberFormatException e) {
			Log.logger.error("cannot read the clip file " + file + ": " + e.getMessage());
			return null;
		}
	}
}
