package unnamed;

import java.awt.event.ActionEvent;

/**
 * Tool bar action of {@link ThemeSettings}: runs the detection at normal speed.
 */
public class SetModeNormalAction extends ControllerAction {
	private static final long serialVersionUID = 1L;

	public SetModeNormalAction(ThemeSettings toolBar, String name) {
		super(toolBar, name);
	}

	@Override
	protected void apply(Controller model, ActionEvent e) {
		model.setSpeed(Controller.SPEED_NORMAL);
	}
}
