package unnamed;

import javax.swing.JPanel;

/** A see-through panel that takes up the space left in a form. */
public class FillerPanel extends JPanel {
	private static final long serialVersionUID = 1L;

	public FillerPanel() {
		setOpaque(false);
	}
}
