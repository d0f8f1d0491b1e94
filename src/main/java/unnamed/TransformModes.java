package unnamed;

/** Sets of {@link HandleKind}s a part offers in the views. */
public final class TransformModes {

	/** no handles: the part cannot be transformed with the mouse */
	public static final HandleKind[] NONE = new HandleKind[0];
	/** every handle */
	public static final HandleKind[] ALL = HandleKind.values();

	private TransformModes() {
	}
}
