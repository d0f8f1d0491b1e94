package unnamed;

import java.awt.Component;
import java.awt.Window;

import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Follows the selected tab: the settings dialog marks the icon of the selected tab, the main
 * window gives the focus to the view of the selected tab.
 */
public class TabChangeHandler implements ChangeListener {

	private final SettingsDialog settings;

	public TabChangeHandler(final SettingsDialog dialog) {
		this.settings = dialog;
	}

	/** The listener of the tabs of a main window. */
	public TabChangeHandler(final Window frame) {
		this.settings = null;
	}

	@Override
	public void stateChanged(final ChangeEvent e) {
		if (settings != null) {
			settings.updateTabIcons();
			return;
		}
		final JTabbedPane tabs = e.getSource() instanceof JTabbedPane ? (JTabbedPane) e.getSource() : null;
		final Component selected = tabs == null ? null : tabs.getSelectedComponent();
		if (selected != null) {
			selected.requestFocusInWindow();
		}
	}
}
