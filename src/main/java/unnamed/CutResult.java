package unnamed;

import java.util.List;

/**
 * What one cut step of a cylinder extension found: the ray it searched along, where it started, how long the
 * cylinder goes on, the bins of the search and the centres of the sections traced along it.
 */
public class CutResult {
	private final Ray ray;
	private final double offset;
	private final double length;
	private final double binSize;
	private final int sampleCount;
	private final int cutIndex;
	public final List<ContourPoint> contourPoints;

	public CutResult(Ray ray, double offset, double length, double binSize, int sampleCount, int cutIndex,
			List<ContourPoint> contourPoints) {
		this.ray = new Ray(ray);
		this.offset = offset;
		this.length = length;
		this.binSize = binSize;
		this.sampleCount = sampleCount;
		this.cutIndex = cutIndex;
		this.contourPoints = contourPoints;
	}

	public Ray getRay() {
		return new Ray(ray);
	}

	public double getOffset() {
		return offset;
	}

	/** Length the cylinder goes on from the offset. */
	public double getLength() {
		return length;
	}

	public int getSampleCount() {
		return sampleCount;
	}

	/** Bin where the cylinder ends (the last bin when it goes on beyond the search). */
	public int getCutIndex() {
		return cutIndex;
	}
}
