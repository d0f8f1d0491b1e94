package unnamed;

import java.awt.event.ActionEvent;

/**
 * Tool bar action of {@link ThemeSettings}: runs one step of the detection.
 */
public class SetModeStepAction extends ControllerAction {
	private static final long serialVersionUID = 1L;

	public SetModeStepAction(ThemeSettings toolBar, String name) {
		super(toolBar, name);
	}

	@Override
	protected void apply(Controller model, ActionEvent e) {
		model.step();
	}
}
