package unnamed;

import javax.swing.JCheckBox;

/**
 * A check box that selects one output format of a transfer or export.
 */
public class FormatChoice extends JCheckBox {

	private static final long serialVersionUID = 1L;

	public FormatChoice(String label) {
		super(label);
	}
}
