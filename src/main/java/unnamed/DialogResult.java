package unnamed;

/**
 * The result of the document dialog ({@link DocumentDialog}): its code and the details (a message).
 * A new result is canceled.
 */
public class DialogResult {

	/** The details of a result. */
	public static final class Details {
		private String message = "";

		public String getMessage() {
			return message;
		}

		public void setMessage(final String message) {
			this.message = message;
		}
	}

	private ResultCode code = ResultCode.CANCELED;
	private final Details details = new Details();

	public DialogResult() {
	}

	public DialogResult(final ResultCode code, final String message) {
		this.code = code;
		this.details.setMessage(message);
	}

	public ResultCode getCode() {
		return code;
	}

	public void setCode(final ResultCode code) {
		this.code = code;
	}

	public Details getDetails() {
		return details;
	}
}
