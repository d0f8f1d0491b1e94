package unnamed;

import javax.swing.JSplitPane;

/**
 * Shows the arrows of the split pane divider of a {@link ToolBar} that can move it: the left arrow unless
 * the divider is at the left end, the right arrow unless it is at the right end.
 */
final class DividerButtons {
	private DividerButtons() {
	}

	static void update(ToolBar toolBar, JSplitPane split) {
		if (split == null) {
			return;
		}
		int location = split.getDividerLocation();
		if (toolBar._leftDividerButton != null) {
			toolBar._leftDividerButton.setVisible(location > split.getMinimumDividerLocation());
		}
		if (toolBar._rightDividerButton != null) {
			toolBar._rightDividerButton.setVisible(location < split.getMaximumDividerLocation());
		}
	}
}
