package unnamed;

import java.awt.event.ActionEvent;

/**
 * Tool bar action of {@link ThemeSettings}: shows the help.
 */
public class HelpAction extends ControllerAction {
	private static final long serialVersionUID = 1L;

	public HelpAction(ThemeSettings toolBar, String name) {
		super(toolBar, name);
	}

	@Override
	protected void apply(Controller model, ActionEvent e) {
		model.showHelp();
	}
}
