package unnamed;

/**
 * How the points read from the sources are laid out in the cache blocks of an indexing job: bytes
 * per point and the format of the data file written from them.
 */
public class BlockSource {

	/** Samples as stored in a {@link Dataset} data file, written in the default format. */
	public static final BlockSource DEFAULT = new BlockSource(Sample.Record.BYTES, PointCloudFormat.FORMAT_POINT_CLOUD_DEFAULT);

	private final int stride;
	private final PointCloudFormat codecType;

	public BlockSource(final int stride, final PointCloudFormat codecType) {
		this.stride = stride;
		this.codecType = codecType;
	}

	/** Bytes per point. */
	public int stride() {
		return stride;
	}

	/** The format of the data file. */
	public PointCloudFormat codecType() {
		return codecType;
	}
}
