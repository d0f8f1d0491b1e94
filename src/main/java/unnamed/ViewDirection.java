package unnamed;

/**
 * The standard directions a 3D view can look in (from the navigation tool bar): from the front, the right,
 * the back, the left, from above, from below, and the two diagonals in front.
 */
public enum ViewDirection {
	FRONT,
	RIGHT,
	BACK,
	LEFT,
	UP,
	DOWN,
	LEFT_45,
	RIGHT_45
}
