package app.calibration;

import java.util.Set;

/**
 * The consensus a RANSAC run found among pose estimates ({@link CalibrationUtils#ransac}): the ids of the
 * estimates that agree, and the score, the share of estimates outside the consensus (0 = all agree).
 */
public class RansacResult {

	/** Share of the estimates outside the consensus, 0..1 (1 when there is none). */
	public final double score;

	/** Ids of the estimates in the consensus. */
	public final Set<Integer> inliers;

	public RansacResult(double score, Set<Integer> inliers) {
		this.score = score;
		this.inliers = inliers;
	}
}
