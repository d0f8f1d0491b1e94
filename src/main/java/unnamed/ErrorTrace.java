package unnamed;

/**
 * An error that ends a console tool with its message. The tools also share a trace state: the
 * texts noted by the last run (null while none is noted).
 */
public class ErrorTrace extends RuntimeException {

	private static final long serialVersionUID = 1L;

	private static volatile String[] state;

	public ErrorTrace(String message) {
		super(message);
	}

	/** The noted texts, null when none are noted. */
	public static String[] getState() {
		return state;
	}

	public static void setState(String[] newState) {
		state = newState;
	}
}
