/*
 * Holds one frame's feature-detection result: the image, its keypoints and descriptors, a frame
 * index, a downsampling scale, optional ratios and an optional transform. Instances are built from
 * given values, by running a Feature2D detector, or through a file cache. For the cache,
 * loadOrDetect formats three file names from fileId and the frame index, reads them via
 * loadFromFiles when all exist, and otherwise runs detect and writes them with saveToFiles. Both
 * loading and detecting call reset first, so any field they do not set stays -1, null or an empty
 * Mat.
 */
package app.calibration;

import java.nio.file.Files;
import java.nio.file.Path;

import org.opencv.core.Mat;
import org.opencv.core.MatOfKeyPoint;
import org.opencv.features2d.Feature2D;
import org.opencv.imgcodecs.Imgcodecs;

import unnamed.Log;

/** 存储关键点检测结果，包括图像、降采样比例、特征描述子和关键点。 */
public class FeatureData {
	/** 帧索引，-1 表示未初始化。 */
	int frameIndex;
	/** 降采样比例。 */
	double scale;
	/** 图像数据。 */
	Mat image;
	double[] ratios;
	/** 特征描述子。 */
	Mat descriptors;
	/** 特征点集。 */
	MatOfKeyPoint keypoints;
	/** 变换矩阵，可为 null。 */
	double[] transform;
	/**
	 * Five strings filled once by the static block; entries 1 to 3 are format patterns taking
	 * fileId and the frame index, and entries 0 and 4 build the log line in loadOrDetect.
	 */
	private static final String[] strings;

	static {
		String[] decoded = new String[5];
		// The returned count is the next free slot, so the second block continues where the first
		// stopped.
		int count = decodeBlock("", 38, 20, decoded, 0);
		decodeBlock("", 18, 83, decoded, count);
		strings = decoded;
	}

	/** 解码由长度字符分隔的加密字符串块，依次写入 target，返回下一个写入位置。 */
	private static int decodeBlock(String block, int firstLength, int key, String[] target, int offset) {
		int length = firstLength;
		int pos = 0;
		while (true) {
			char[] chars = block.substring(pos, pos + length).toCharArray();
			for (int index = 0; index < chars.length; index++) {
				// Each char is XORed with the key combined with a mask that repeats every seven
				// positions; the index restarts at 0 for every segment.
				chars[index] = (char) (chars[index] ^ (key ^ mask(index)));
			}
			target[offset++] = new String(chars).intern();
			pos += length;
			if (pos >= block.length()) {
				return offset;
			}
			// The char after a segment holds the next segment's length and is skipped, not
			// decoded.
			length = block.charAt(pos);
			pos++;
		}
	}

	private static int mask(int index) {
		switch (index % 7) {
			case 0: return 17;
			case 1: return 65;
			case 2: return 51;
			case 3: return 96;
			case 4: return 100;
			case 5: return 50;
			default: return 43;
		}
	}

	FeatureData() {
		frameIndex = -1;
		scale = -1.0;
		image = null;
		ratios = null;
		descriptors = new Mat();
		keypoints = new MatOfKeyPoint();
		transform = null;
	}

	FeatureData(Mat img, Mat desc, MatOfKeyPoint kps) {
		frameIndex = -1;
		scale = -1.0;
		image = img;
		ratios = null;
		descriptors = desc;
		keypoints = kps;
		transform = null;
	}

	FeatureData(int idx, double s, Mat img, Mat desc, MatOfKeyPoint kps, double[] borderRatios, double[] trans) {
		frameIndex = idx;
		scale = s;
		image = img;
		ratios = borderRatios;
		descriptors = desc;
		keypoints = kps;
		transform = trans;
	}

	/** 从指定文件加载已有的检测结果。 */
	FeatureData(int idx, Path keypointsFile, Path descFile, Path imageFile) {
		loadFromFiles(idx, keypointsFile, descFile, imageFile);
	}

	FeatureData(Path directory, String fileId, int frameIndex, Mat img, int scale, Feature2D feature) {
		loadOrDetect(directory, fileId, frameIndex, img, scale, feature);
	}

	/** 对图像执行特征点检测。 */
	FeatureData(Mat image, Feature2D detector, int frameIndex, double scale, double[] ratios) {
		this.frameIndex = frameIndex;
		this.scale = scale;
		this.image = image;
		this.ratios = ratios;
		this.descriptors = new Mat();
		this.keypoints = new MatOfKeyPoint();
		this.transform = null;
		// Detection runs on the image exactly as given, unlike detect, which downsamples first;
		// the empty Mat is the mask, so the whole image is searched.
		detector.detectAndCompute(this.image, new Mat(), this.keypoints, this.descriptors);
	}

	private void reset() {
		frameIndex = -1;
		scale = -1.0;
		image = null;
		ratios = null;
		descriptors = new Mat();
		keypoints = new MatOfKeyPoint();
		transform = null;
	}

	/** 重置数据并根据给定比例缩放图像后执行特征检测。 */
	public void detect(Mat img, Feature2D feature, int scale) {
		reset();
		// The scale field stays -1 from reset; only the image itself is downsampled.
		image = CalibrationUtils.downscale(img, scale);
		feature.detectAndCompute(image, new Mat(), keypoints, descriptors);
	}

	/** 将检测结果保存至指定文件。 */
	private void saveToFiles(Path keypointsFile, Path descFile, Path imageFile) {
		CalibrationUtils.writeKeyPoints(keypointsFile.toString(), keypoints);
		Imgcodecs.imwrite(descFile.toString(), descriptors);
		Imgcodecs.imwrite(imageFile.toString(), image);
	}

	/** 尝试加载已有数据，若文件不完整则重新检测并保存。 */
	private void loadOrDetect(Path directory, String fileId, int frameIndex, Mat img, int scale, Feature2D feature) {
		boolean traceEnabled = CalibrationUtils.isTraceEnabled();
		reset();

		Path keypointsFile = directory.resolve(String.format(strings[1], fileId, frameIndex));
		Path descFile = directory.resolve(String.format(strings[3], fileId, frameIndex));
		Path imageFile = directory.resolve(String.format(strings[2], fileId, frameIndex));

		if (Files.exists(keypointsFile) && Files.exists(descFile) && Files.exists(imageFile)) {
			loadFromFiles(frameIndex, keypointsFile, descFile, imageFile);
			// Loaded data is kept only when the trace flag was set; otherwise control falls
			// through, detection reruns and the three files are rewritten.
			if (traceEnabled) return;
		}

		detect(img, feature, scale);
		// Set after detect because detect's reset puts frameIndex back to -1.
		this.frameIndex = frameIndex;
		saveToFiles(keypointsFile, descFile, imageFile);
		Log.LOGGER.info(strings[0] + frameIndex + strings[4] + fileId);
	}

	/** 从指定文件加载检测结果。 */
	private void loadFromFiles(int frameIndex, Path keypointsFile, Path descFile, Path imageFile) {
		reset();
		this.frameIndex = frameIndex;
		// Flag -1 reads files unchanged, so the descriptor matrix comes back with the depth and
		// channels it was written with.
		image = Imgcodecs.imread(imageFile.toString(), -1);
		descriptors = Imgcodecs.imread(descFile.toString(), -1);
		keypoints = CalibrationUtils.readKeyPoints(keypointsFile.toString());
	}

	void setTransform(double[] t) {
		transform = t;
	}

	void saveImage(String directory, String pattern) {
		Imgcodecs.imwrite(directory + String.format(pattern, frameIndex), image);
	}

	int pixelCount() {
		// Product of the first two dimensions, e.g. 480 rows by 640 columns gives 307200; throws
		// NullPointerException while image is still null.
		return image.size(0) * image.size(1);
	}
}
