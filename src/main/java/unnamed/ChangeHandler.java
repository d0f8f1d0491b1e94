package unnamed;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/** A change of the step spinner of a {@link TransformPanel2} shows the new step in its label. */
public class ChangeHandler implements ChangeListener {

	private final TransformPanel2 panel;

	public ChangeHandler(final TransformPanel2 panel) {
		this.panel = panel;
	}

	@Override
	public void stateChanged(final ChangeEvent e) {
		panel.updateLabel();
	}
}
