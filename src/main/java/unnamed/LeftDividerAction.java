package unnamed;

import javax.swing.JButton;
import javax.swing.JSplitPane;

/**
 * The left arrow of the split pane divider of a {@link ToolBar}: moves the divider to the left (the
 * right view takes the whole width), or back to the middle from the right.
 */
public class LeftDividerAction extends HostAction {
	public LeftDividerAction(ToolBar toolBar, String macroId, String command, JButton button) {
		super(toolBar, macroId, command, button);
	}

	@Override
	protected void perform() {
		JSplitPane split = toolBar.getSplitPane();
		if (split != null) {
			split.setDividerLocation(split.getDividerLocation() >= split.getMaximumDividerLocation() ? 0.5 : 0.0);
			DividerButtons.update(toolBar, split);
		}
	}
}
