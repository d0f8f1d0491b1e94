package unnamed;

import java.util.List;
import java.util.stream.Collectors;

import javax.swing.JLabel;

/**
 * The summary of one category of findings in the {@link FindingsDialog}: the category and its number of
 * findings, then for each file the lines they were found in.
 */
public class SummaryLabel extends JLabel {

	private static final long serialVersionUID = 1L;

	private final Category category;

	public SummaryLabel(final Category category) {
		this.category = category;
		setAlignmentX(LEFT_ALIGNMENT);
	}

	public Category getCategory() {
		return category;
	}

	/** Shows the category with the summary built from the {@code format...} parts. */
	public void setSummary(final String summary) {
		setText("<html><b>" + category + "</b>" + summary + "</html>");
	}

	/** The number of findings of the category. */
	public static String formatTotal(final int total) {
		return " (" + total + ")";
	}

	/** The start of the lines of one file. */
	public static String formatSource(final String source) {
		return "<br>" + ComponentUtil.escape(source) + ": ";
	}

	/** The lines of one file. */
	public static String formatLines(final List<Integer> lines) {
		return lines.stream().map(String::valueOf).collect(Collectors.joining(", "));
	}
}
