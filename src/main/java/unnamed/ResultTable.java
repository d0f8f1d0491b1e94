package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;
import javax.swing.event.ListSelectionEvent;

/**
 * A result tab's tree table of the inspection window: the nodes of its {@link ViewHost} in the columns of the
 * configuration. Choosing a node shows it in the window's detection view and in its overview.
 */
public class ResultTable extends TreeTable {
	private static final long serialVersionUID = 1L;

	/** row height used when the options give none */
	static final int ROW_HEIGHT = 22;

	private final ViewHost host;
	private final Attributes2 config;
	private final boolean pathSelection;
	private final int selectedPath;
	private final Attributes2 pathColumns;
	private final List<Attributes2> selectors;

	/**
	 * @param config the rules configuration
	 * @param pathSelection whether a path column decides what is selected
	 * @param selectedPath index of that path column
	 * @param pathColumns column name -> index of the column
	 * @param widths column name -> preferred width
	 * @param selectors the selector configurations of the tab
	 * @param settings the tab's settings
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public ResultTable(ViewHost host, ResultTreeModel model, Attributes2 config, boolean pathSelection,
			int selectedPath, Attributes2 pathColumns, Attributes2 widths, ArrayList selectors, Attributes2 settings) {
		super(model, null, ROW_HEIGHT);
		this.host = host;
		this.config = config;
		this.pathSelection = pathSelection;
		this.selectedPath = selectedPath;
		this.pathColumns = pathColumns;
		this.selectors = selectors == null ? Collections.emptyList() : new ArrayList<>(selectors);
		Attributes2 all = new Attributes2();
		if (settings != null) {
			all.putAll(settings);
		}
		if (widths != null) {
			all.putAll(widths);
		}
		setSettings(all);
		setRoot(host.getDocument());
		getSelectionModel().addListSelectionListener(this::rowChosen);
		addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				showContextMenu(e);
			}

			@Override
			public void mouseReleased(MouseEvent e) {
				showContextMenu(e);
			}
		});
	}

	/** On the popup gesture over a node's row: selects the row and shows the node's context menu. */
	private void showContextMenu(MouseEvent e) {
		if (!e.isPopupTrigger()) {
			return;
		}
		int row = rowAtPoint(e.getPoint());
		if (row < 0) {
			return;
		}
		setRowSelectionInterval(row, row);
		Object item = getSelectedItem();
		if (!(item instanceof TreeNode)) {
			return;
		}
		ContextMenuProvider provider = new ContextMenuProvider(host, (TreeNode) item);
		List<MenuEntry> entries = provider.buildMenuItems(new MenuContext(this, e.getPoint()));
		if (entries == null || entries.isEmpty()) {
			return;
		}
		JPopupMenu menu = new JPopupMenu();
		for (MenuEntry entry : entries) {
			menu.add(entry.toComponent());
		}
		menu.show(this, e.getX(), e.getY());
	}

	public ViewHost getHost() {
		return host;
	}

	/**
	 * Table options of the application: {@code rowHeight} (number), {@code showGrid} (boolean) and, per column
	 * name, a preferred width.
	 */
	public void applyOptions(Attributes2 options) {
		if (options == null) {
			return;
		}
		int height = options.getInt("rowHeight", -1);
		if (height > 0) {
			setRowHeight(height);
		}
		if (options.containsKey("showGrid")) {
			setShowGrid(options.getBoolean("showGrid", true));
		}
		Attributes2 widths = new Attributes2();
		for (Object key : options.keySet()) {
			if (pathColumns != null && pathColumns.containsKey(key)) {
				widths.put(key, options.get(key));
			}
		}
		if (!widths.isEmpty()) {
			Attributes2 all = getSettings() != null ? new Attributes2(getSettings()) : new Attributes2();
			all.putAll(widths);
			setSettings(all);
		}
	}

	private void rowChosen(ListSelectionEvent e) {
		if (e.getValueIsAdjusting()) {
			return;
		}
		Object item = getSelectedItem();
		if (!(item instanceof TreeNode) || !(host.getFrame() instanceof MainFrame4)) {
			return;
		}
		TreeNode node = (TreeNode) item;
		MainFrame4 frame = (MainFrame4) host.getFrame();
		if (frame.preferences != null) {
			frame.preferences.setSelection(Collections.singleton(node), node.getBook(), true);
		}
		frame.refreshSelection();
	}
}
