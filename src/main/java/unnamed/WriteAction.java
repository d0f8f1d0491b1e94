package unnamed;

import java.awt.event.ActionEvent;

/**
 * Tool bar action of {@link ThemeSettings}: stores the detection of the current node.
 */
public class WriteAction extends ControllerAction {
	private static final long serialVersionUID = 1L;

	public WriteAction(ThemeSettings toolBar, String name) {
		super(toolBar, name);
	}

	@Override
	protected void apply(Controller model, ActionEvent e) {
		model.writeNode();
	}
}
