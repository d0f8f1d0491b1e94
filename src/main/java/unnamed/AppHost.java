package unnamed;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

/**
 * The main view of the application as its tool panels and settings dialogs see it: its display context,
 * the view and edit flags, split view mode, axis lock, snapping, the projects it shows and their docked
 * 3D views. Its macro id names the actions recorded from its buttons.
 */
public class AppHost extends Context3 {
	private static final long serialVersionUID = 1L;

	/** The tool state of the host: snapping, and whether the full version is licensed. */
	public static class Workspace {
		private boolean snap;

		/** @return whether the full version is licensed (the licence decides) */
		public boolean isFullVersion() {
			return LicenseTypeStore.isFull();
		}

		public void toggleSnap() {
			snap = !snap;
			ToolController.getInstance().setSnapActive(snap);
		}

		public boolean isSnapActive() {
			return snap;
		}
	}

	private final String macroId;
	private final transient AppContext2 viewContext = new AppContext2();
	private final transient Workspace workspace = new Workspace();
	private final transient List<DockView> dockViews = new ArrayList<>();
	private final transient JPanel dockArea = new JPanel(new java.awt.BorderLayout());
	private transient Settings4 appliedSettings;
	private boolean axisLocked;
	private boolean splitView;
	private boolean viewFlag;
	private boolean editFlag;

	public AppHost(Settings4 settings, String macroId) {
		super(settings);
		this.macroId = macroId;
	}

	/**
	 * @param settings the application
	 * @return the host of the application: the one registered with it, else a new one, registered
	 */
	public static AppHost of(Settings4 settings) {
		AppHost host = settings.getHost();
		if (host == null) {
			host = new AppHost(settings, "main");
			settings.setHost(host);
			// its tool bar's tool button opens the point-of-view window
			ToolController.getInstance().addListener(new PovWindowOpener(host));
		}
		return host;
	}

	/** @return the main window of the application */
	public javax.swing.JFrame getMainFrame() {
		return getFrame();
	}

	/** @return the id the actions of this host are recorded under */
	public String getMacroId() {
		return macroId;
	}

	/** @return the display context of the view */
	public AppContext2 getContext() {
		return viewContext;
	}

	/** @return the session shown */
	public Session2 getActiveSession() {
		return viewContext.getSession();
	}

	/** Takes the display settings and redraws the views. */
	public void applySettings(Settings4 settings) {
		this.appliedSettings = settings;
		rebuildUi();
	}

	public void toggleAxisLock() {
		axisLocked = !axisLocked;
	}

	public boolean isAxisLocked() {
		return axisLocked;
	}

	public Workspace getWorkspace() {
		return workspace;
	}

	/** @return the projects shown: the project of the application context, if any */
	public List<Object> getProjects() {
		List<Object> projects = new ArrayList<>();
		AppInfo project = AppContext.getInstance().getProject();
		if (project != null) {
			projects.add(project);
		}
		return projects;
	}

	/**
	 * @param index index of the project
	 * @return the 3D view of the project, made when first asked for
	 */
	public DockView getDockView(int index) {
		while (dockViews.size() <= index) {
			dockViews.add(new DockView(new JPanel(), dockArea, getProjects().isEmpty() ? "3D" : String.valueOf(getProjects().get(0))));
		}
		return dockViews.get(index);
	}

	/** Shows the split view (two views side by side) or one view. */
	public void setViewMode(boolean split) {
		this.splitView = split;
		rebuildUi();
	}

	/** Whether hidden items are shown in the views. */
	public void setViewFlag(boolean flag) {
		this.viewFlag = flag;
	}

	/** Whether hidden items can be edited. */
	public void setEditFlag(boolean flag) {
		this.editFlag = flag;
	}
}
