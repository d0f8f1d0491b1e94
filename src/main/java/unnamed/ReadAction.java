package unnamed;

import java.awt.event.ActionEvent;

/**
 * Tool bar action of {@link ThemeSettings}: reads the stored detection of the current node.
 */
public class ReadAction extends ControllerAction {
	private static final long serialVersionUID = 1L;

	public ReadAction(ThemeSettings toolBar, String name) {
		super(toolBar, name);
	}

	@Override
	protected void apply(Controller model, ActionEvent e) {
		model.readNode();
	}
}
