package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.JPanel;

/**
 * The check box of the options of a {@link CameraPathDialog}: while it is selected, the panel of the
 * position and camera mode of the path ({@link ModePanel}) is shown in the options.
 */
public class CheckBoxHandler implements ActionListener {

	private final CameraPathDialog dialog;
	private final JPanel optionsPanel;

	public CheckBoxHandler(final CameraPathDialog dialog, final JPanel optionsPanel) {
		this.dialog = dialog;
		this.optionsPanel = optionsPanel;
	}

	@Override
	public void actionPerformed(final ActionEvent e) {
		final boolean selected = e.getSource() instanceof AbstractButton && ((AbstractButton) e.getSource()).isSelected();
		if (dialog.modePanel == null) {
			return;
		}
		if (selected && dialog.modePanel.getParent() != optionsPanel) {
			optionsPanel.add(dialog.modePanel, "newline, spanx, growx");
		} else if (!selected && dialog.modePanel.getParent() == optionsPanel) {
			optionsPanel.remove(dialog.modePanel);
		}
		optionsPanel.revalidate();
		optionsPanel.repaint();
		dialog.pack();
	}
}
