package unnamed;

import java.util.Set;

import bibliothek.gui.Dockable;
import bibliothek.gui.dock.action.SelectableDockAction;
import bibliothek.gui.dock.event.SelectableDockActionListener;

/**
 * Listener of the {@link PovDockable}'s the hide action: switches the hidden state (not while the panel updates its actions itself).
 */
public class HideListener implements SelectableDockActionListener {
	private final PovDockable pov;

	public HideListener(PovDockable pov) {
		this.pov = pov;
	}

	@Override
	public void selectedChanged(SelectableDockAction action, Set<Dockable> dockables) {
		if (!pov.updating) {
			pov.toggleHidden();
		}
	}
}
