package unnamed;

/**
 * An editor that the application can make its active one ({@link Application2#activate(EditorBase)}),
 * e.g. the {@link Editor} of a scene object.
 */
public interface EditorBase {

	/** The name of the edited object. */
	String getName();
}
