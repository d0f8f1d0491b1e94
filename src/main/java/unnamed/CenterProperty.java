package unnamed;

/**
 * Contents of a part's centre point.
 */
public enum CenterProperty implements Content {
	CENTER_X, CENTER_Y, CENTER_Z
}
