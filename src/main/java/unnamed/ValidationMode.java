package unnamed;

/**
 * How documents are saved (see {@link DocumentDialog}): submitted directly ({@link #DEFAULT}), submitted
 * or sent to validation at the user's choice ({@link #VALIDATION}), or always sent to validation
 * ({@link #MANDATORYVALIDATION}).
 */
public enum ValidationMode {
	DEFAULT, VALIDATION, MANDATORYVALIDATION;
}
