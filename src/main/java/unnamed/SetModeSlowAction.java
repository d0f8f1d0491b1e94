package unnamed;

import java.awt.event.ActionEvent;

/**
 * Tool bar action of {@link ThemeSettings}: runs the detection slowly.
 */
public class SetModeSlowAction extends ControllerAction {
	private static final long serialVersionUID = 1L;

	public SetModeSlowAction(ThemeSettings toolBar, String name) {
		super(toolBar, name);
	}

	@Override
	protected void apply(Controller model, ActionEvent e) {
		model.setSpeed(Controller.SPEED_SLOW);
	}
}
