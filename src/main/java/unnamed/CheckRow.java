package unnamed;

import javax.swing.JCheckBox;
import javax.swing.JTextField;

/**
 * The widgets of one check row built by {@link Strings2#createCheckRow}: the check that enables
 * the row, the check that shows its details and the three value fields of the details.
 */
public class CheckRow {

	/** Name (title) of the row. */
	public String name;

	/** Whether the row is enabled. */
	public JCheckBox enabled;

	/** Whether the details (the values) are given. */
	public JCheckBox details;

	/** The x, y, z values of the details. */
	public JTextField x0, x1, x2;
}
