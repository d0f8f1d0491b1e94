package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Tool bar action of {@link ThemeSettings}: switches the automatic mode (the button shows whether it is on).
 */
public class SetModeAutoAction extends AbstractAction {
	private static final long serialVersionUID = 1L;

	private final ThemeSettings toolBar;

	public SetModeAutoAction(ThemeSettings toolBar, String name) {
		super(name);
		this.toolBar = toolBar;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		Controller model = toolBar.model;
		if (model == null) {
			return;
		}
		model.setAutoMode(e.getSource() instanceof javax.swing.AbstractButton ? ((javax.swing.AbstractButton) e.getSource()).isSelected() : !model.isAutoMode());
		toolBar.refresh();
	}
}
