package app.calibration;

/** The lens model of a camera. */
public enum ModelType {
	/** A plain (radial-tangential) lens. */
	PINHOLE,
	/** A fish-eye lens (equidistant model with four coefficients). */
	FISHEYE
}
