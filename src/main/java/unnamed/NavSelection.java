package unnamed;

/**
 * What is selected in the navigation tree of the time-line window ({@link NavTree}): a time-line entry.
 */
public class NavSelection {

	private final Block entry;

	public NavSelection(final Block entry) {
		this.entry = entry;
	}

	public Block getEntry() {
		return entry;
	}

	@Override
	public String toString() {
		return entry == null ? "" : entry.getName();
	}
}
