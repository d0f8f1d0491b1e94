package unnamed;

import java.awt.event.ActionEvent;

/**
 * Tool bar action of {@link ThemeSettings}: switches the debug mode (the button shows whether it is on).
 */
public class SetModeDebugAction extends ControllerAction {
	private static final long serialVersionUID = 1L;

	public SetModeDebugAction(ThemeSettings toolBar, String name) {
		super(toolBar, name);
	}

	@Override
	protected void apply(Controller model, ActionEvent e) {
		model.setDebugMode(!(e.getSource() instanceof javax.swing.AbstractButton) || ((javax.swing.AbstractButton) e.getSource()).isSelected());
	}
}
