package unnamed;

/**
 * An object of the document that the transform panels move or rotate (see
 * {@link Application#getTarget()}).
 */
public interface EditTarget {

	/** The name of the object, for the log. */
	String getName();

	/**
	 * Whether the object can be transformed in a mode.
	 *
	 * @param mode the transform
	 * @param filter the display filter of the view ({@code null}: none)
	 */
	boolean canTransform(TransformMode mode, Filter filter);
}
