package unnamed;

import javax.swing.UIManager;

import bibliothek.gui.Dockable;
import bibliothek.gui.dock.action.ActionGuard;
import bibliothek.gui.dock.action.DefaultDockActionSource;
import bibliothek.gui.dock.action.DockActionSource;
import bibliothek.gui.dock.action.LocationHint;
import bibliothek.gui.dock.action.actions.SimpleButtonAction;

/**
 * Save action of a page viewer, shown as a button in the title of one dockable: it writes the
 * marked pages of a {@link Workspace} into its marks file, or the pages of a {@link MapEditor}
 * into its output file. {@link #action(Dockable)} (also with null) saves, e.g. from a key.
 */
public class ToolGuard extends SimpleButtonAction implements ActionGuard {

	private final Dockable dockable;
	private final boolean shown;
	private final Runnable save;

	/** Save button of a workspace on {@code dockable}. */
	public ToolGuard(Dockable dockable, Workspace workspace) {
		this(dockable, workspace, true);
	}

	/**
	 * Save action of a workspace for {@code dockable}.
	 *
	 * @param shown whether the button shows in the dockable's title (else only {@link #action} saves)
	 */
	public ToolGuard(Dockable dockable, Workspace workspace, boolean shown) {
		this(dockable, shown, () -> workspace.writeMarked(workspace.backupPath));
	}

	/** Save button of an editor on {@code dockable}. */
	public ToolGuard(Dockable dockable, MapEditor editor) {
		this(dockable, true, () -> editor.saveFile(editor.outputPath));
	}

	ToolGuard(Dockable dockable, boolean shown, Runnable save) {
		this.dockable = dockable;
		this.shown = shown;
		this.save = save;
		setIcon(UIManager.getIcon("FileView.floppyDriveIcon"));
		addActionListener(e -> this.save.run());
	}

	@Override
	public boolean react(Dockable d) {
		return shown && d == dockable;
	}

	@Override
	public DockActionSource getSource(Dockable d) {
		return new DefaultDockActionSource(new LocationHint(LocationHint.ACTION_GUARD, LocationHint.LEFT), this);
	}
}
