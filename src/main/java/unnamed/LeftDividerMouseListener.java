package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Mouse listener of the left arrow of the split pane divider of a {@link ToolBar}: after a click or a drag
 * the arrows that can move the divider are shown.
 */
public class LeftDividerMouseListener extends MouseAdapter {
	private final ToolBar toolBar;

	public LeftDividerMouseListener(ToolBar toolBar) {
		this.toolBar = toolBar;
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		DividerButtons.update(toolBar, toolBar.getSplitPane());
	}
}
