package app.calibration;

import model.Matrix4;

/**
 * One pose of the calibration file: a camera frame, the id of the scan it belongs to, its rotation
 * (3x3, row by row) and its translation.
 */
public class CalibrationEntry {

	private final int frame;

	private final int id;

	private final double[] rotation;

	private final double[] translation;

	/**
	 * @param frame       the frame number
	 * @param id          the scan id
	 * @param rotation    the rotation, 9 values row by row
	 * @param translation the translation, 3 values
	 */
	public CalibrationEntry(int frame, int id, double[] rotation, double[] translation) {
		if (rotation.length != 9 || translation.length != 3) {
			throw new IllegalArgumentException("rotation needs 9 values, translation 3");
		}
		this.frame = frame;
		this.id = id;
		this.rotation = rotation.clone();
		this.translation = translation.clone();
	}

	public int getFrame() {
		return frame;
	}

	public int getId() {
		return id;
	}

	/** The pose as a 4x4 matrix (rotation and translation). */
	public Matrix4 getMatrix() {
		final Matrix4 m = Matrix4.identity();
		for (int row = 0; row < 3; row++) {
			for (int col = 0; col < 3; col++) {
				m.setElement(row, col, rotation[row * 3 + col]);
			}
			m.setElement(row, 3, translation[row]);
		}
		return m;
	}
}
