/*
 * Tests CalibrationUtils and PoseEstimate: RANSAC over poses, distances and angle errors, sample
 * indices, validity limits, averaging of two poses, entry matrices, and key point files with
 * downscaling.
 */
package app.calibration;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.jogamp.vecmath.Matrix3d;
import org.jogamp.vecmath.Vector3d;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.opencv.core.CvType;
import org.opencv.core.KeyPoint;
import org.opencv.core.Mat;
import org.opencv.core.MatOfKeyPoint;

import model.Matrix4;

class CalibrationUtilsTest {

	/**
	 * Pose turned about z by the given degrees; each one carries 20 and 0.1, which the validity
	 * test checks.
	 */
	private static PoseEstimate pose(int id, double x, double y, double z, double angleZDegrees) {
		final Matrix3d r = new Matrix3d();
		r.rotZ(Math.toRadians(angleZDegrees));
		return new PoseEstimate(r, new Vector3d(x, y, z), id, 20, 0.1);
	}

	@Test
	void ransacKeepsTheEstimatesThatAgree() {
		final List<PoseEstimate> poses = new ArrayList<>();
		poses.add(pose(1, 1, 0, 0, 10));
		poses.add(pose(2, 1.02, 0, 0, 10.5));
		poses.add(pose(3, 0.98, 0.01, 0, 9.8));
		// Poses 4 and 5 leave the group of three: one lies 4 units off in x, the other 30 degrees
		// off.
		poses.add(pose(4, 5, 0, 0, 10));
		poses.add(pose(5, 1, 0, 0, 40));
		final RansacResult result = CalibrationUtils.ransac(poses, 5);
		assertEquals(Set.of(1, 2, 3), result.inliers);
		// 0.4 matches the rejected share, 2 of 5 poses.
		assertEquals(0.4, result.score, 1e-9);

		final RansacResult none = CalibrationUtils.ransac(new ArrayList<>(), 5);
		assertEquals(1.0, none.score);
		assertTrue(none.inliers.isEmpty());
	}

	@Test
	void distancesErrorsAndBaseline() {
		final PoseEstimate a = pose(1, 0, 0, 0, 0);
		final PoseEstimate b = pose(2, 3, 4, 0, 90);
		final PoseEstimate c = pose(3, 1, 0, 0, 0);
		// b sits at (3, 4, 0): axis -1 gives the full 5, axis 0 only x, axis 1 only y.
		assertEquals(5.0, CalibrationUtils.distance(a, b, -1), 1e-9);
		assertEquals(3.0, CalibrationUtils.distance(a, b, 0), 1e-9);
		assertEquals(4.0, CalibrationUtils.distance(a, b, 1), 1e-9);
		assertEquals(5.0, CalibrationUtils.error(a.toMatrix(), b.toMatrix()), 1e-9);
		assertEquals(90.0, CalibrationUtils.otherError(a.toMatrix(), b.toMatrix()), 1e-6);
		assertArrayEquals(new int[] { 1, 2 }, CalibrationUtils.sampleIndices(List.of(c, a, b)));
	}

	@Test
	void poseValidityCombinationAndCalibrationMatrix() {
		final PoseEstimate p = pose(7, 1, 2, 3, 0);
		// As asserted, the first limit passes up to the pose's 20 and fails at 21; the second
		// passes at 0.1, fails at 0.05, and -1 skips it.
		assertTrue(p.isValid(5, -1.0));
		assertTrue(p.isValid(20, 0.1));
		assertFalse(p.isValid(21, -1.0));
		assertFalse(p.isValid(5, 0.05));

		// Combining the identity with (2, 4, 6) turned 60 degrees gives the midpoint (1, 2, 3) and
		// half the turn.
		final Matrix4 mid = PoseEstimate.combine(pose(1, 0, 0, 0, 0).toMatrix(), pose(2, 2, 4, 6, 60).toMatrix());
		final PoseEstimate m = new PoseEstimate(mid);
		assertEquals(new Vector3d(1, 2, 3), m.getTranslation());
		assertEquals(30.0, PoseEstimate.angleBetween(mid, pose(3, 0, 0, 0, 0).toMatrix()), 1e-6);

		// The nine values form a 3×3 rotation 90 degrees from the identity; the last three become
		// the translation.
		final CalibrationEntry entry = new CalibrationEntry(4, 12, new double[] { 0, -1, 0, 1, 0, 0, 0, 0, 1 },
				new double[] { 5, 6, 7 });
		final PoseEstimate fromFile = new PoseEstimate(entry.getMatrix());
		assertEquals(new Vector3d(5, 6, 7), fromFile.getTranslation());
		assertEquals(90.0, PoseEstimate.angleBetween(entry.getMatrix(), pose(1, 0, 0, 0, 0).toMatrix()), 1e-6);
	}

	@Test
	void keyPointFilesAndDownscale(@TempDir Path dir) {
		CalibrationUtils.isReady();
		final MatOfKeyPoint points = new MatOfKeyPoint(new KeyPoint(1.5f, 2.5f, 3f, 45f, 0.25f, 1, -1),
				new KeyPoint(10f, 20f, 4f, -1f, 0.5f, 2, 3));
		final String file = dir.resolve("k.txt").toString();
		CalibrationUtils.writeKeyPoints(file, points);
		final KeyPoint[] read = CalibrationUtils.readKeyPoints(file).toArray();
		assertEquals(2, read.length);
		assertEquals(2.5, read[0].pt.y, 1e-6);
		assertEquals(45f, read[0].angle);
		assertEquals(3, read[1].class_id);

		// 40 rows by 60 columns; factor 4 gives 10 by 15, factor 1 keeps the size.
		final Mat image = Mat.zeros(40, 60, CvType.CV_8U);
		final Mat small = CalibrationUtils.downscale(image, 4);
		assertEquals(15, small.cols());
		assertEquals(10, small.rows());
		assertEquals(60, CalibrationUtils.downscale(image, 1).cols());
	}
}
