package unnamed;

/**
 * The fixed header at the start of a scan file (48 bytes, little endian): signature, version,
 * physical length of the file, physical offset and logical length of the XML section, and the
 * size of the file's pages.
 * <p>
 * The file is split into pages of {@link #pageSize} bytes; the last {@link Paging#CHECKSUM_SIZE}
 * bytes of each page hold its checksum, the rest its data. A <em>logical</em> offset counts the
 * data bytes only, a <em>physical</em> offset every byte of the file.
 */
public class FileHeader {

	/** Size of the header in bytes. */
	public static final int SIZE = 48;

	/** The signature the file starts with. */
	public static final String SIGNATURE = "ASTM-E57";

	/** How the logical data are laid out on the pages of a file. */
	public static class Paging {

		/** Bytes at the end of each page that hold its checksum. */
		public static final int CHECKSUM_SIZE = 4;

		/** Size of a page in bytes. */
		public final long pageSize;

		public Paging(final long pageSize) {
			if (pageSize <= CHECKSUM_SIZE) {
				throw new IllegalArgumentException("page size too small: " + pageSize);
			}
			this.pageSize = pageSize;
		}

		/** Data bytes per page. */
		public long dataSize() {
			return pageSize - CHECKSUM_SIZE;
		}

		/** The physical offset of a logical offset. */
		public long toPhysical(final long logical) {
			return (logical / dataSize()) * pageSize + logical % dataSize();
		}

		/** The logical offset of a physical offset (that lies in the data of a page). */
		public long toLogical(final long physical) {
			return (physical / pageSize) * dataSize() + Math.min(physical % pageSize, dataSize());
		}
	}

	public String signature;
	public int majorVersion;
	public int minorVersion;
	public long physicalLength;
	public long xmlPhysicalOffset;
	public long xmlLogicalLength;
	public long pageSize;

	/** The page layout of the file. */
	public Paging layout;
}
