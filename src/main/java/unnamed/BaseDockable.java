package unnamed;

import java.awt.Component;
import java.awt.event.ActionEvent;

import bibliothek.gui.DockStation;
import bibliothek.gui.dock.DefaultDockable;
import bibliothek.gui.dock.action.DefaultDockActionSource;
import bibliothek.util.Path;

/**
 * A dockable panel of the application bound to a scene node of its own ({@link #getApplication()}): it can be
 * opened (brought to the front of its station) and closed (taken off its station), and offers its own actions.
 */
public abstract class BaseDockable extends DefaultDockable {
	private final Context3 track;
	private final Path id;
	private final PovNode application;

	protected BaseDockable(Context3 track, Path id) {
		this.track = track;
		this.id = id;
		this.application = new PovNode(id.toString(), track);
	}

	public Path getId() {
		return id;
	}

	/** The scene node of this panel. */
	public PovNode getApplication() {
		return application;
	}

	/** The source of the panel's own actions. */
	protected abstract DefaultDockActionSource createActionSource();

	/** Where the panel's data come from, null when unknown. */
	protected abstract java.nio.file.Path getSourcePath();

	/** Gives the panel its title (the last part of its id) until it sets its own. */
	protected void initPanel() {
		String[] parts = id.toString().split("\\.");
		setTitleText(parts[parts.length - 1]);
	}

	/** Brings the panel to the front of its station. */
	public void openPanel() {
		DockStation parent = getDockParent();
		if (parent != null) {
			parent.setFrontDockable(this);
		}
	}

	/** Takes the panel off its station. */
	public void closePanel() {
		DockStation parent = getDockParent();
		if (parent != null) {
			parent.drag(this);
		}
	}

	/** The scene node the panel shows, null for none. */
	public abstract SceneNode getSceneNode();

	/** The panel's reload button: the node shown is read again. */
	protected void onAction(ActionEvent event) {
		SceneNode node = getSceneNode();
		if (node != null) {
			node.refresh(true);
		}
	}

	/** The component showing the panel's node. */
	public Component getContentComponent() {
		return getContentPane();
	}
}
