package unnamed;

import java.util.Set;

import bibliothek.gui.Dockable;
import bibliothek.gui.dock.action.SelectableDockAction;
import bibliothek.gui.dock.event.SelectableDockActionListener;

/**
 * Listener of the {@link PovDockable}'s the auto action: switches whether the node is shown (not while the panel updates its actions itself).
 */
public class AutoListener implements SelectableDockActionListener {
	private final PovDockable pov;

	public AutoListener(PovDockable pov) {
		this.pov = pov;
	}

	@Override
	public void selectedChanged(SelectableDockAction action, Set<Dockable> dockables) {
		if (!pov.updating) {
			pov.toggleVisible();
		}
	}
}
