package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Tool bar action of {@link ThemeSettings}: runs the detection at normal speed.
 */
public class SetModeNormalAction extends AbstractAction {
	private static final long serialVersionUID = 1L;

	private final ThemeSettings toolBar;

	public SetModeNormalAction(ThemeSettings toolBar, String name) {
		super(name);
		this.toolBar = toolBar;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		Controller model = toolBar.model;
		if (model == null) {
			return;
		}
		model.setSpeed(Controller.SPEED_NORMAL);
		toolBar.refresh();
	}
}
