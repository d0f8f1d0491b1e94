package unnamed;

import java.awt.BorderLayout;
import java.util.EnumMap;
import java.util.Map;

import javax.swing.JToolBar;

/**
 * The overview of the selection in the inspection window ({@link MainFrame4}): the selected objects in a 3D
 * viewer with its options (editing, multi-selection, automatic fit, grid, resolution presets, tool bar) and
 * the keys under which its settings, help and layout are stored.
 */
public class SelectionView extends ScenePanel {
	private static final long serialVersionUID = 1L;

	private final MainFrame4 frame;
	private final Application2 application;
	private final ViewMode viewMode;
	private final JToolBar toolBar = new JToolBar();
	private final Map<ResolutionPreset, boolean[]> presetOptions = new EnumMap<>(ResolutionPreset.class);
	private String settingsKey;
	private String helpKey;
	private String layoutKey;
	private boolean editingEnabled = true;
	private boolean multiSelection = true;
	private boolean autoFit;
	private boolean showGrid = true;

	/**
	 * @param frame the window
	 * @param viewMode how objects are selected
	 * @param withToolBar whether the tool bar is shown
	 * @param book the book shown first, may be null
	 */
	public SelectionView(MainFrame4 frame, Application2 application, ViewMode viewMode, boolean withToolBar,
			Book book) {
		this.frame = frame;
		this.application = application;
		this.viewMode = viewMode;
		setBook(book);
		toolBar.setFloatable(false);
		setToolBarPosition(Alignment.TOP);
		setToolBarVisible(withToolBar);
	}

	public void setSettingsKey(String key) {
		this.settingsKey = key;
	}

	public void setHelpKey(String key) {
		this.helpKey = key;
	}

	public void setLayoutKey(String key) {
		this.layoutKey = key;
	}

	public void setToolBarVisible(boolean visible) {
		toolBar.setVisible(visible);
	}

	/** Puts the tool bar above the view ({@code TOP}) or in its middle line ({@code CENTER}). */
	public void setToolBarPosition(Alignment alignment) {
		remove(toolBar);
		setBar(toolBar, alignment == Alignment.TOP ? BorderLayout.NORTH : BorderLayout.SOUTH);
	}

	/**
	 * @param enabled whether the preset is offered
	 * @param selected whether the preset is chosen
	 */
	public void setPresetOptions(ResolutionPreset preset, boolean enabled, boolean selected) {
		presetOptions.put(preset, new boolean[] { enabled, selected });
	}

	public void setEditingEnabled(boolean enabled) {
		this.editingEnabled = enabled;
	}

	public void setMultiSelection(boolean multi) {
		this.multiSelection = multi;
	}

	public void setAutoFit(boolean autoFit) {
		this.autoFit = autoFit;
	}

	public void setShowGrid(boolean showGrid) {
		this.showGrid = showGrid;
		getViewer().setAxesVisible(showGrid);
	}

	@Override
	protected void selectionChanged(boolean notify) {
		if (autoFit) {
			getViewer().fitView();
		}
	}
}
