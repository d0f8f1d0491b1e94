package unnamed;

/**
 * What writing the header of a data file gave: the length of the bodies the header entries point
 * to ({@link #offset}) and the number of entries ({@link #count}).
 */
public class HeaderInfo {

	public final long offset;
	public final long count;

	public HeaderInfo(final long offset, final long count) {
		this.offset = offset;
		this.count = count;
	}
}
