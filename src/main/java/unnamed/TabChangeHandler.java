package unnamed;

import java.awt.Component;

import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Follows the selected tab: the settings dialog marks the icon of the selected tab, the main
 * window gives the focus to the view of the selected tab.
 */
public class TabChangeHandler implements ChangeListener {

	private final SettingsDialog settings;
	private final MainFrame2 frame;

	public TabChangeHandler(final SettingsDialog dialog) {
		this.settings = dialog;
		this.frame = null;
	}

	public TabChangeHandler(final MainFrame2 frame) {
		this.settings = null;
		this.frame = frame;
	}

	@Override
	public void stateChanged(final ChangeEvent e) {
		if (settings != null) {
			settings.updateTabIcons();
			return;
		}
		final JTabbedPane tabs = frame.getTabs();
		final Component selected = tabs == null ? null : tabs.getSelectedComponent();
		if (selected != null) {
			selected.requestFocusInWindow();
		}
	}
}
