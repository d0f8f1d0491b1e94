package unnamed;

/**
 * The target of an entry that runs an action instead of showing a node's value; no action for null.
 */
public class Callback {
	private final Runnable action;

	public Callback(Runnable action) {
		this.action = action;
	}

	/** Runs the action, if any. */
	public void run() {
		if (action != null) {
			action.run();
		}
	}
}
