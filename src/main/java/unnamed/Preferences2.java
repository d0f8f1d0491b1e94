package unnamed;

import java.awt.BorderLayout;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.SwingUtilities;

/**
 * The detection view of the inspection window ({@link MainFrame4}): the current node of the selection in 3D,
 * with the detection tool bar ({@link ThemeSettings}) whose modes and commands it carries out. Its listeners
 * (the detail panel) are told when the node or its detection changes.
 */
public class Preferences2 extends ScenePanel implements Controller {
	private static final long serialVersionUID = 1L;

	private final MainFrame4 frame;
	private final Application2 application;
	private final List<PanelListener> listeners = new CopyOnWriteArrayList<>();
	private final ThemeSettings toolBar;
	private TreeNode node;
	private int mode = 1;
	private int selectionType = 1;
	private int orientation = 2;
	private boolean autoMode;
	private boolean debugMode;
	private int speed = SPEED_NORMAL;

	/**
	 * @param withToolBar whether the detection tool bar is shown above the view
	 */
	public Preferences2(MainFrame4 frame, Application2 application, boolean withToolBar) {
		this.frame = frame;
		this.application = application;
		this.toolBar = new ThemeSettings(this);
		if (withToolBar) {
			setBar(toolBar.getToolBar(), BorderLayout.NORTH);
		}
	}

	public Application2 getApplication() {
		return application;
	}

	public ThemeSettings getToolBar() {
		return toolBar;
	}

	public void addListener(PanelListener listener) {
		listeners.add(listener);
	}

	public void removeListener(PanelListener listener) {
		listeners.remove(listener);
	}

	/** The node shown (the first node of the selection), null when none. */
	public TreeNode getNode() {
		return node;
	}

	@Override
	public TreeNode getCurrentNode() {
		return node;
	}

	@Override
	protected void selectionChanged(boolean notify) {
		TreeNode first = null;
		for (Object o : getSelection()) {
			if (o instanceof TreeNode) {
				first = (TreeNode) o;
				break;
			}
		}
		node = first;
		toolBar.refresh();
		fire(ChangeKind.STRUCTURE_MODIFIED, !notify);
	}

	/**
	 * Shows the node again after it changed.
	 *
	 * @param update whether the node's values changed (else only its display)
	 * @param smart whether the camera stays where it is
	 */
	public void refresh(boolean update, boolean smart) {
		getViewer().show(getSelection(), new Filter(true, 1.0, 0));
		if (!smart && node != null) {
			getViewer().lookAt(node, null, true, LookAtMode.LOOKAT);
		}
		toolBar.refresh();
		fire(update ? ChangeKind.RECALCULATE_SHAPE : ChangeKind.STRUCTURE_MODIFIED, true);
	}

	private void fire(ChangeKind kind, boolean local) {
		ModificationEvent event = new ModificationEvent(this, kind, local, null);
		for (PanelListener listener : listeners) {
			listener.onModification(event);
		}
	}

	// ------------------------------------------------------------ Controller

	@Override
	public int getMode() {
		return mode;
	}

	@Override
	public void setMode(int mode) {
		this.mode = mode;
	}

	@Override
	public int getSelectionType() {
		return selectionType;
	}

	@Override
	public void setSelectionType(int type) {
		this.selectionType = type;
	}

	@Override
	public int getOrientation() {
		return orientation;
	}

	@Override
	public void setOrientation(int orientation) {
		this.orientation = orientation;
	}

	@Override
	public void optionsChanged() {
		fire(ChangeKind.STRUCTURE_MODIFIED, true);
	}

	@Override
	public boolean isAutoMode() {
		return autoMode;
	}

	@Override
	public void setAutoMode(boolean auto) {
		this.autoMode = auto;
	}

	@Override
	public void setSpeed(int speed) {
		this.speed = speed;
	}

	public boolean isDebugMode() {
		return debugMode;
	}

	@Override
	public void setDebugMode(boolean debug) {
		this.debugMode = debug;
	}

	/** Runs the detection of the current node once. */
	@Override
	public void step() {
		frame.refreshNode(node);
	}

	/** Activates the stored detection of the current node. */
	@Override
	public void readNode() {
		frame.activateNode(node);
	}

	/** Recomputes and keeps the detection of the current node. */
	@Override
	public void writeNode() {
		if (node != null) {
			frame.updateNode(node, true, false);
		}
	}

	/** Drops the detection of the current node. */
	@Override
	public void eraseNode() {
		if (node != null) {
			node.invalidate();
			node.setValid(false);
			refresh(true, true);
		}
	}

	@Override
	public void printNode() {
		new PrintAction(frame, "").actionPerformed(null);
	}

	/** Shows the message window of the inspection window with its help text. */
	@Override
	public void showHelp() {
		SwingUtilities.invokeLater(new VisibilityTask(frame));
	}
}
