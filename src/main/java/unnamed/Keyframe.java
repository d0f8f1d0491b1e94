package unnamed;

/**
 * A key frame of a camera path ({@link Item3}): a named stop of the camera at a location of the
 * sequence. The frames of the editor are {@link Account}s.
 */
public abstract class Keyframe {

	/** The name of the frame. */
	public abstract String getName();

	/** The location (place in the sequence) of the frame. */
	public abstract String getLocation();

	/** Takes the frame's transform into its position. */
	public abstract void update();
}
