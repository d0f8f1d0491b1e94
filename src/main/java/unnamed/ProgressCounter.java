package unnamed;

/**
 * Counts the steps of a job, starting at a given value.
 */
public class ProgressCounter {

	private int value;

	public ProgressCounter() {
		this(0);
	}

	public ProgressCounter(int start) {
		this.value = start;
	}

	public synchronized void setValue(int value) {
		this.value = value;
	}

	public synchronized int getValue() {
		return value;
	}

	/** Counts one step. @return the new count */
	public synchronized int increment() {
		return ++value;
	}
}
