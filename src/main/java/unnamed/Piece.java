package unnamed;

/**
 * A piece of the range of a station image to encode, and its estimated encoded size: measured
 * from the images of the station ({@link #measure()}) or given ({@link #applyEstimate(long)}).
 */
public class Piece {

	/** Kind of a plain piece. */
	public static final int DEFAULT = 0;

	private final ArchiveFile job;
	private final ScanOptions options;
	private final ImageSet images;
	private final double start;
	private final double end;
	private final int kind;
	private volatile long size;

	/**
	 * @param job the station
	 * @param options how the size is estimated
	 * @param images the images of the station
	 * @param start where the piece starts in the range
	 * @param end where it ends
	 * @param kind the kind of piece
	 */
	public Piece(final ArchiveFile job, final ScanOptions options, final ImageSet images, final double start, final double end,
			final int kind) {
		this.job = job;
		this.options = options;
		this.images = images;
		this.start = start;
		this.end = end;
		this.kind = kind;
	}

	/** Estimates the size from the decoded primary and tertiary images. */
	public void measure() {
		long memory = 0;
		if (images != null) {
			for (final FileKind k : new FileKind[] { FileKind.PRIMARY, FileKind.TERTIARY }) {
				final files.ScanResult r = images.getResult(k);
				if (r != null && r.isAvailable()) {
					r.loadImage();
					memory += r.getMemorySize();
				}
			}
		}
		size = options.estimate(memory, end - start);
	}

	/** Takes a given size. */
	public void applyEstimate(final long bytes) {
		size = bytes;
	}

	/** The estimated encoded size in bytes. */
	public long getSize() {
		return size;
	}

	public double getStart() {
		return start;
	}

	public double getEnd() {
		return end;
	}

	public int getKind() {
		return kind;
	}

	@Override
	public String toString() {
		return job + " [" + start + ", " + end + "] " + size + " bytes";
	}
}
