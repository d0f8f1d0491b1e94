package unnamed;

/**
 * The values of the frame of a planar part shown in its tables: its centre, its two side lengths and the
 * directions of its three axes.
 */
public enum AxisId implements Content {
	CENTER_X,
	CENTER_Y,
	CENTER_Z,
	LENGTH_U,
	LENGTH_V,
	DIR_X_X,
	DIR_X_Y,
	DIR_X_Z,
	DIR_Y_X,
	DIR_Y_Y,
	DIR_Y_Z,
	DIR_Z_X,
	DIR_Z_Y,
	DIR_Z_Z
}
