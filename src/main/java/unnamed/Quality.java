package unnamed;

/**
 * Render quality of the 3D view.
 */
public enum Quality {
	VERY_LOW,
	LOW,
	MEDIUM,
	HIGH;

	/** @return whether this is the other quality */
	public boolean matches(Quality other) {
		return this == other;
	}
}
