package unnamed;

/**
 * How a property or control is offered to the user.
 */
public enum EditMode {
	ENABLED,
	DISABLED,
	READ_ONLY,
	HIDDEN
}
