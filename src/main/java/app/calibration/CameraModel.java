package app.calibration;

import org.opencv.calib3d.Calib3d;
import org.opencv.core.Mat;
import org.opencv.core.MatOfFloat;
import org.opencv.core.MatOfPoint2f;

/** A calibrated camera: its camera matrix (3x3), its distortion coefficients and its lens model. */
public class CameraModel {

	private final Mat cameraMatrix;

	private final MatOfFloat distortion;

	private final ModelType type;

	public CameraModel(Mat cameraMatrix, MatOfFloat distortion, ModelType type) {
		this.cameraMatrix = cameraMatrix;
		this.distortion = distortion;
		this.type = type;
	}

	public ModelType getType() {
		return type;
	}

	/** The image points (pixels) as undistorted, normalised image coordinates (focal length 1, centre 0). */
	public MatOfPoint2f undistort(MatOfPoint2f points) {
		final MatOfPoint2f result = new MatOfPoint2f();
		if (points.empty()) {
			return result;
		}
		final Mat k = new Mat();
		final Mat d = new Mat();
		cameraMatrix.convertTo(k, org.opencv.core.CvType.CV_64F);
		distortion.convertTo(d, org.opencv.core.CvType.CV_64F);
		if (type == ModelType.FISHEYE) {
			Calib3d.fisheye_undistortPoints(points, result, k, d);
		} else {
			Calib3d.undistortPoints(points, result, k, d);
		}
		return result;
	}
}
