package unnamed;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists of settings lines by key, read from {@code environment.cfg} in the configuration folder
 * ({@link AppDirectories#configDir()}): each line {@code key=value} adds the value to the list of the key;
 * empty lines and lines starting with '#' are skipped.
 */
public final class Environment2 extends Attributes2 {

	private static final long serialVersionUID = 1L;

	/** Name of the file in the configuration folder. */
	public static final String FILE_NAME = "environment.cfg";

	private static Environment2 instance;

	private Environment2() {
	}

	public static synchronized Environment2 getInstance() {
		if (instance == null) {
			instance = load(AppDirectories.configDir().resolve(FILE_NAME));
		}
		return instance;
	}

	/** Reads the file again. */
	public static synchronized void prepare() {
		instance = load(AppDirectories.configDir().resolve(FILE_NAME));
	}

	/** The lines of {@code file}; a missing file gives none. */
	static Environment2 load(final Path file) {
		final Environment2 environment = new Environment2();
		environment.read(file);
		return environment;
	}

	@SuppressWarnings("unchecked")
	private void read(final Path file) {
		if (!Files.isRegularFile(file)) {
			return;
		}
		final List<String> lines;
		try {
			lines = Files.readAllLines(file, StandardCharsets.UTF_8);
		} catch (final IOException e) {
			Log.logger.warn(file + ": " + e.getMessage());
			return;
		}
		for (final String raw : lines) {
			final String line = raw.trim();
			final int eq = line.indexOf('=');
			if (line.isEmpty() || line.startsWith("#") || eq <= 0) {
				continue;
			}
			final String key = line.substring(0, eq).trim();
			((List<String>) computeIfAbsent(key, k -> new ArrayList<String>())).add(line.substring(eq + 1).trim());
		}
	}

	/** The lines of {@code key}; an empty list when there are none. */
	@Override
	public Object get(final Object key) {
		final Object value = super.get(key);
		return value != null ? value : new ArrayList<String>();
	}
}
