package unnamed;

import javax.swing.JToggleButton;

/** The model of a radio button that chooses a {@link ProcessMethod}. */
public class MethodModel extends JToggleButton.ToggleButtonModel {

	private static final long serialVersionUID = 1L;

	/** The method chosen by the button. */
	public final ProcessMethod method;

	public MethodModel(ProcessMethod method) {
		this.method = method;
	}
}
