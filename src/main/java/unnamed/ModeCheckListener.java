package unnamed;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The vector check box of the {@link MainWindow}: the vector fields are enabled while it is
 * selected.
 */
public class ModeCheckListener implements ChangeListener {

	private final MainWindow window;

	public ModeCheckListener(final MainWindow window) {
		this.window = window;
	}

	@Override
	public void stateChanged(final ChangeEvent e) {
		window.setContainerEnabled(window.vectorPanel, window.useVectorCheckBox.isSelected());
	}
}
