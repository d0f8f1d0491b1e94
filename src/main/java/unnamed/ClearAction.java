package unnamed;

import java.awt.event.ActionEvent;
import java.util.Collections;

import javax.swing.AbstractAction;

/**
 * Tool bar action "clear" of the time-line window ({@link MainFrame2}): empties the time line and the
 * table of the open tab.
 */
public class ClearAction extends AbstractAction {

	private static final long serialVersionUID = 1L;

	private final MainFrame2 owner;

	public ClearAction(final MainFrame2 owner, final String name) {
		super(name);
		this.owner = owner;
	}

	@Override
	public void actionPerformed(final ActionEvent e) {
		owner.getContentPanel().setRows(Collections.emptyList());
		final ElementStore store = TraceActions.selectedStore(owner);
		if (store != null) {
			store.clear();
		}
		owner.getNavTree().rebuild();
		owner.repaint();
	}
}
