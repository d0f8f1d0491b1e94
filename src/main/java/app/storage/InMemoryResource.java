/*
 * Models a resource with no content. It reports itself absent, with zero length and zero size, and
 * every createEntry call returns a new NullEntry. Two instances are the same source only when they
 * are the same object. The constructor's varargs are used only by toString.
 */
package app.storage;

import annotations.NonNull;
import unnamed.FileFilter2;

/**
 * A resource without content: it is never present and always yields an empty entry.
 */
@Deprecated
public class InMemoryResource extends ResourceLocator {
	// string table, decoded when the class is loaded
	private static final String[] strings;

	static {
		String[] table = new String[2];
		unpack(table, 0, "", 15, 15);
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
			return 43;
		case 1:
			return 108;
		case 2:
			return 51;
		case 3:
			return 11;
		case 4:
			return 112;
		case 5:
			return 101;
		default:
			return 109;
		}
	}

	@NonNull
	private Object [] args;	

	static final byte [] emptyBytes = new byte[0];
	/**
	 * Static initializers run in textual order, so the string table is filled above before this
	 * line reads it; moving this field above the static block would index a null array. One
	 * locator with the NONE fetcher is shared by every instance.
	 */
	protected static final ResourceRef<String> emptyLocator = new ResourceRef<String>(ResourceFetcher.NONE, strings[0]);


	protected InMemoryResource(FileStore2 enclosingStore, Object ... args) {
		super(enclosingStore);
		this.args = args;
	}

	@Override
	protected ResourceEntry createEntry() {
		return createEmpty();
	}

	/**
	 * FileResource also calls this for a file that is not available.
	 */
	protected static ResourceEntry createEmpty() {
		return new NullEntry();
	}


	@Override
	public boolean isPresent(boolean flush) {
		return false;
	}


	@Override
	protected <G> boolean sameSourceAs(AbstractResource<G> other) {			
		// Identity comparison, so even two resources built from equal arguments never match.
		return other == this;
	}


	@Override
	public String toString() {
		// Concatenating the array appends the array's own identity string, not its elements.
		return strings[1] + args;
	}

	@Override
	public SourceType getType() {
		return SourceType.RAM;
	}

	@Override
	public FileFilter2 getSource() {
		return FileFilter2.NONE;
	}

	@Override
	public String getLocation() {
		return "";
	}

	@Override
	public ResourceRef getLocator() {
		return emptyLocator;
	}



	@Override
	public long getLength(boolean flush) {
		return 0L;
	}


	@Override
	public long getFileSize() {
		return 0L;
	}


}
