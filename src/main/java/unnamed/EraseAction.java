package unnamed;

import java.awt.event.ActionEvent;

/**
 * Tool bar action of {@link ThemeSettings}: erases the detection of the current node.
 */
public class EraseAction extends ControllerAction {
	private static final long serialVersionUID = 1L;

	public EraseAction(ThemeSettings toolBar, String name) {
		super(toolBar, name);
	}

	@Override
	protected void apply(Controller model, ActionEvent e) {
		model.eraseNode();
	}
}
