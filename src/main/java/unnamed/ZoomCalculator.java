/*
 * Works out a pair of zoom levels from a range of bounds and a resolution by counting how many
 * times the resolution must halve to fall to each bound. Each constructor or bounds update
 * recomputes the zoom at once, so getZoom always matches the latest bounds.
 */
package unnamed;

public class ZoomCalculator {
	private ZoomLevel zoom;
	private DoubleRange bounds;
	private double resolution;

	public ZoomLevel getZoom() { return zoom; }

	public DoubleRange getBounds() { return bounds; }

	public double getResolution() { return resolution; }

	/**
	 * Resolution stays 0 here, so any later bounds update yields the fallback level (0,
	 * Integer.MAX_VALUE).
	 */
	public ZoomCalculator() {
		bounds = new DoubleRange(0, Double.MAX_VALUE);
		zoom = new ZoomLevel(0, Integer.MAX_VALUE);
	}

	public ZoomCalculator(DoubleRange bounds, double resolution) {
		// Keeps the caller's range object itself, so later setMin/setMax calls change that same
		// object.
		this.bounds = bounds;
		this.resolution = resolution;
		zoom = computeZoom(this.bounds, this.resolution);
	}

	/**
	 * A null argument leaves that end of the range unchanged; the first argument sets the minimum
	 * and the second the maximum.
	 */
	public void updateBoundsDouble(Double minLat, Double minLon) {
		if (minLat != null) bounds.setMin(minLat);
		if (minLon != null) bounds.setMax(minLon);
		zoom = computeZoom(bounds, resolution);
	}

	public void updateBoundsFloat(Float minLat, Float minLon) {
		if (minLat != null) bounds.setMin(minLat);
		if (minLon != null) bounds.setMax(minLon);
		zoom = computeZoom(bounds, resolution);
	}

	/**
	 * Worked example: resolution 100, min 10, max 30; 100, 50 exceed 30, so z0 is 2 at 25; 25,
	 * 12.5 exceed 10, so z1 is 4 at 6.25.
	 */
	protected static ZoomLevel computeZoom(DoubleRange bounds, double resolution) {
		if (resolution <= 0) {
			Log.logger.debug(debugText);
			return new ZoomLevel(0, Integer.MAX_VALUE);
		} else {
			// halve the resolution until it no longer exceeds the upper, then the lower bound (a bound below zero counts as zero)
			int z0 = 0;
			while (resolution / Math.pow(2, z0) > Math.max(bounds.getMax(), 0)) {
				z0++;
			}
			// Starts from z0 because a minimum no greater than the maximum needs at least as many
			// halvings.
			int z1 = z0;
			while (resolution / Math.pow(2, z1) > Math.max(bounds.getMin(), 0)) {
				z1++;
			}
			return new ZoomLevel(z0, z1);
		}
	}

	// XOR-masked text, unmasked once when the class loads
	private static final String debugText = unmask("", 50);

	private static String unmask(String chunk, int key) {
		char[] chars = chunk.toCharArray();
		int index = 0;
		do {
			int mask;
			switch (index % 7) {
				case 0:
					mask = 29;
					break;
				case 1:
					mask = 31;
					break;
				case 2:
					mask = 100;
					break;
				case 3:
					mask = 52;
					break;
				case 4:
					mask = 90;
					break;
				case 5:
					mask = 88;
					break;
				default:
					mask = 47;
					break;
			}
			chars[index] = (char) (chars[index] ^ (key ^ mask));
			index++;
		} while (index < chars.length);
		return new String(chars).intern();
	}

}
