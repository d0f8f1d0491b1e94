/*
 * Abstract base for resources read as streams. It fixes the entry type of AbstractResource to
 * ResourceEntry and leaves the location, source filter and locator to subclasses. It also holds
 * two static helpers. One checks the working directory, builds a diagnostic message as it goes and
 * logs it at debug level on every path. The other fetches a resource through a fetcher and opens
 * its input stream.
 */
package app.storage;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Optional;

import annotations.NonNull;
import unnamed.FileFilter2;
import unnamed.Log;

/**
 * Base class for resources that are read as streams.
 */
public abstract class ResourceLocator extends AbstractResource<ResourceEntry> {

	// string table, decoded when the class is loaded
	private static final String[] strings;

	static {
		String[] table = new String[12];
		int count = unpack(table, 0, "", 16, 16);
		unpack(table, count, "", 37, 27);
		strings = table;
	}

	/**
	 * Splits a packed string into length-prefixed chunks and decodes each of them into the table.
	 * Returns the next free index of the table.
	 */
	private static int unpack(String[] table, int count, String packed, int length, int key) {
		int pos = 0;
		while (true) {
			table[count++] = decode(packed.substring(pos, pos + length), key);
			pos += length;
			if (pos >= packed.length()) {
				return count;
			}
			length = packed.charAt(pos++);
		}
	}

	private static String decode(String chunk, int key) {
		char[] chars = chunk.toCharArray();
		int index = 0;
		do {
			chars[index] = (char) (chars[index] ^ (key ^ mask(index)));
			index++;
		} while (index < chars.length);
		return new String(chars).intern();
	}

	private static int mask(int index) {
		switch (index % 7) {
		case 0:
			return 95;
		case 1:
			return 8;
		case 2:
			return 88;
		case 3:
			return 116;
		case 4:
			return 90;
		case 5:
			return 83;
		default:
			return 52;
		}
	}

	/**
	 * Logs the current working directory and tells whether its name matches the expected one.
	 */
	public static boolean isExpectedWorkingDirectory() {
		StringBuilder sb = new StringBuilder(strings[8]);
		String workDir = null;
		boolean completed = false;

		try {
			// An empty path resolves against the current working directory, so this yields its
			// absolute, normalized form.
			Optional<Path> dir = Optional.ofNullable(Paths.get("")).map(Path::toAbsolutePath).map((Path pt) -> pt.normalize());
			workDir = dir.map(Path::toString).orElse(strings[3]);
			sb.append(strings[5] + workDir);
			// getFileName is null for a root directory, so the fallbacks below then apply.
			Optional<String> name = dir.map(Path::getFileName).map(Path::toString);
			String s = name.orElse(strings[1]);
			sb.append(strings[6] + s);
			// A directory without a name counts as no match.
			Boolean b = name.map(strings[4]::equals).orElse(Boolean.FALSE);
			boolean matches = Boolean.TRUE.equals(b);
			String ans = matches ? strings[2] : strings[9];
			sb.append(strings[11] + ans);
			// Set only once every step above has succeeded, so the finally block can tell success
			// from an exception.
			completed = true;
			return matches;
		} catch (Exception e) {
			Log.logger.error(strings[10], e.getMessage());
		} finally {
			// finally runs after the return value is computed, so the message is logged on success
			// too.
			Log.logger.debug(completed ? strings[0] : strings[7]);
			Log.logger.debug(sb.toString());
		}
		// Reached only when an exception was caught.
		return false;
	}


	abstract public FileFilter2 getSource();

	protected ResourceLocator(@NonNull FileStore2 enclosingStore) {
		super(ResourceEntry.class, enclosingStore);
	}

	@Override
	public ResourceLocator withFilter(EntryFilter<? super ResourceEntry> filter) {
		// Narrows the return type so callers keep a ResourceLocator without casting.
		return (ResourceLocator) super.withFilter(filter);
	}

	public abstract String getLocation();

	/** Utility implementation of openStream method */
	public static <K> InputStream openStream(ResourceFetcher<K> fetcher, K key) throws IOException {
		ResourceRef<K> locator = new ResourceRef<K>(fetcher, key);
		// Always fetches through the shared FileStore2.INSTANCE, whatever store the caller uses.
		return fetcher.fetch(FileStore2.INSTANCE, locator.getKey()).getStream().openInputStream();
	}

	@Override
	public abstract ResourceRef<?> getLocator();
}
