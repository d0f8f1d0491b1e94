package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;

/**
 * The lock buttons of the transform panels ({@link TransformPanel2}): the state last chosen is the one
 * a panel's lock button takes when the panel is shown.
 */
public class ToggleHandler extends AbstractAction {

	private static final long serialVersionUID = 1L;

	/** @param name name of the action ({@code null}: none) */
	public ToggleHandler(final String name) {
		super(name);
	}

	@Override
	public void actionPerformed(final ActionEvent e) {
		if (e.getSource() instanceof AbstractButton) {
			TransformPanel2.selectedByDefault = ((AbstractButton) e.getSource()).isSelected();
		}
	}
}
