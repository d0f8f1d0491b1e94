package unnamed;

import javax.swing.AbstractButton;
import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Listener of a control of a {@link ViewSettingsDialog}: when a slider is released (or a check box
 * changes) the value is handed on.
 */
abstract class DialogSliderListener implements ChangeListener {
	protected final ViewSettingsDialog dialog;

	DialogSliderListener(ViewSettingsDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void stateChanged(ChangeEvent e) {
		Object source = e.getSource();
		if (source instanceof JSlider) {
			JSlider slider = (JSlider) source;
			if (!slider.getValueIsAdjusting()) {
				changed(slider.getValue());
			}
		} else if (source instanceof AbstractButton) {
			changed(((AbstractButton) source).isSelected() ? 1 : 0);
		}
	}

	/** The control's new value (check boxes: 1 selected, 0 not). */
	protected abstract void changed(int value);
}
