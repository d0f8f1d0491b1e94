package unnamed;

/** A render step that failed, with the {@link RenderResult} that tells how. */
public class RenderException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	private final RenderResult result;

	public RenderException(String message, RenderResult result) {
		super(message);
		this.result = result;
	}

	public RenderException(String message, RenderResult result, Throwable cause) {
		super(message, cause);
		this.result = result;
	}

	public RenderResult getResult() {
		return result;
	}
}
