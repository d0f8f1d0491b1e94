package unnamed;

import bibliothek.gui.Dockable;

/**
 * Mark action of the two-view page viewer ({@link MainWindow3}), shown as a button in the title of its
 * page tree: marks the page that the {@link Workspace} shows, as Space does in the single-view editor
 * ({@link SpaceKeyDispatcher}), and tells the views registered in the workspace's {@link PageStore}.
 * {@link #action(Dockable)} (also with null) marks, e.g. from a key. The marks are written by the
 * viewer's {@link ToolGuard}.
 */
public class EditorGuard extends ToolGuard {

	public EditorGuard(Dockable dockable, Workspace workspace) {
		super(dockable, true, () -> mark(workspace));
	}

	private static void mark(Workspace workspace) {
		Page2 page = workspace.current;
		if (page == null)
			return;
		page.marked = true;
		workspace.model.notifyShown(workspace.model.getItem(page.id));
	}
}
