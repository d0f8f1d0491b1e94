package unnamed;

/**
 * The sizes a shape scan derives from the expected radius ({@code width}) of the shape: sample spacing,
 * windows, margins, bands and the sizes tried.
 */
public final class SliceMath {
	/** sizes (radii) tried when no radius is expected */
	static final double[] ALL_SIZES = { 0.005, 0.01, 0.02, 0.05, 0.1 };

	private SliceMath() {
	}

	/** Length searched ahead of a cylinder end: its length, at least 10 cm. */
	public static double computeTolerance(double length) {
		return Math.max(length, 0.1);
	}

	/** Spacing of the samples: a tenth of the radius (at least 1 mm). */
	public static double computeStep(double width) {
		return Math.max(Math.abs(width) / 10.0, 0.001);
	}

	/** Length of the window of a cut search: twice the radius. */
	public static double computeLength(double width) {
		return 2.0 * Math.abs(width);
	}

	/** Smallest size of a section: a quarter of the radius. */
	public static double computeMinSize(double width) {
		return Math.abs(width) / 4.0;
	}

	/** Thickness of a section slab: half the radius. */
	public static double computeMargin(double width) {
		return Math.abs(width) / 2.0;
	}

	/** Depth a section is traced into: a fifth of the radius. */
	public static double computeDepth(double width) {
		return Math.abs(width) / 5.0;
	}

	/** How far a traced radius may differ from the expected one: half the radius. */
	public static double computeSpread(double width) {
		return Math.abs(width) / 2.0;
	}

	/** Length of the box sampled along a candidate direction: four radii from a seed point, else two. */
	public static double computeWidth(double width, boolean fromStart) {
		return (fromStart ? 4.0 : 2.0) * Math.abs(width);
	}

	/** Radius of the region sampled around a seed point: three radii. */
	public static double computeRadius(double width) {
		return 3.0 * Math.abs(width);
	}

	/** Samples expected per bin on a cylinder wall (a quarter of the wall's samples in one bin, at least 1). */
	public static double computeBandA(double width, double binSize) {
		double perRing = 2.0 * Math.PI * Math.abs(width) / Math.max(binSize, 1e-9);
		return Math.max(1.0, 0.25 * perRing);
	}

	/** Samples inside a cylinder (in one window) above which something blocks it. */
	public static double computeBandB(double width, double binSize) {
		return 2.0 * computeBandA(width, binSize);
	}

	/** The sizes tried when no radius is expected. */
	public static double[] computeAll() {
		return ALL_SIZES.clone();
	}

	/** The cell sizes tried to find the axis around a seed point: the radius, twice and four times it. */
	public static double[] computeAngles(double width) {
		double w = Math.abs(width) > 0 ? Math.abs(width) : ALL_SIZES[1];
		return new double[] { w, 2.0 * w, 4.0 * w };
	}
}
