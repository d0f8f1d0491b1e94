package unnamed;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.InputVerifier;
import javax.swing.text.JTextComponent;

/**
 * Input check of the fields of {@link ImportDialog2}: the path field must name a file, coordinate fields must
 * hold numbers and the position box must have a choice. After each check the dialog's inputs are checked as
 * a whole.
 */
public class FieldVerifier extends InputVerifier {
	private final ImportDialog2 dialog;

	public FieldVerifier(ImportDialog2 dialog) {
		this.dialog = dialog;
	}

	@Override
	public boolean verify(JComponent input) {
		boolean ok;
		if (input instanceof JComboBox) {
			ok = ((JComboBox<?>) input).getSelectedItem() != null;
		} else if (input instanceof JTextComponent) {
			String text = ((JTextComponent) input).getText().trim();
			if (input == dialog.pathField) {
				ok = !text.isEmpty();
			} else {
				ok = NumberParser.parse(text) != null;
			}
		} else {
			ok = true;
		}
		dialog.validateInputs();
		return ok;
	}
}
