/*
 * Models a file on disk found by a Path. It caches whether the file exists and hands out a
 * FileStream when the resource is available, or an empty entry otherwise. The existence flag is
 * read and written by isPresent, invalidate and toString, all synchronized on the instance.
 * invalidate clears the flag so that the next isPresent checks the disk again. Two instances count
 * as the same source when their ResourceRef locators are equal, not their paths.
 */
package app.storage;

import java.io.IOException;
import java.nio.file.Path;
import java.util.Objects;

import annotations.NonNull;
import unnamed.ExtensionFilter;
import unnamed.FileFilter2;

public class FileResource extends ResourceLocator {

	/**
	 * Identity of the resource: sameSourceAs compares it and getLocator returns it.
	 */
	private final ResourceRef<Path> locator;

	@NonNull

	protected final Path path;
	/**
	 * Three states: null means not checked yet, then the result of the last disk check.
	 */
	private Boolean cachedExists;

	// string table, decoded when the class is loaded
	private static final String[] strings;

	static {
		String[] table = new String[6];
		// The returned index is the next free slot, so the second call appends after the first.
		int count = unpack(table, 0, "", 4, 104);
		unpack(table, count, "", 25, 19);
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
			// Every chunk after the first is preceded by one char whose code gives that chunk's
			// length.
			length = packed.charAt(pos++);
		}
	}

	private static String decode(String chunk, int key) {
		char[] chars = chunk.toCharArray();
		int index = 0;
		do {
			// Each char is XORed with the key and a mask that repeats every seven positions.
			chars[index] = (char) (chars[index] ^ (key ^ mask(index)));
			index++;
		} while (index < chars.length);
		return new String(chars).intern();
	}

	private static int mask(int index) {
		switch (index % 7) {
		case 0:
			return 113;
		case 1:
			return 76;
		case 2:
			return 91;
		case 3:
			return 90;
		case 4:
			return 97;
		case 5:
			return 119;
		default:
			return 15;
		}
	}



	/**
	 * The Path being read and the fetcher key are separate arguments and may differ.
	 */
	protected FileResource(@NonNull Path path, @NonNull ResourceFetcher<Path> fetcher, @NonNull Path pathArg, FileStore2 store) {
		this(path, new ResourceRef<Path>(fetcher, pathArg), store);

	}

	FileResource(@NonNull Path path, @NonNull ResourceRef<Path> locatorArg, FileStore2 store) {
		super(store);
		this.locator = Objects.requireNonNull(locatorArg, strings[1]);
		this.path = Objects.requireNonNull(path, strings[4]);
	}

	@Override
	public SourceType getType() {
		return SourceType.FILE;
	}

	@Override
	boolean isFileBacked() {
		return true;
	}

	@Override
	public FileResource withFilter(EntryFilter<? super ResourceEntry> filter) {
		return (FileResource) super.withFilter(filter);
	}

	public Path getPath() {
		return path;
	}

	@Override
	public long getLength(boolean flush) {
		// Always -1 whatever flush says, while getFileSize reads the file length from disk.
		return -1L;
	}

	@Override
	public long getFileSize() {
		return path.toFile().length();
	}

	@Override
	public FileFilter2 getSource() {
		return ExtensionFilter.forPath(path);
	}

	@Override
	public ResourceRef<Path> getLocator() {
		return locator;
	}


	@Override
	public synchronized void invalidate(boolean closeStream) {
		this.cachedExists = null;
		super.invalidate(closeStream);
	}


	@Override
	public synchronized boolean isPresent(boolean flush) {
		// The first call hits the disk even without flush; later calls reuse the flag until flush
		// is true or invalidate clears it.
		if (flush || cachedExists == null) {
			cachedExists = this.path.toFile().exists();
		}
		return cachedExists;
	}

	/**
	 * Creates a file stream if the file is available, otherwise an empty entry
	 */
	@Override
	protected synchronized ResourceEntry createEntry() throws IOException {
		if (isAvailable()) {
			return new FileStream(this);
		} else {
			return InMemoryResource.createEmpty();
		}
	}

	/**
	 * Check the source of the argument
	 */
	@Override
	protected <R> boolean sameSourceAs(AbstractResource<R> other) {
		if (other instanceof FileResource) {
			FileResource x = (FileResource) other;
			// Equal paths with unequal locators are still different sources.
			return locator.equals(x.locator);
		}
		return false;
	}

	@Override
	public String getLocation() {
		return path.toString();
	}

	@Override
	public synchronized String toString() {
		String s = super.toString();
		String loc = locator.toString();
		s = strings[5] + s + strings[0] + loc;
		// The prefix tells apart a resource never checked from one found missing; an existing file
		// gets none.
		if (cachedExists == null) {
			return strings[3] + s;
		} else if (!cachedExists) {
			return strings[2] + s;
		}
		return s;
	}
}
