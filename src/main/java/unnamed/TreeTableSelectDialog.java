package unnamed;

import annotations.NonNull;
import annotations.Nullable;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.json.Json;
import javax.json.JsonWriter;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;

import net.miginfocom.swing.MigLayout;

public class TreeTableSelectDialog extends JDialog implements MouseListener, KeyHandler {
	
	private static final long serialVersionUID = 1L;
	
	/* Default action when pressing escape key: save & exit */
	ActionListener escapeAction = p -> this.saveAndExit();
	
	/* session data */
	private final Settings4 appSession;
	
	/* stored data & mode */
	private final AppConfig storage;   
	private final ResourceLocator settings;
	
	/* Currently loaded path */
	@NonNull
	private Path currentPath = AppDirectories.rootPath;

	/* flag for accept or cancel action  */
	private boolean saved = false;

	/* search filter */
	private SearchBar toolbar = null;
	
	/* layout panels */
	private JLabel emptyLabel;
	private JPanel tablePanel = null;

	/* size radio buttons */
	private JRadioButton smallRadio;
	private JRadioButton mediumRadio;
	private JRadioButton largeRadio;

	private final ButtonGroup sizeGroup = new ButtonGroup();

	/* info panel : name, path, favorites */	
	private JLabel nameLabel;
	private JLabel pathLabel;
	private JButton favoriteButton;
	private JTextField pathField;
	
	/* table (content where items appear) */
	@Nullable protected TreeTable treeTable = null;
	
	/* currently selected item */
	@Nullable
	private ImportRecord2 selection;
	
	
	public TreeTableSelectDialog(final @Nullable Window owner,
                                 final @NonNull Settings4 app, final @NonNull AppConfig storage,
                                 final @NonNull ResourceLocator settings,
                                 final @Nullable ImportRecord2 sel) {

		/* modal dialog */
		super(owner, Dialog.ModalityType.APPLICATION_MODAL);

		this.settings = Objects.requireNonNull(settings);
		this.appSession = Objects.requireNonNull(app);
		this.storage = Objects.requireNonNull(storage);

		this.selection = sel;

	}
	
	public TreeTableSelectDialog initialize() {
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		setIconImage(Toolkit.getDefaultToolkit().getImage(TreeTableSelectDialog.class.getResource(strings[37])));
		setTitle(Messages.get(strings[71]));
		addWindowListener(new WindowCloser(this));
		
		final Project project = appSession.getProject();
		final ResultTreeModel model = buildTreeModel(project);
		
		final KeyStroke escape = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
		rootPane.registerKeyboardAction(escapeAction, escape, JComponent.WHEN_IN_FOCUSED_WINDOW);
		
		setBounds(100, 100, 700, 600);

        getContentPane().setLayout(new MigLayout(
        		strings[24],
                strings[0],
                strings[45]));
		{
			JPanel topPanel = createPathPanel();
			getContentPane().add(topPanel, strings[25]);
			ResultNode candidate = project.find(
					selection == null ? 
							strings[76]
							: 
							this.selection.getId());
			ResultNode root = model.createRoot(candidate, null);
			treeTable.setRoot(root);
		}
		{
			JPanel bottomPanel = createBottomPanel();
			getContentPane().add(bottomPanel, strings[20]);
		}
		refreshInfo();
		return this;
	}

	private JPanel createPathPanel() {
		JPanel topPanel = new JPanel();
		topPanel.setLayout(new MigLayout(
				strings[18],
				strings[27],
				strings[78]));
		{
			pathField = new JTextField();
			pathField.setEditable(false);
			topPanel.add(pathField, strings[35]);
		}
		{
			JButton showInSystemButton = new JButton();
			showInSystemButton.setIcon(IconLoader
					.load(strings[6], strings[74], 24));
			showInSystemButton.setMaximumSize(new Dimension(30, 30));
			showInSystemButton.addActionListener(e -> Browser.reveal(getPath()));
			showInSystemButton.setToolTipText(Messages.get(strings[21]));
			topPanel.add(showInSystemButton, strings[44]);
		}
		return topPanel;
	}

	
	private JPanel createBottomPanel() {
		JPanel bottomPanel = new JPanel();
		bottomPanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
		bottomPanel.setLayout(new MigLayout(
				"",
				strings[50],
				strings[49]));
		{
			final JPanel treePanel = createTreePanel();
			bottomPanel.add(treePanel, strings[9]);
		}
		{
			createTablePanel();
			bottomPanel.add(tablePanel, strings[62]);
		}
		{
			JPanel infoPanel = createInfoPanel();
			bottomPanel.add(infoPanel, strings[53]);
		}
		{
			JPanel modePanel = createModePanel();
			bottomPanel.add(modePanel, strings[46]);
		}
		return bottomPanel;
	}

	private JPanel createTreePanel() {
		JPanel treePanel = new JPanel();
		treePanel.setLayout(new MigLayout(
				strings[18],
				strings[14],
				strings[1]));
		{
			toolbar = new SearchBar(appSession, TreeTable.defaultKey);
			toolbar.addSearchListener(this.treeTable);
			treePanel.add(toolbar, strings[26]);
		}
		return treePanel;
	}

	private void createTablePanel() {
		tablePanel = new JPanel();
		tablePanel.setLayout(new MigLayout(
				strings[18],
				strings[57],
				strings[43]));
		JScrollPane scrollPane = new JScrollPane(treeTable);
		treeTable.setHorizontalScrollEnabled(true);
		tablePanel.add(scrollPane, strings[9]);
		treeTable.addMouseListener(new TableMouseListener(this));
	}

	private JPanel createInfoPanel() {
		JPanel infoPanel = new JPanel();
		infoPanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
		infoPanel.setLayout(new MigLayout(
				strings[18],
				strings[43],
				strings[28]));
		{
			nameLabel = new JLabel("");
			nameLabel.setFont(new Font(
					strings[47],
					Font.BOLD, 11));
		}
		{
			favoriteButton = new JButton("");
			favoriteButton.setBorderPainted(false);
			favoriteButton.setContentAreaFilled(false);
			favoriteButton.setFocusPainted(false);
			favoriteButton.setOpaque(false);
			favoriteButton.setFont(favoriteButton.getFont().deriveFont(25f));
			favoriteButton.setForeground(getResult() != null && getResult().isFavorite() ? Color.ORANGE : Color.GRAY);
			favoriteButton.addActionListener(e -> {
                if (getResult().isFavorite()) {
                    favoriteButton.setForeground(Color.GRAY);
                    getResult().setFavorite(false);
                    favoriteButton.setSelected(false);
                    favoriteButton.setToolTipText(Messages.get(strings[34]));
                } else {
                    favoriteButton.setForeground(Color.ORANGE);
                    getResult().setFavorite(true);
                    favoriteButton.setSelected(true);
                    favoriteButton.setToolTipText(Messages.get(strings[15]));
                }
            });
		}
		{
			JPanel titlePanel = new JPanel(new MigLayout(strings[59],
					strings[8],
					strings[3]));
			titlePanel.add(nameLabel, strings[4]);
			titlePanel.add(favoriteButton);
			infoPanel.add(titlePanel, strings[68]);
		}
		{
			pathLabel = new JLabel("");
			pathLabel.setFont(new Font(
					strings[61],
					Font.ITALIC, 10));
			infoPanel.add(pathLabel, strings[65]);
		}
		{
			emptyLabel = new JLabel(Messages.get(strings[41]));
			emptyLabel.setHorizontalAlignment(SwingConstants.CENTER);
			infoPanel.add(emptyLabel, strings[75]);
		}
		{
			JPanel buttonPanel = createButtonPanel();
			infoPanel.add(buttonPanel, strings[73]);
		}
		return infoPanel;
	}

	private JPanel createButtonPanel() {
		JPanel panel = new JPanel();
		panel.setLayout(new MigLayout(
				strings[51],
				strings[19],
				strings[56]));
		{
			JButton makeFileButton = new JButton(Messages.get(
					hasSelection() ? strings[33] : strings[17]));
			if (hasSelection()) {
				makeFileButton.setIcon(IconLoader.load(strings[7],
						strings[55], 16));
			}
			panel.add(makeFileButton, strings[52]);
			makeFileButton.addActionListener(e -> saveAndExit());
			makeFileButton.setActionCommand(strings[58]);
		}
		{
			if (hasSelection()) {
				final JButton selectButton = new JButton(Messages.get(strings[29]));
				selectButton.setIcon(IconLoader.load(strings[6],
						strings[60], 16));
				panel.add(selectButton, strings[12]);
				selectButton.addActionListener(e -> confirmSelection());
				selectButton.setActionCommand(strings[38]);
				getRootPane().setDefaultButton(selectButton);
			}
		}
		return panel;
	}

	private JPanel createModePanel() {
		JPanel panel = new JPanel();
		panel.setLayout(new MigLayout(
				strings[36],
				strings[48],
				strings[54]));
		panel.add(new JLabel(Messages2.get(strings[30])),
				strings[5]);
		{
			smallRadio = new JRadioButton(Messages2.get(strings[66]));
			smallRadio.addActionListener(e -> updateRowHeight());
			smallRadio.setSelected(true);
			sizeGroup.add(smallRadio);
			panel.add(smallRadio, strings[13]);

		}
		{
			mediumRadio = new JRadioButton(Messages2.get(strings[64]));
			mediumRadio.addActionListener(e -> updateRowHeight());
			sizeGroup.add(mediumRadio);
			panel.add(mediumRadio, strings[31]);

		}
		{
			largeRadio = new JRadioButton(Messages2.get(strings[79]));
			largeRadio.addActionListener(e -> updateRowHeight());
			sizeGroup.add(largeRadio);
			panel.add(largeRadio, strings[23]);
		}
		return panel;
	}

	final boolean hasSelection() {
		return selection != null;
	}
	
	public final ItemInfo showDialog() {

		try {
			saved = false;

			loadSettings();
			setLocationRelativeTo(getParent());
			Application2.current().addListener(this);
			tablePanel.requestFocus();
			setVisible(true);
		} catch(Exception ex) {
			AppLog.logger.error(strings[63], ex.getMessage());
		}
		
		if (saved) {
			return getResult();
		}
		return null;
	}

	public boolean isSaved() {
		return saved;
	}
	
	public ItemInfo getResult() {
		return treeTable.getSelectedItem();
	}

	
	/**
	 * Get selected path
	 * 
	 * @return     The currently selected path
	 */
	@NonNull
	protected Path getPath() {
		return Paths.get(pathField.getText());
	}
	
	/**
	 * Update filename field
	 * 
	 * @param path to apply
	 */
	private boolean setPathText(final @Nullable String path) {
		if (path == null) {
			return false;
		}
		pathField.setText(path);
		return true;
	}
	
	/**
	 * Load path stored in filename field
	 * 
	 * @return action success
	 */
	public boolean loadPathField() {

		Path pathFieldFile = getPath();
		
		// Field not changed
		if (pathFieldFile.equals(currentPath)) {
			return true;
		}
		File file = pathFieldFile.toFile();
		if (file.exists()) {
			return loadPath(file.toPath());
		}
		return false;
	}
	
	public boolean loadPath(Path path) {
		setCursor(new Cursor(Cursor.WAIT_CURSOR));
		applyPath(path);
		setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		return true;
	}

	private void loadSettings() {
		try {
			restoreSelection();
			updateRowHeight();
		} catch(Exception ex) {
			AppLog.logger.error(strings[11], ex.getMessage());
		}
	}
	
	private String currentMode() {
		String mode = strings[10];
		if (smallRadio.isSelected()) {
			return strings[39];
		}
		if (largeRadio.isSelected()) {
			return strings[77];
		}
		return mode;
	}
	
	private void saveMode() {
		String mode = currentMode();
		storage.setMode(mode);
	}
	
	private void updateRowHeight() {
		int rowHeight = 20;
		if (smallRadio.isSelected()) {
			rowHeight = 16;
		} else if (largeRadio.isSelected()) {
			rowHeight = 26;
		}
		this.treeTable.setRowHeight(rowHeight + rowHeight/2);
	}
	
	private void restoreSelection()  {
		final ItemRef selectedObjectId = AppContext3.instance().getSelectedRef();
		setPathText(this.storage.resolvePath(selectedObjectId).toString());
		final String mode = storage.getMode();
		if (mode.equals(strings[16])) {
			smallRadio.setSelected(true);
		} else if (mode.equals(strings[22])) {
			largeRadio.setSelected(true);
		} else {
			mediumRadio.setSelected(true);
		}
	}

	
	@Override
	public void dispose() {
		Application2.current().removeListener(this);
		super.dispose();
	}
	
	@Override
	public boolean handleKey(final KeyEvent ke) {
		return true;
	}
	
	final void confirmSelection() {
		saved = true;
		final String mode = currentMode();
		storage.setMode(mode);
		final ItemRef selectedObjectId = AppContext3.instance().getSelectedRef();
		storage.saveSelection(selectedObjectId);
		dispose();
		toolbar.reset();
		refreshInfo();
	}
	
	public void applyPath(Path path) {
		setPathText(appSession.formatPath(path));
	}
	
	/**
	 * Build the tree model and set up the tree table
	 */
	private ResultTreeModel buildTreeModel(final Project project) {
		String[] sortCols = new String[] { strings[69] };
		String[] sortTypes = new String[] { strings[72] };
		
		final ColumnModel project_cols = project.getColumnModel();
		final ResultTreeModel treeModel = new ResultTreeModel(
			project_cols,
			Arrays.asList(sortCols),
			Arrays.asList(sortTypes));
		treeModel.addTreeModelListener(new TreeListener());
		
		List<String> renderColumns = new ArrayList<>();
		renderColumns.add(strings[32]);
		TreeRenderer renderer = new TreeRenderer(renderColumns, strings[70], 500, 23);
		
		if (treeTable == null) {
			treeTable = new TreeTable(treeModel, renderer, 23);

			treeTable.setSortable(true);
			treeTable.getColumnModel().getColumn(0).setPreferredWidth(200);
			treeTable.setAutoResizeMode(TreeTable.AUTO_RESIZE_OFF);

			project.register(treeTable);
			treeTable.setSettings(appSession.getSettings());
			treeTable.addMouseListener(this);
		}
		else {
			treeTable.setTreeTableModel(treeModel);
			treeTable.setTreeCellRenderer(renderer);
			treeTable.getColumnModel().getColumn(0).setPreferredWidth(200);
		}
		
		return treeModel;
	}

	
	private boolean writeJson(final Map<String, Object> cfg, final File destFile) {
		try (
			OutputStream os = new FileOutputStream(destFile);
			JsonWriter jsonWriter = Json.createWriterFactory(cfg).createWriter(os)
		) {
			final Project project = Application2.current().getProject();
			project.writeTo(jsonWriter);

			final List<ResultNode> items = project.getItems();
			appSession.getDocument().getStore().getTable().setItems(items);
			Sessions.get().remove(Sessions.key());
			Sessions.get().add(Sessions.key());

			return true;
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
		return false;
	}

	/**
	 * Save selected items to project file
	 */
	final void saveAndExit() {
		saved = false;
		saveMode();
		final ItemRef selectedObjectId = AppContext3.instance().getSelectedRef();
		final Path filePath = AppPaths.instance().getUserDir().resolve(strings[40]);
		final Map<String, Object> cfg = new HashMap<>(1);
		cfg.put(strings[42], true);
		writeJson(cfg, filePath.toFile());
		storage.saveSelection(selectedObjectId);
		this.toolbar.reset();
		dispose();
	}
	

	private void refreshInfo() {
		try {
			final ItemRef selectedObjectId = AppContext3.instance().getSelectedRef();
			final Path path = storage.resolvePath(selectedObjectId);
			
			if (CollectionUtils.isEmpty(this.currentPath)) {
				currentPath = path;
			}

			final ItemInfo item = this.getResult();
			boolean hasResult = (item != null);
			
			nameLabel.setVisible(hasResult);
			pathLabel.setVisible(hasResult);
			emptyLabel.setVisible(hasResult);
			
			if (hasResult) {
				final String name = ClassNameUtil.stripMarker(item.getFileName().toString(), '\u2605').trim();
				final String fileName = path.resolve(name).toString();
				final String itemType = ClassNameUtil.stripMarker(item.getTitle(), '\u2605').trim();
				nameLabel.setText(itemType);
				pathLabel.setText(name);
				pathLabel.setToolTipText(fileName);
				emptyLabel.setText("");
				emptyLabel.setIcon(item.getIcon());
				emptyLabel.setToolTipText(fileName);

				favoriteButton.setForeground(getResult().isFavorite() ? Color.ORANGE : Color.GRAY);
				favoriteButton.setToolTipText(getResult().isFavorite() ?
						Messages.get(strings[2]) :
						Messages.get(strings[67]));
				favoriteButton.setSelected(!getResult().isFavorite());

				saved = true;
			}
		}
		catch (final Exception ex) {
			AppLog.logger.debug(AppLog.stackTrace(ex));
			saved = false;
		}
	}
	
	@Override
	public void mouseReleased(final MouseEvent e) {
		this.refreshInfo();
	}



	@Override
	public void mouseClicked(final MouseEvent e) {  }
	@Override
	public void mousePressed(final MouseEvent e) { }
	@Override
	public void mouseEntered(final MouseEvent e) {}
	@Override
	public void mouseExited(final MouseEvent e) {  }
	
	private static final String resourceName;
	private static final String[] strings;

	/* decodes the string table */
	static {
		String[] decoded = new String[80];
		int count = 0;
		String source = "";
		int sourceLength = ""
				.length();
		char chunkLength = '\u0006';
		int position = -1;
		outer:
		while (true) {
			int key = 62;
			position++;
			String chunk = source.substring(position, position + chunkLength);
			int stage = -1;
			while (true) {
				int currentStage = stage;
				char[] chars = chunk.toCharArray();
				int charCount = chars.length;
				int index = 0;
				int chunkKey = key;
				boolean checkEnd = charCount > 1;
				while (true) {
					if (checkEnd) {
						if (charCount <= index) {
							String value = new String(chars).intern();
							switch (currentStage) {
								case 0:
									decoded[count++] = value;
									if ((position += chunkLength) < sourceLength) {
										chunkLength = source.charAt(position);
										break;
									}
									strings = decoded;
									resourceName = strings[6];
									break outer;
								default:
									decoded[count++] = value;
									if ((position += chunkLength) < sourceLength) {
										chunkLength = source.charAt(position);
										continue outer;
									}
									source = "";
									sourceLength = ""
											.length();
									chunkLength = '\f';
									position = -1;
									break;
							}
							key = 118;
							position++;
							chunk = source.substring(position, position + chunkLength);
							stage = 0;
							break;
						}
						checkEnd = false;
						continue;
					}
					int xorKey = chunkKey;
					int target = index;
					while (true) {
						int mask;
						switch (index % 7) {
							case 0:
								mask = 60;
								break;
							case 1:
								mask = 93;
								break;
							case 2:
								mask = 77;
								break;
							case 3:
								mask = 9;
								break;
							case 4:
								mask = 123;
								break;
							case 5:
								mask = 1;
								break;
							default:
								mask = 109;
								break;
						}
						chars[target] = (char) (chars[target] ^ (xorKey ^ mask));
						index++;
						if (chunkKey != 0) {
							checkEnd = true;
							break;
						}
						xorKey = chunkKey;
						target = chunkKey;
					}
				}
			}
		}
	}
}
