package unnamed;

/** The validation state written into the status text of a saved document (see {@link DocumentDialog}). */
public enum ValidationState {
	Pending, Validated;
}
