package unnamed;

/**
 * A message whose text is given as it is (a name, a path, an already built text) instead of a key
 * of the bundle: it is shown unchanged in every language.
 */
public class TextContent extends Messages {

	private final String text;

	/** A message with the given text. */
	public TextContent(final String text) {
		super(text);
		this.text = text;
	}

	/** The text as given ({@code ""} for none). */
	@Override
	public String toString() {
		return text == null ? "" : text;
	}
}
