package unnamed;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import net.miginfocom.swing.MigLayout;

/** A row of the module list: the name of a licence module and its quota. */
public class ValueRow extends JPanel {
	private static final long serialVersionUID = 1L;

	public ValueRow(final ModuleInfo module) {
		super(new MigLayout("insets 0", "[grow][120!]", "[]"));
		add(new JLabel(module.getName()), "growx");
		final JTextField value = new JTextField(module.getVersion().toString());
		value.setEditable(false);
		value.setHorizontalAlignment(JTextField.RIGHT);
		add(value, "growx");
	}
}
