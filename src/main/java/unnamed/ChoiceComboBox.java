package unnamed;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;

/**
 * A combo box of text choices given as one text, the choices separated by commas, semicolons or bars.
 */
public class ChoiceComboBox extends JComboBox<String> {
	private static final long serialVersionUID = 1L;
	/** Separators of the choices. */
	static final String SEPARATORS = "[,;|]";

	/** Sets the choices; blanks around them are dropped, empty ones left out. */
	public void setChoices(String choices) {
		DefaultComboBoxModel<String> model = new DefaultComboBoxModel<>();
		if (choices != null) {
			for (String choice : choices.split(SEPARATORS)) {
				if (!choice.trim().isEmpty()) {
					model.addElement(choice.trim());
				}
			}
		}
		setModel(model);
	}

	/** @return the choice selected, null if none */
	public Object getSelectedChoice() {
		return getSelectedItem();
	}
}
