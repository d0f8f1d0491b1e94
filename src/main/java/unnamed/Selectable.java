package unnamed;

/**
 * A scene object that a key frame editor ({@link TransformPanel}) may attach to its option window: an
 * editor or a clip source.
 */
public interface Selectable {

	/** The name the object is listed under. */
	String getName();
}
