package unnamed;

import javax.swing.JButton;
import javax.swing.JSplitPane;

/**
 * The right arrow of the split pane divider of a {@link ToolBar}: moves the divider to the right (the
 * left view takes the whole width), or back to the middle from the left.
 */
public class RightDividerAction extends HostAction {
	public RightDividerAction(ToolBar toolBar, String macroId, String command, JButton button) {
		super(toolBar, macroId, command, button);
	}

	@Override
	protected void perform() {
		JSplitPane split = toolBar.getSplitPane();
		if (split != null) {
			split.setDividerLocation(split.getDividerLocation() <= split.getMinimumDividerLocation() ? 0.5 : 1.0);
			DividerButtons.update(toolBar, split);
		}
	}
}
