package unnamed;

/**
 * What a transform of the selection does: nothing yet ({@link #DEFAULT}), move it ({@link #TRANSLATE})
 * or rotate it ({@link #ROTATE}).
 */
public enum TransformMode {
	DEFAULT, TRANSLATE, ROTATE;
}
