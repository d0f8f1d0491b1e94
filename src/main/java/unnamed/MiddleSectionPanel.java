/*
 * Shows five display settings of a Settings4 as name and value rows in a five-row grid. The
 * constructor lays out the rows, then fills the values through setContext, which can be called
 * again later to show another context or to refresh. A static Checks array, shared by every
 * instance, is kept here and only set and read through the static accessors.
 */
package unnamed;

import javax.swing.JLabel;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

/**
 * Middle section of the {@link DashboardPanel}: the display settings of the views of the
 * application (opacity, radius, size, thickness, ratio).
 */
public class MiddleSectionPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	/**
	 * Static, so a value set through one panel is seen by all of them.
	 */
	private static Checks[] checks;

	private final JLabel opacityValue = new JLabel();
	private final JLabel radiusValue = new JLabel();
	private final JLabel sizeValue = new JLabel();
	private final JLabel thicknessValue = new JLabel();
	private final JLabel ratioValue = new JLabel();
	private Settings4 context;

	public static Checks[] getChecks() {
		return checks;
	}

	public static void setChecks(final Checks[] value) {
		checks = value;
	}

	public MiddleSectionPanel(final Settings4 context) {
		// Column 0 holds the setting names, column 1 (which grows) holds the values; "cell c r"
		// places a component at column c, row r.
		setLayout(new MigLayout("", "[][grow]", "[][][][][]"));
		add(new JLabel("Opacity"), "cell 0 0");
		add(opacityValue, "cell 1 0");
		add(new JLabel("Radius"), "cell 0 1");
		add(radiusValue, "cell 1 1");
		add(new JLabel("Size"), "cell 0 2");
		add(sizeValue, "cell 1 2");
		add(new JLabel("Thickness"), "cell 0 3");
		add(thicknessValue, "cell 1 3");
		add(new JLabel("Ratio"), "cell 0 4");
		add(ratioValue, "cell 1 4");
		setContext(context);
	}

	/** Shows the display settings of {@code context} ({@code null}: empty values). */
	public void setContext(final Settings4 context) {
		this.context = context;
		// A null context blanks each value label instead of failing; otherwise String.valueOf
		// gives the text, so a value of 0.5 shows as "0.5".
		final boolean known = context != null;
		opacityValue.setText(known ? String.valueOf(context.getOpacity()) : "");
		radiusValue.setText(known ? String.valueOf(context.getRadius()) : "");
		sizeValue.setText(known ? String.valueOf(context.getSize()) : "");
		thicknessValue.setText(known ? String.valueOf(context.getThickness()) : "");
		ratioValue.setText(known ? String.valueOf(context.getRatio()) : "");
	}

	public Settings4 getContext() {
		return context;
	}
}
