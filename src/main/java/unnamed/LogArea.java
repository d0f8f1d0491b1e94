package unnamed;

import javax.swing.JTextArea;

/**
 * A text area that shows a log: every text is added at the end and the view follows it.
 * <p>
 * A text that ends with {@code '\r'} is a progress line: with {@link #append(String, boolean)}
 * and {@code replaceLine} set, it replaces the progress line shown before it, so that the
 * progress stays on one line; otherwise each progress line is kept as a line of its own.
 */
public class LogArea extends JTextArea {

	private static final long serialVersionUID = 1L;

	/** Start of the open progress line, or -1 when there is none. */
	private int progressStart = -1;

	/** A read-only, empty log. */
	public LogArea() {
		setEditable(false);
	}

	/**
	 * Adds a line.
	 *
	 * @param line the text of the line
	 */
	public void addLine(final String line) {
		append(line + "\n", false);
	}

	/**
	 * Adds a text at the end.
	 *
	 * @param text the text ({@code '\r'} at its end: a progress line)
	 * @param replaceLine whether a progress line replaces the progress line shown before it
	 */
	public void append(final String text, final boolean replaceLine) {
		final String value = text == null ? "" : text;
		final boolean progress = value.endsWith("\r");
		final String line = progress ? value.substring(0, value.length() - 1) : value;
		if (progressStart >= 0) {
			if (replaceLine) {
				replaceRange("", progressStart, getDocument().getLength());
			} else {
				super.append("\n");
			}
			progressStart = -1;
		}
		if (progress && replaceLine) {
			progressStart = getDocument().getLength();
			super.append(line);
		} else {
			super.append(progress ? line + "\n" : line);
		}
		setCaretPosition(getDocument().getLength());
	}

	/** Adds a text at the end, as {@link #append(String, boolean)} without replacing. */
	@Override
	public void append(final String text) {
		append(text, false);
	}
}
