package unnamed;

/** A text that is shown as it is (already translated), where a message is expected. */
public class Messages2Wrapper {
	private final String text;

	public Messages2Wrapper(final String text) {
		this.text = text;
	}

	@Override
	public String toString() {
		return this.text == null ? "" : this.text;
	}
}
