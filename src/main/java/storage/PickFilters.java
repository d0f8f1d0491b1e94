package storage;

/**
 * Which loaded points may be picked in the views: all of them, or only those whose quality reaches a minimum.
 */
public final class PickFilters {
	/** every point can be picked */
	public static final PickFilters pickableFilterAll = new PickFilters("all", 0);
	/** only points of sufficient quality can be picked */
	public static final PickFilters pickableFilterPointQuality = new PickFilters("pointQuality", 1);

	private final String name;
	private final int minQuality;

	public PickFilters(String name, int minQuality) {
		this.name = name;
		this.minQuality = minQuality;
	}

	public String getName() {
		return name;
	}

	/** @return whether a point of the given quality can be picked */
	public boolean accepts(int quality) {
		return quality >= minQuality;
	}

	@Override
	public String toString() {
		return name;
	}
}
