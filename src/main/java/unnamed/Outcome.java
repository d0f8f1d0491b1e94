package unnamed;

/**
 * The outcome of a conversion request: the reference of the result, a message, the error (each
 * may be null) and a code.
 */
public class Outcome {

	public final String reference;
	public final String message;
	public final Throwable error;
	public final OutcomeCode code;

	public Outcome(final String reference, final String message, final Throwable error, final OutcomeCode code) {
		this.reference = reference;
		this.message = message;
		this.error = error;
		this.code = code;
	}

	/** Whether the code is {@link OutcomeCode#SUCCESS}. */
	public boolean isSuccess() {
		return code == OutcomeCode.SUCCESS;
	}

	@Override
	public String toString() {
		return code + (message == null ? "" : ": " + message) + (reference == null ? "" : " (" + reference + ")");
	}
}
