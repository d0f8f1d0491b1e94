package unnamed;

import javax.swing.JButton;

/**
 * The tool button of a {@link ToolBar}: it asks for the tool window (the point-of-view window) of the
 * host.
 */
public class ToolButtonAction extends HostAction {
	public ToolButtonAction(ToolBar toolBar, String macroId, String command, JButton button) {
		super(toolBar, macroId, command, button);
	}

	@Override
	protected void perform() {
		toolBar.getController().fire(ToolEvent.SHOW_POV_WINDOW, macroId);
	}
}
