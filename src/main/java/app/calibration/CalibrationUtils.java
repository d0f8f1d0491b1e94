package app.calibration;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import org.jogamp.vecmath.Matrix3d;
import org.jogamp.vecmath.Vector3d;
import org.opencv.calib3d.Calib3d;
import org.opencv.core.CvType;
import org.opencv.core.DMatch;
import org.opencv.core.KeyPoint;
import org.opencv.core.Mat;
import org.opencv.core.MatOfDMatch;
import org.opencv.core.MatOfKeyPoint;
import org.opencv.core.MatOfPoint2f;
import org.opencv.core.Point;
import org.opencv.core.Size;
import org.opencv.features2d.DescriptorMatcher;
import org.opencv.features2d.Feature2D;
import org.opencv.features2d.ORB;
import org.opencv.features2d.SIFT;
import org.opencv.imgcodecs.Imgcodecs;
import org.opencv.imgproc.Imgproc;

import model.Matrix4;
import unnamed.Log;

/**
 * The steps of a camera calibration with OpenCV: feature detectors and matchers, the pose of a reference
 * image among the frames of the scans (features matched with a ratio test, essential matrix with RANSAC,
 * pose recovered), the consensus of several poses (RANSAC), pose distances and errors, key point files.
 * <p>
 * Settings (system properties): {@value #TRACE_PROPERTY} keeps and logs every estimate and reuses cached
 * features, {@value #FALLBACK_PROPERTY} makes the panorama export use the fall-back stitching tool.
 */
public final class CalibrationUtils {

	public static final String TRACE_PROPERTY = "calibration.trace";

	public static final String FALLBACK_PROPERTY = "calibration.fallback";

	/** Lowe's ratio: a match counts when its distance is below this share of the second best. */
	public static final double RATIO = 0.75D;

	/** Most translation difference between two estimates that agree (RANSAC). */
	public static final double INLIER_DISTANCE = 0.1D;

	/** Most rotation difference, in degrees, between two estimates that agree (RANSAC). */
	public static final double INLIER_ANGLE = 2D;

	/** Folder (below the image folder) where detected features are kept. */
	public static final String FEATURE_DIR = "features";

	private static volatile boolean loaded;

	private CalibrationUtils() {
	}

	/**
	 * Loads the OpenCV natives (once) and tells whether the run traces: in trace mode every estimate is
	 * kept and logged.
	 */
	public static boolean isReady() {
		if (!loaded) {
			synchronized (CalibrationUtils.class) {
				if (!loaded) {
					nu.pattern.OpenCV.loadLocally();
					loaded = true;
				}
			}
		}
		return isTraceEnabled();
	}

	public static boolean isTraceEnabled() {
		return Boolean.getBoolean(TRACE_PROPERTY);
	}

	public static boolean isFallbackEnabled() {
		return Boolean.getBoolean(FALLBACK_PROPERTY);
	}

	public static Feature2D createDetector(FeatureType type) {
		isReady();
		return type == FeatureType.ORB ? ORB.create() : SIFT.create();
	}

	public static DescriptorMatcher createMatcher(FeatureType type) {
		isReady();
		return DescriptorMatcher.create(
				type == FeatureType.ORB ? DescriptorMatcher.BRUTEFORCE_HAMMING : DescriptorMatcher.FLANNBASED);
	}

	/** The image made smaller by the factor (a copy for a factor of 1 or less). */
	public static Mat downscale(Mat image, int factor) {
		if (factor <= 1) {
			return image.clone();
		}
		final Mat result = new Mat();
		Imgproc.resize(image, result, new Size(Math.max(1, image.cols() / factor), Math.max(1, image.rows() / factor)),
				0, 0, Imgproc.INTER_AREA);
		return result;
	}

	/**
	 * The reference image {@code name} of the folder (grey), as features not yet detected; its frame index
	 * is the id.
	 */
	public static FeatureData loadReference(Path dir, String name, int id) {
		isReady();
		final Path file = dir.resolve(name);
		final Mat image = Imgcodecs.imread(file.toString(), Imgcodecs.IMREAD_GRAYSCALE);
		if (image.empty()) {
			Log.logger.error("no reference image " + file);
		}
		final FeatureData data = new FeatureData(image, new Mat(), new MatOfKeyPoint());
		data.frameIndex = id;
		return data;
	}

	/**
	 * Finds where the reference image was taken: among the frames in {@code imageDir} whose file names match
	 * {@code namePattern} (group 1: scan id, group 2: frame number, within {@code frames}), the frame with
	 * the most features matching the reference at one of the scales, and the camera pose relative to that
	 * frame.
	 *
	 * @return the pose, with the scan id and the number of matches that support it; an empty estimate
	 *         (count 0) when nothing matched
	 */
	public static PoseEstimate detectPose(Path imageDir, String namePattern, int[] frames, Feature2D detector,
			DescriptorMatcher matcher, FeatureData reference, CameraModel camera, float[] scales) {
		final Pattern pattern = Pattern.compile(namePattern);
		final List<Path> candidates = new ArrayList<>();
		final List<int[]> ids = new ArrayList<>();
		try (Stream<Path> files = Files.list(imageDir)) {
			files.sorted().forEach(file -> {
				final Matcher m = pattern.matcher(file.getFileName().toString());
				if (m.matches() && m.groupCount() >= 2) {
					final int frame = Integer.parseInt(m.group(2));
					for (int f : frames) {
						if (f == frame) {
							candidates.add(file);
							ids.add(new int[] { Integer.parseInt(m.group(1)), frame });
							break;
						}
					}
				}
			});
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		final Path cacheDir = imageDir.resolve(FEATURE_DIR);
		try {
			Files.createDirectories(cacheDir);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}

		List<DMatch> bestMatches = new ArrayList<>();
		FeatureData bestReference = null;
		FeatureData bestFrame = null;
		int bestId = -1;
		int bestFactor = 1;
		for (float scale : scales) {
			final int factor = Math.max(1, Math.round(scale));
			final FeatureData ref = new FeatureData(downscale(reference.image, factor), detector, reference.frameIndex,
					factor, null);
			if (ref.descriptors.empty()) {
				continue;
			}
			for (int i = 0; i < candidates.size(); i++) {
				final Mat image = Imgcodecs.imread(candidates.get(i).toString(), Imgcodecs.IMREAD_GRAYSCALE);
				if (image.empty()) {
					continue;
				}
				final FeatureData frame = new FeatureData(cacheDir, ids.get(i)[0] + "_" + factor, ids.get(i)[1], image,
						factor, detector);
				final List<DMatch> good = matchFeatures(matcher, ref.descriptors, frame.descriptors);
				if (good.size() > bestMatches.size()) {
					bestMatches = good;
					bestReference = ref;
					bestFrame = frame;
					bestId = ids.get(i)[0];
					bestFactor = factor;
				}
			}
		}
		if (bestFrame == null || bestMatches.size() < 5) {
			return none(bestId);
		}
		return recoverPose(bestReference, bestFrame, bestFactor, bestMatches, camera, bestId);
	}

	/** The matches of the ratio test between two descriptor sets. */
	static List<DMatch> matchFeatures(DescriptorMatcher matcher, Mat query, Mat train) {
		final List<DMatch> good = new ArrayList<>();
		if (query.empty() || train.empty()) {
			return good;
		}
		// binary descriptors stay as they are, the others are matched as floats
		final Mat q = query.type() == CvType.CV_8U ? query : toFloat(query);
		final Mat t = train.type() == CvType.CV_8U ? train : toFloat(train);
		final List<MatOfDMatch> knn = new ArrayList<>();
		matcher.knnMatch(q, t, knn, 2);
		for (MatOfDMatch pair : knn) {
			final DMatch[] m = pair.toArray();
			if (m.length == 2 && m[0].distance < RATIO * m[1].distance) {
				good.add(m[0]);
			}
		}
		return good;
	}

	private static Mat toFloat(Mat m) {
		if (m.type() == CvType.CV_32F) {
			return m;
		}
		final Mat f = new Mat();
		m.convertTo(f, CvType.CV_32F);
		return f;
	}

	/** The pose of the reference relative to the frame, from the matched points (essential matrix). */
	private static PoseEstimate recoverPose(FeatureData ref, FeatureData frame, int factor, List<DMatch> matches,
			CameraModel camera, int id) {
		final KeyPoint[] refPoints = ref.keypoints.toArray();
		final KeyPoint[] framePoints = frame.keypoints.toArray();
		final Point[] p1 = new Point[matches.size()];
		final Point[] p2 = new Point[matches.size()];
		for (int i = 0; i < matches.size(); i++) {
			final DMatch m = matches.get(i);
			final Point a = refPoints[m.queryIdx].pt;
			final Point b = framePoints[m.trainIdx].pt;
			// back to full-size pixels (both images were made smaller by the factor)
			p1[i] = new Point(a.x * factor, a.y * factor);
			p2[i] = new Point(b.x * factor, b.y * factor);
		}
		final MatOfPoint2f n1 = camera.undistort(new MatOfPoint2f(p1));
		final MatOfPoint2f n2 = camera.undistort(new MatOfPoint2f(p2));
		final Mat identity = Mat.eye(3, 3, CvType.CV_64F);
		final Mat inlierMask = new Mat();
		final Mat e = Calib3d.findEssentialMat(n1, n2, identity, Calib3d.RANSAC, 0.999D, 1e-3D, 1000, inlierMask);
		if (e.empty() || e.rows() != 3) {
			return none(id);
		}
		final Mat r = new Mat();
		final Mat t = new Mat();
		final int inliers = Calib3d.recoverPose(e.rowRange(0, 3), n1, n2, identity, r, t, inlierMask);
		final Matrix3d rotation = new Matrix3d();
		for (int row = 0; row < 3; row++) {
			for (int col = 0; col < 3; col++) {
				rotation.setElement(row, col, r.get(row, col)[0]);
			}
		}
		final Vector3d translation = new Vector3d(t.get(0, 0)[0], t.get(1, 0)[0], t.get(2, 0)[0]);
		final double error = 1D - (double) inliers / matches.size();
		return new PoseEstimate(rotation, translation, id, inliers, error);
	}

	/** The empty estimate of the scan: identity pose, no supporting matches. */
	private static PoseEstimate none(int id) {
		final PoseEstimate none = new PoseEstimate(Matrix4.identity());
		none.setId(id);
		return none;
	}

	/**
	 * The largest set of estimates that agree with one of them (translation within
	 * {@link #INLIER_DISTANCE}, rotation within {@link #INLIER_ANGLE} degrees), trying {@code samples}
	 * estimates drawn at random (fixed seed) as hypotheses, at least every estimate once when there are no
	 * more estimates than samples.
	 */
	public static RansacResult ransac(List<PoseEstimate> estimates, int samples) {
		if (estimates.isEmpty()) {
			return new RansacResult(1D, new LinkedHashSet<>());
		}
		final Random random = new Random(0);
		final boolean everyOne = estimates.size() <= samples;
		final int tries = everyOne ? estimates.size() : Math.max(samples, 1);
		Set<Integer> best = new LinkedHashSet<>();
		for (int k = 0; k < tries; k++) {
			final int index = everyOne ? k : random.nextInt(estimates.size());
			final PoseEstimate hypothesis = estimates.get(index);
			final Matrix4 h = hypothesis.toMatrix();
			final Set<Integer> inliers = new LinkedHashSet<>();
			for (PoseEstimate candidate : estimates) {
				if (distance(hypothesis, candidate, -1) <= INLIER_DISTANCE
						&& PoseEstimate.angleBetween(h, candidate.toMatrix()) <= INLIER_ANGLE) {
					inliers.add(candidate.getId());
				}
			}
			if (inliers.size() > best.size()) {
				best = inliers;
			}
		}
		int outside = 0;
		for (PoseEstimate e : estimates) {
			if (!best.contains(e.getId())) {
				outside++;
			}
		}
		return new RansacResult((double) outside / estimates.size(), best);
	}

	/** The indices of the two estimates farthest apart (the longest baseline, for the scale). */
	public static int[] sampleIndices(List<PoseEstimate> estimates) {
		if (estimates.size() < 2) {
			throw new IllegalArgumentException("two estimates needed, got " + estimates.size());
		}
		int[] best = { 0, 1 };
		double longest = -1D;
		for (int i = 0; i < estimates.size(); i++) {
			for (int j = i + 1; j < estimates.size(); j++) {
				final double d = distance(estimates.get(i), estimates.get(j), -1);
				if (d > longest) {
					longest = d;
					best = new int[] { i, j };
				}
			}
		}
		return best;
	}

	/** The distance between the positions of two poses: in space for axis -1, else along axis 0, 1 or 2. */
	public static double distance(PoseEstimate a, PoseEstimate b, int axis) {
		final Vector3d d = a.getTranslation();
		d.sub(b.getTranslation());
		switch (axis) {
			case 0:
				return Math.abs(d.x);
			case 1:
				return Math.abs(d.y);
			case 2:
				return Math.abs(d.z);
			default:
				return d.length();
		}
	}

	/** The position error between two poses: the distance of their translations. */
	public static double error(Matrix4 a, Matrix4 b) {
		final Vector3d ta = new Vector3d();
		final Vector3d tb = new Vector3d();
		a.get(ta);
		b.get(tb);
		ta.sub(tb);
		return ta.length();
	}

	/** The rotation error between two poses, in degrees. */
	public static double otherError(Matrix4 a, Matrix4 b) {
		return PoseEstimate.angleBetween(a, b);
	}

	/** Writes key points as text, one a line: x y size angle response octave class. */
	public static void writeKeyPoints(String file, MatOfKeyPoint keypoints) {
		final List<String> lines = new ArrayList<>();
		for (KeyPoint k : keypoints.toArray()) {
			lines.add(String.format(Locale.ROOT, "%s %s %s %s %s %d %d", k.pt.x, k.pt.y, k.size, k.angle, k.response,
					k.octave, k.class_id));
		}
		try {
			Files.write(Paths.get(file), lines, StandardCharsets.UTF_8);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/** Reads key points written by {@link #writeKeyPoints}. */
	public static MatOfKeyPoint readKeyPoints(String file) {
		final List<KeyPoint> points = new ArrayList<>();
		try {
			for (String line : Files.readAllLines(Paths.get(file), StandardCharsets.UTF_8)) {
				final String[] v = line.trim().split("\\s+");
				if (v.length < 7) {
					continue;
				}
				points.add(new KeyPoint((float) Double.parseDouble(v[0]), (float) Double.parseDouble(v[1]),
						Float.parseFloat(v[2]), Float.parseFloat(v[3]), Float.parseFloat(v[4]), Integer.parseInt(v[5]),
						Integer.parseInt(v[6])));
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		final MatOfKeyPoint result = new MatOfKeyPoint();
		if (!points.isEmpty()) {
			result.fromList(points);
		}
		return result;
	}
}
