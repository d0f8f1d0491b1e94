package unnamed;

/**
 * A range of zoom levels: from the first level z0 to the last level z1 (each level halves the resolution).
 */
public class ZoomLevel {

	private final int first;
	private final int last;

	public ZoomLevel(int first, int last) {
		this.first = first;
		this.last = last;
	}

	public int getFirst() {
		return first;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof ZoomLevel && ((ZoomLevel) o).first == first && ((ZoomLevel) o).last == last;
	}

	@Override
	public int hashCode() {
		return 31 * first + last;
	}

	@Override
	public String toString() {
		return first + ".." + last;
	}
}
