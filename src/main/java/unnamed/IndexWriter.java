package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import model.Point32;

/**
 * Writes text indexes.
 * <ul>
 * <li>The index of an image archive tree ({@link #write(Map)}): one line per image-set folder, its
 * path, then a tab and the name of each fault {@link ImageFolderChecker} found (or {@code OK}),
 * sorted by path.</li>
 * <li>The header of a point-cloud index ({@link #write(Transform, OutputStream, int, Layout,
 * EncoderSettings, TreeModel)}): {@code key=value} lines describing the bounds, block size,
 * layout and settings of the index, then the entries of the model.</li>
 * </ul>
 */
public class IndexWriter {

	/** Written for a folder without faults. */
	static final String NO_FAULT = "OK";

	private final File target;

	/** @param target the index file */
	public IndexWriter(final File target) {
		this.target = target;
	}

	/**
	 * Writes the index of the checked folders.
	 *
	 * @param index the faults of each folder (array slots may be null)
	 * @return whether the file was written
	 */
	public boolean write(final Map<File, ValidationError[]> index) {
		final List<File> folders = new ArrayList<>(index.keySet());
		folders.sort(null);
		final List<String> lines = new ArrayList<>();
		for (final File folder : folders) {
			final StringBuilder line = new StringBuilder(folder.getAbsolutePath());
			boolean fault = false;
			final ValidationError[] errors = index.get(folder);
			if (errors != null) {
				for (final ValidationError e : errors) {
					if (e != null) {
						line.append('\t').append(e.name());
						fault = true;
					}
				}
			}
			if (!fault) {
				line.append('\t').append(NO_FAULT);
			}
			lines.add(line.toString());
		}
		try {
			if (target.getParentFile() != null) {
				Files.createDirectories(target.getParentFile().toPath());
			}
			Files.write(target.toPath(), lines, StandardCharsets.UTF_8);
			Log.logger.info(lines.size() + " folders written to " + target);
			return true;
		} catch (final IOException e) {
			Log.logger.error("cannot write " + target + ": " + e.getMessage());
			return false;
		}
	}

	/**
	 * Writes the header of a point-cloud index and closes the stream.
	 *
	 * @param transform the bounds of the index
	 * @param out where to write
	 * @param blockSize the size of a block
	 * @param layout the layout of the blocks
	 * @param settings the settings of the index
	 * @param model further entries
	 */
	public static void write(final Transform transform, final OutputStream out, final int blockSize, final Layout layout,
			final EncoderSettings settings, final TreeModel model) throws IOException {
		try (PrintWriter w = new PrintWriter(new OutputStreamWriter(out, StandardCharsets.UTF_8))) {
			final Point32 c = transform.center();
			w.println(String.format(Locale.ROOT, "center=%f %f %f", c.x, c.y, c.z));
			w.println(String.format(Locale.ROOT, "extent=%f", transform.extent()));
			w.println("blockSize=" + blockSize);
			w.println("layout=" + (layout.isFlat() ? "flat" : layout.headerHeight + " " + layout.left + " " + layout.spacing));
			if (settings != null) {
				w.println("name=" + settings.name);
				w.println("maxLevel=" + settings.maxDepth);
				w.println(String.format(Locale.ROOT, "accuracy=%f", settings.accuracy));
			}
			if (model != null) {
				for (final Map.Entry<Object, Object> e : model.entrySet()) {
					w.println(e.getKey() + "=" + e.getValue());
				}
			}
			if (w.checkError()) {
				throw new IOException("cannot write the index header");
			}
		}
	}
}
