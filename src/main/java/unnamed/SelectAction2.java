package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;

/**
 * Tool bar action "pin" of the findings window ({@link MainFrame}): keeps the window above the others
 * while its button is selected.
 */
public class SelectAction2 extends AbstractAction {

	private static final long serialVersionUID = 1L;

	private final MainFrame owner;

	public SelectAction2(final MainFrame owner, final String name) {
		super(name);
		this.owner = owner;
	}

	@Override
	public void actionPerformed(final ActionEvent e) {
		final boolean selected = e.getSource() instanceof AbstractButton
				? ((AbstractButton) e.getSource()).isSelected()
				: !MainFrame.alwaysOnTop;
		MainFrame.alwaysOnTop = selected;
		owner.get().setAlwaysOnTop(selected);
	}
}
