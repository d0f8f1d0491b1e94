package unnamed;

/**
 * Drawing style of a 3D viewer.
 */
public enum ViewStyle {
	/** shaded surfaces with their edges on a light background */
	ESON
}
