package unnamed;

/**
 * Kinds of coordinate systems and view projections.
 */
public enum ProjectionKind {
	/** Defined by the user (a local system). */
	USER_DEFINED,
	/** Geographic coordinates. */
	GEOGRAPHIC,
	/** A projected (map) system. */
	PROJECTED,
	/** Parallel view projection. */
	ORTHOGRAPHIC,
	/** Central view projection. */
	PERSPECTIVE
}
