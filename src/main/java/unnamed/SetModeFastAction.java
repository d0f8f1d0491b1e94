package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Tool bar action of {@link ThemeSettings}: runs the detection fast.
 */
public class SetModeFastAction extends AbstractAction {
	private static final long serialVersionUID = 1L;

	private final ThemeSettings toolBar;

	public SetModeFastAction(ThemeSettings toolBar, String name) {
		super(name);
		this.toolBar = toolBar;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		Controller model = toolBar.model;
		if (model == null) {
			return;
		}
		model.setSpeed(Controller.SPEED_FAST);
		toolBar.refresh();
	}
}
