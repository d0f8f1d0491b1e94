package unnamed;

/** The handles a view shows on a selected part to transform it. */
public enum HandleKind {
	/** moves the part */
	MOVE,
	/** turns the part about its normal */
	ROTATE,
	/** scales the part */
	SCALE
}
