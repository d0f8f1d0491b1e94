package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * A tool bar action of {@link ThemeSettings} that works on the detection controller of the tool bar:
 * nothing happens while there is none; after the action the tool bar shows the new state.
 */
public abstract class ControllerAction extends AbstractAction {
	private static final long serialVersionUID = 1L;

	protected final ThemeSettings toolBar;

	protected ControllerAction(ThemeSettings toolBar, String name) {
		super(name);
		this.toolBar = toolBar;
	}

	/** Works on the controller of the tool bar. */
	protected abstract void apply(Controller model, ActionEvent e);

	@Override
	public void actionPerformed(ActionEvent e) {
		Controller model = toolBar.model;
		if (model == null) {
			return;
		}
		apply(model, e);
		toolBar.refresh();
	}
}
