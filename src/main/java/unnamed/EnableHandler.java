package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;

/** The enable box of a key frame editor ({@link TransformPanel}) enables or disables its actions. */
public class EnableHandler implements ActionListener {

	private final TransformPanel panel;

	public EnableHandler(final TransformPanel panel) {
		this.panel = panel;
	}

	@Override
	public void actionPerformed(final ActionEvent e) {
		final boolean enabled = !(e.getSource() instanceof AbstractButton) || ((AbstractButton) e.getSource()).isSelected();
		if (panel.actionPanel instanceof ActionPanel) {
			((ActionPanel) panel.actionPanel).setActionsEnabled(enabled);
		} else if (panel.actionPanel != null) {
			ComponentUtil.setEnabledTree(panel.actionPanel, enabled);
		}
	}
}
