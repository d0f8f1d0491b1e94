package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JSplitPane;
import javax.swing.JToggleButton;

/**
 * Switches the split pane of a view between one view and two views side by side when the view mode
 * toggle changes, and tells the host.
 */
public class ModeChangeListener implements ItemListener {
	/** Divider position of the split view. */
	static final double SPLIT = 0.5;

	private final PanelBase panel;
	private final JSplitPane splitPane;
	private final JToggleButton toggle;
	private final Messages text;
	private final Messages tooltip;

	public ModeChangeListener(PanelBase panel, JSplitPane splitPane, String command, JToggleButton toggle, Messages text,
			Messages tooltip) {
		this.panel = panel;
		this.splitPane = splitPane;
		this.toggle = toggle;
		this.text = text;
		this.tooltip = tooltip;
		toggle.setActionCommand(command);
	}

	@Override
	public void itemStateChanged(ItemEvent e) {
		boolean split = e.getStateChange() == ItemEvent.SELECTED;
		if (splitPane != null) {
			splitPane.setDividerLocation(split ? SPLIT : 1.0);
		}
		if (text != null && !text.toString().isEmpty()) {
			toggle.setText(text.toString());
		}
		if (tooltip != null) {
			toggle.setToolTipText(tooltip.toString());
		}
		if (panel.host != null) {
			panel.host.setViewMode(split);
		}
	}
}
