package unnamed;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Numbers the tags (source names) of a point-cloud index: each tag gets the next id (from 1) when first
 * added. The table is kept in the file {@value #FILE_NAME} of the index folder, one {@code id<TAB>tag}
 * line per tag.
 */
public class NodeLookup {

	public static final String FILE_NAME = "tags.txt";

	private final EncoderSettings settings;
	private final boolean readOnly;
	private final Map<String, Integer> ids = new LinkedHashMap<>();

	/**
	 * @param settings settings of the index (its folder is {@code settings.outputDir})
	 * @param readOnly true if no tag may be added
	 */
	public NodeLookup(EncoderSettings settings, boolean readOnly) {
		this.settings = settings;
		this.readOnly = readOnly;
	}

	/** Gives the tag an id if it has none yet. */
	public synchronized void add(String tag) {
		if (ids.containsKey(tag)) return;
		if (readOnly) throw new IllegalStateException("read-only tag table: " + tag);
		ids.put(tag, maxId() + 1);
	}

	/** The id of the tag, or -1. */
	public synchronized int idOf(String tag) {
		Integer id = ids.get(tag);
		return id == null ? -1 : id;
	}

	/** The greatest id given (0 if none). */
	public synchronized int maxId() {
		int max = 0;
		for (int id : ids.values()) max = Math.max(max, id);
		return max;
	}

	/** Reads the table of the index folder {@code dir} (no file: nothing read). */
	public synchronized void load(Path dir) throws IOException {
		Path file = dir.resolve(FILE_NAME);
		if (!Files.isRegularFile(file)) return;
		try (BufferedReader in = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
			String line;
			while ((line = in.readLine()) != null) {
				int tab = line.indexOf('\t');
				if (tab <= 0) continue;
				try {
					ids.put(line.substring(tab + 1), Integer.parseInt(line.substring(0, tab).trim()));
				} catch (NumberFormatException e) {
					throw new IOException(file + ": bad line: " + line, e);
				}
			}
		}
	}

	/** Writes the table into the index folder of the settings. */
	public synchronized void save() throws IOException {
		Path dir = settings.outputDir;
		Files.createDirectories(dir);
		try (BufferedWriter out = Files.newBufferedWriter(dir.resolve(FILE_NAME), StandardCharsets.UTF_8)) {
			for (Map.Entry<String, Integer> entry : ids.entrySet()) {
				out.write(entry.getValue() + "\t" + entry.getKey());
				out.newLine();
			}
		}
	}
}
