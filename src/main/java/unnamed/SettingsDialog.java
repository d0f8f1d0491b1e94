package unnamed;

import annotations.NonNull;
import annotations.Nullable;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.Callable;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionListener;
import javax.swing.text.Position;

import lombok.SneakyThrows;
import net.miginfocom.swing.MigLayout;

public class SettingsDialog extends JDialog implements Refreshable, KeyHandler {
	private final static long serialVersionUID = 1L;
	ActionListener escapeAction = (e) -> confirmClose();

	@NonNull
	private final Context3 context;
	@NonNull
	private final AppConfig config;
	private boolean initialized = false;

	@Deprecated
	boolean suppressUpdates = false;
	boolean checkLocalPath = false;
	boolean checkRemotePath = false;
	boolean checkOtherPath = false;

	protected JList<?> sectionList;

	protected int lastSelectedIndex = 0;

	protected ListSelectionListener selectionListener = null;
	private JButton applyButton;
	boolean changed = false;

	private static int lastTabIndex = 0;

	@NonNull
	private final JTabbedPane tabs;

	private JTextField nameField;
	private JTextField statusField;

	private JTextField dataDirField;
	private JTextField cacheDirField;
	private JCheckBox useCustomDirCheckBox;
	private JButton cacheBrowseButton;
	private JButton cacheButton;

	private JTextField otherDirField;
	private JLabel statusLabel;
	private JPanel dirPanel;

	private LanguageSelector languageSelector;

	private String initialValue = "";
	public String currentValue = "";
	private JCheckBox shareCheckBox;
	private JLabel shareLabel;
	private JTextField shareDirField;
	private JCheckBox optionACheckBox;
	private JCheckBox optionBCheckBox;
	private JCheckBox alwaysOnCheckBox;
	private JCheckBox enableCheckBox;

	private JLabel headerLabel;
	private JTextField storageDirField;
	private JLabel storageStatusLabel;
	private JLabel storageNameLabel;
	private JTextField exportDirField;
	private JLabel exportStatusLabel;
	private JLabel exportLabel;

	@NonNull
	private final JPanel contentPanel;
	private JPanel listPanel;
	private FileChooserField dataPathChooser;
	private String languageTag = ThemeManager.currentTheme;
	@Nullable
	private Migrator migrator;

	private JTextField secondaryPathField;
	private JLabel groupLabel;
	private JRadioButton fullRadio;
	private JRadioButton defaultRadio;
	private JRadioButton compactRadio;
	@NonNull
	private List<Callable<Boolean>> validators = new ArrayList<>();

	@NonNull
	private final Path originalPath;
	private JLabel extraLabel;
	private JPanel advancedPanel;

	private static final String[] strings;

	// Decodes the packed string table
	static {
		String[] decoded = new String[190];
		int count = 0;
		String data = "";
		int dataLength = "".length();
		char partLength = '\u0013';
		int offset = -1;
		int key = 72;
		boolean lastBlock = false;
		while (true) {
			char[] chars = data.substring(++offset, offset + partLength).toCharArray();
			int pos = 0;
			do {
				int mask;
				switch (pos % 7) {
				case 0:
					mask = 119;
					break;
				case 1:
					mask = 89;
					break;
				case 2:
					mask = 69;
					break;
				case 3:
					mask = 65;
					break;
				case 4:
					mask = 34;
					break;
				case 5:
					mask = 28;
					break;
				default:
					mask = 102;
					break;
				}
				chars[pos] = (char) (chars[pos] ^ (key ^ mask));
				pos++;
			} while (pos < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((offset += partLength) < dataLength) {
				partLength = data.charAt(offset);
				continue;
			}
			if (lastBlock) {
				break;
			}
			lastBlock = true;
			data = "";
			dataLength = "".length();
			partLength = '\u000b';
			offset = -1;
			key = 100;
		}
		strings = decoded;
	}

	public SettingsDialog(Window window, @NonNull Context3 context) {
		super(window, Dialog.ModalityType.APPLICATION_MODAL);
		this.addWindowListener(new WindowHandler(this));
		BundleLoader.addListener(new LocaleListener(this));

		Container contentPane = getContentPane();
		String[] strings = SettingsDialog.strings;
		contentPane.setLayout(new MigLayout("", strings[75], strings[27]));
		this.contentPanel = createMainPanel();
		this.tabs = new JTabbedPane(JTabbedPane.TOP);

		this.context = Objects.requireNonNull(context, strings[4]);
		this.config = context.getConfig();
		this.originalPath = config.getExportPath();
		try {
			KeyStroke escapeKey =
					KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
			// Close (with confirmation) when Escape is pressed
			int condition = JComponent.WHEN_IN_FOCUSED_WINDOW;
			getRootPane().registerKeyboardAction(escapeAction, escapeKey, condition);
			super.setSize(650, 720);

			this.setResizable(true);
			Log.logger.debug(strings[112]);
			contentPanel.add(tabs);
			this.tabs.setFocusable(false);
			tabs.addChangeListener(new TabChangeHandler(this));
			String fontName = strings[73];
			applyButton = createButtonBar(fontName);
			tabs.addTab(SettingsTab.GENERAL.getTitle(), SettingsTab.GENERAL.getIcon(), createGeneralPanel(fontName), null);
			tabs.addTab(SettingsTab.SHARING.getTitle(), SettingsTab.SHARING.getIcon(), createSharingPanel(fontName), null);
			tabs.addTab(SettingsTab.BINDINGS.getTitle(), SettingsTab.BINDINGS.getIcon(), createBindingsPanel(), null);
			tabs.addTab(SettingsTab.INTERFACE.getTitle(), SettingsTab.INTERFACE.getIcon(), createInterfacePanel(fontName), null);
			tabs.addTab(SettingsTab.SYSTEM.getTitle(), SettingsTab.SYSTEM.getIcon(), createSystemPanel(), null);
			loadSettings();
			updateFields();
			applyLanguage();
			this.initialized = true;
			this.changed = false;
			selectTab(lastTabIndex);
			setLocationRelativeTo(window);

		} catch (Exception e) {
			Log.logger.error(Messages2.text(strings[45]) + e.getMessage());
			Log.logger.error(Log.stackTrace(e));
		}
	}

	private JPanel createMainPanel() {
		JPanel mainPanel = new JPanel();
		mainPanel.setLayout(new BorderLayout(0, 0));
		super.getContentPane().add(mainPanel, strings[119]);
		return mainPanel;
	}

	private BindingsPanel createBindingsPanel() {
		BindingsPanel bindingsPanel = new BindingsPanel(this.getContext(), this::markChanged);
		validators.add(bindingsPanel::validateSettings);
		return bindingsPanel;
	}
	public boolean validateAll() {
		for (Callable<Boolean> validator : validators) {
			try {
				if (!Boolean.TRUE.equals(validator.call())) {
					return false;
				}
			} catch (Exception e) {
				Log.logger.error(Log.stackTrace(e));
				return false;
			}
		}
		return true;
	}
	private JPanel createGeneralPanel(String fontName) {
		JPanel fieldPanel = new JPanel();

		dirPanel = new JPanel();
		dirPanel.setPreferredSize(new Dimension(503, 90));

		final String[] strings = SettingsDialog.strings;

		final JLabel dirPanelLabel = new JLabel(Messages2.text(strings[179]));
		dirPanelLabel.setOpaque(true);
		dirPanelLabel.setFont(dirPanelLabel.getFont().deriveFont(Font.BOLD | Font.ITALIC));

		fieldPanel.setLayout(new MigLayout("", strings[165], strings[54]));
		ForwardingBorder dirBorder = new ForwardingBorder(dirPanelLabel, dirPanel, BorderFactory.createEtchedBorder());
		dirPanel.setBorder(dirBorder);

		fieldPanel.add(dirPanel, strings[128]);
		dirPanel.setLayout(new MigLayout("", strings[148], strings[102]));

		JLabel dataDirLabel = new JLabel(Messages2.text(strings[29]));
		dataDirLabel.setToolTipText(Messages2.text(strings[122]));
		dirPanel.add(dataDirLabel, strings[151]);

		dataDirLabel.setFont(new Font(fontName, Font.ITALIC, 11));

		dataDirField = new JTextField();
		dirPanel.add(dataDirField, strings[32]);
		dataDirField.setEnabled(false);
		dataDirField.setEditable(false);
		dataDirField.setToolTipText(Messages2.text(strings[34]));
		dataDirField.setFont(new Font(fontName, Font.PLAIN, 11));
		dataDirField.setColumns(10);
		dataDirField.setBorder(BorderFactory.createCompoundBorder(
				dataDirField.getBorder(), BorderFactory.createEmptyBorder(0, 5, 0, 0)));

		useCustomDirCheckBox = new JCheckBox(Messages2.text(strings[62]));
		useCustomDirCheckBox.setEnabled(false);
		dirPanel.add(useCustomDirCheckBox, strings[103]);

		useCustomDirCheckBox.addActionListener(e -> {
			if (!suppressUpdates) {
				changed = true;
				refreshValidation();
			}
		});

		String fallbackDataDir = Messages2.text(strings[158]);
		String[] strings1 = SettingsDialog.strings;
		useCustomDirCheckBox.setToolTipText(strings1[71] + fallbackDataDir + strings1[18]);
		useCustomDirCheckBox.setFont(new Font(fontName, Font.PLAIN, 11));

		cacheDirField = new JTextField();
		cacheDirField.setToolTipText(Messages2.text(strings[178]));
		cacheDirField.addKeyListener(new CacheDirKeyHandler(this));
		dirPanel.add(cacheDirField, strings[63]);
		cacheDirField.setEnabled(false);
		cacheDirField.setFont(new Font(fontName, Font.PLAIN, 11));
		cacheDirField.setColumns(10);
		cacheDirField.setBorder(BorderFactory.createCompoundBorder(
				cacheDirField.getBorder(), BorderFactory.createEmptyBorder(0, 5, 0, 0)));

		cacheBrowseButton = new JButton("");
		cacheBrowseButton.setIcon(IconLoader.load(strings[109], strings[130], 24));
		dirPanel.add(cacheBrowseButton, strings[144]);
		cacheBrowseButton.addActionListener(e -> {
			File prev = new File(cacheDirField.getText());
			ExportFileChooser chooser = new ExportFileChooser();
			chooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
			chooser.setCurrentDirectory(prev.getAbsoluteFile());
			chooser.setSelectedFile(prev.getAbsoluteFile());
			chooser.setDialogTitle(Messages2.text(strings1[96]));
			chooser.setApproveButtonText(Messages2.text(strings1[171]));
			int result = chooser.showOpenDialog(SettingsDialog.this);
			requestFocus();
			if (result == JFileChooser.APPROVE_OPTION) {
				File selection = null;
				if (chooser.getSelectedFile() != null) {
					if (chooser.getSelectedFile().exists()) {
						selection = chooser.getSelectedFile();
					} else {
						selection = new File(chooser.getSelectedFile().getParent());
					}
					changed = true;
					cacheDirField.setText(selection.getAbsolutePath());
					cacheDirField.setToolTipText(cacheDirField.getText());
				}
			}
			chooser.removeAll();
			chooser = null;
		});
		cacheBrowseButton.setEnabled(false);

		otherDirField = new JTextField();
		otherDirField.addKeyListener(new OtherDirKeyHandler(this));

		JLabel storageNameLabel2 = new JLabel(Messages2.text(strings[86]));
		dirPanel.add(storageNameLabel2, strings[78]);
		storageNameLabel2.setToolTipText(null);
		storageNameLabel2.setFont(new Font(fontName, Font.ITALIC, 11));

		dirPanel.add(otherDirField, strings[97]);
		otherDirField.setToolTipText(Messages2.text(strings[154]));
		otherDirField.setFont(new Font(fontName, Font.PLAIN, 11));
		otherDirField.setColumns(10);
		otherDirField.setBorder(BorderFactory.createCompoundBorder(
				otherDirField.getBorder(), BorderFactory.createEmptyBorder(0, 5, 0, 0)));

		JLabel certLabel_3 = new JLabel("");
		certLabel_3.setIcon(IconLoader.load(strings[109], strings1[149], 14));
		certLabel_3.setHorizontalAlignment(SwingConstants.CENTER);
		certLabel_3.setFont(new Font(fontName, Font.PLAIN, 11));
		dirPanel.add(certLabel_3, strings[152]);

		JLabel certLabel_2 = new JLabel("");
		certLabel_2.setIcon(IconLoader.load(strings[109], strings1[149], 14));
		certLabel_2.setHorizontalAlignment(SwingConstants.CENTER);
		certLabel_2.setFont(new Font(fontName, Font.PLAIN, 11));
		dirPanel.add(certLabel_2, strings[136]);

		JLabel certLabel_1 = new JLabel("");
		certLabel_1.setIcon(IconLoader.load(strings[109], strings1[149], 14));
		certLabel_1.setHorizontalAlignment(SwingConstants.CENTER);
		certLabel_1.setFont(new Font(fontName, Font.PLAIN, 11));
		dirPanel.add(certLabel_1, strings[131]);

		JButton otherBrowseButton = new JButton();
		otherBrowseButton.setIcon(IconLoader.load(strings[109], strings1[130], 24));
		otherBrowseButton.setMaximumSize(new Dimension(30, 30));
		otherBrowseButton.setEnabled(!config.isOtherDirLocked());

		dirPanel.add(otherBrowseButton, strings1[26]);

		cacheButton = new JButton(Messages2.text(strings[111]));
		dirPanel.add(cacheButton, strings[83]);
		cacheButton.setEnabled(false);
		otherBrowseButton.addActionListener(e -> {
			File prev = new File(otherDirField.getText());
			ExportFileChooser chooser = new ExportFileChooser();
			chooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
			chooser.setCurrentDirectory(prev.getAbsoluteFile());
			chooser.setSelectedFile(prev.getAbsoluteFile());
			chooser.setDialogTitle(Messages2.text(strings1[114]));
			chooser.setApproveButtonText(Messages2.text(strings1[1]));
			int result = chooser.showOpenDialog(SettingsDialog.this);
			requestFocus();
			if (result == JFileChooser.APPROVE_OPTION) {
				File selection = null;
				if (chooser.getSelectedFile() != null) {
					if (chooser.getSelectedFile().exists()) {
						selection = chooser.getSelectedFile();
					} else {
						selection = new File(chooser.getSelectedFile().getParent());
					}
					changed = true;
					checkOtherPath = true;
					otherDirField.setText(selection.getAbsolutePath());
					otherDirField.setToolTipText(otherDirField.getText());
				}
			}
			chooser.removeAll();
			chooser = null;
		});

		JPanel statusPanel = new JPanel();
		statusPanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
		fieldPanel.add(statusPanel, strings1[131]);
		statusPanel.setLayout(new MigLayout("", strings1[88], strings1[155]));

		JLabel certLabel = new JLabel("");
		statusPanel.add(certLabel, strings[5]);
		certLabel.setIcon(IconLoader.load(strings1[109], strings1[85], 24));
		certLabel.setHorizontalAlignment(SwingConstants.CENTER);
		certLabel.setFont(new Font(fontName, Font.PLAIN, 11));

		statusLabel = new JLabel(strings1[124]);
		statusPanel.add(statusLabel, strings1[153]);
		statusLabel.setFont(new Font(fontName, Font.BOLD, 11));

		JLabel statusNullLabel = new JLabel("");
		statusPanel.add(statusNullLabel, strings1[16]);
		statusNullLabel.setIcon(IconLoader.load(strings[109], strings1[149], 14));
		statusNullLabel.setHorizontalAlignment(SwingConstants.CENTER);
		statusNullLabel.setFont(new Font(fontName, Font.PLAIN, 11));

		statusField = new JTextField("");
		statusPanel.add(statusField, strings[69]);
		statusField.setEnabled(false);
		statusField.setEditable(false);
		statusField.setFont(new Font(fontName, Font.PLAIN, 11));
		statusField.setColumns(10);
		statusField.setBorder(BorderFactory.createCompoundBorder(
				statusField.getBorder(), BorderFactory.createEmptyBorder(0, 5, 0, 0)));

		ImageListener imageListener = AppContext.getInstance().getImageListener();
		String title = Messages.format(strings[84], new Object[0]);
		dataPathChooser = new FileChooserField(SettingsDialog.this, config.getDataPathSetting(), imageListener.getDefaultPath(), title,
				"", strings[105], true, true, false);
		statusPanel.add(dataPathChooser, strings[36]);
		ComponentUtil.setChildrenEnabled(dataPathChooser, false);

		JPanel bookPanel = new JPanel();
		bookPanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
		fieldPanel.add(bookPanel, strings[119]);
		bookPanel.setLayout(new MigLayout("", strings[147], strings[166]));

		headerLabel = new JLabel("");
		bookPanel.add(headerLabel, strings[82]);
		headerLabel.setFont(new Font(fontName, Font.PLAIN, 11));

		JLabel nameLabel = new JLabel(Messages2.text(strings[47]));
		bookPanel.add(nameLabel, strings[138]);
		nameLabel.setFont(new Font(fontName, Font.PLAIN, 11));

		nameField = new JTextField();
		bookPanel.add(nameField, strings[74]);
		nameField.setEditable(false);
		nameField.setToolTipText(Messages2.text(strings[67]));
		nameField.setFont(new Font(fontName, Font.BOLD, 14));
		nameField.setColumns(10);

		JTextField extraField = new JTextField();
		bookPanel.add(extraField, strings[185]);
		extraField.setEditable(false);
		extraField.setEnabled(false);
		extraField.setColumns(10);

		JPanel jAnnotsPanel = new JPanel();
		jAnnotsPanel.setBorder(new TitledBorder(UIManager.getBorder(strings1[0]), Messages2.text(strings1[64]),
				TitledBorder.LEADING, TitledBorder.TOP, null));
		jAnnotsPanel.setLayout(new MigLayout(strings1[25], strings1[126], strings1[9]));

		optionACheckBox = new JCheckBox(Messages2.text(strings1[44]));
		optionACheckBox.setEnabled(false);
		optionACheckBox.addActionListener(e -> markChanged());
		jAnnotsPanel.add(optionACheckBox, strings1[65]);

		optionBCheckBox = new JCheckBox(Messages2.text(strings1[31]));
		optionBCheckBox.setEnabled(false);
		optionBCheckBox.addActionListener(e -> markChanged());
		optionBCheckBox.setSelected(false);
		jAnnotsPanel.add(optionBCheckBox, strings[46]);

		fieldPanel.add(jAnnotsPanel, strings1[162]);
		return fieldPanel;
	}

	private Component createSharingPanel(String fontName) {
		JPanel sharingPanel = new JPanel();

		final String[] strings = SettingsDialog.strings;
		sharingPanel.setLayout(new MigLayout("", strings[132], strings[142]));

		// Storage Panel
		JPanel storagePanel = new JPanel();
		storagePanel.setPreferredSize(new Dimension(503, 90));

		storagePanel.setBounds(3, 339, 581, 119);

		final JLabel borderTitleBook = new JLabel(Messages2.text(strings[28]));
		borderTitleBook.setOpaque(true);
		borderTitleBook.setFont(borderTitleBook.getFont().deriveFont(Font.BOLD | Font.ITALIC));
		storagePanel.setBorder(new ForwardingBorder(borderTitleBook, storagePanel, BorderFactory.createEtchedBorder()));

		sharingPanel.add(storagePanel, strings[52]);
		storagePanel.setLayout(new MigLayout(strings[117], strings[42], strings[70]));

		this.storageNameLabel = new JLabel(Messages2.text(strings[167]));
		storageNameLabel.setToolTipText(strings[93]);
		storageNameLabel.setFont(new Font(fontName, Font.ITALIC, 11));
		storagePanel.add(storageNameLabel, strings[182]);

		storageStatusLabel = new JLabel("");
		storageStatusLabel.setIcon(IconLoader.load(strings[141], strings[50], 14));
		storageStatusLabel.setHorizontalAlignment(SwingConstants.CENTER);
		storageStatusLabel.setFont(new Font(fontName, Font.PLAIN, 11));
		storagePanel.add(storageStatusLabel, strings[3]);

		storageDirField = new JTextField();
		storageDirField.addKeyListener(new StorageDirKeyHandler(this));
		storageDirField.setFont(new Font(fontName, Font.PLAIN, 11));
		storageDirField.setColumns(10);
		storageDirField.setBorder(BorderFactory.createCompoundBorder(
				otherDirField.getBorder(), BorderFactory.createEmptyBorder(0, 5, 0, 0)));
		storagePanel.add(storageDirField, strings[98]);

		JButton storageBrowseButton = new JButton("");
		storagePanel.add(storageBrowseButton, strings[170]);
		storageBrowseButton.setMaximumSize(new Dimension(30, 30));
		storageBrowseButton.setIcon(IconLoader.load(strings[109], strings[19], 24));

		storageBrowseButton.setEnabled(!config.isStorageDirLocked());
		storageBrowseButton.addActionListener((e) -> {
			context.getApplication().hidePopups();
			File prev = new File(storageDirField.getText());
			Messages messages = new Messages(strings[90]);
			File selection = DirectoryChooserDialog.choose(FileChooserMode.OPEN_ONE, prev, messages);
			requestFocus();
			if (selection != null) {
				if (!selection.exists()) {
					selection = selection.getParentFile();
				}
				storageDirField.setText(selection.getAbsolutePath());
				changed = true;
				checkLocalPath = true;
				refreshValidation();
			}
		});

		JPanel jExpertPanelAcrobat = new JPanel();
		storagePanel.add(jExpertPanelAcrobat, strings[80]);
		jExpertPanelAcrobat.setLayout(new MigLayout(strings[25], strings[60], strings[118]));

		this.shareCheckBox = new JCheckBox(Messages2.text(strings[164]));
		shareCheckBox.setEnabled(false);
		jExpertPanelAcrobat.add(shareCheckBox, strings[17]);

		shareLabel = new JLabel(Messages2.text(strings[186]));
		jExpertPanelAcrobat.add(shareLabel, strings[94]);

		shareDirField = new JTextField();
		shareDirField.addKeyListener(new ShareDirKeyHandler(this));
		jExpertPanelAcrobat.add(shareDirField, strings[87]);
		shareDirField.setColumns(10);

		JPanel exportPanel = new JPanel();
		exportPanel.setPreferredSize(new Dimension(503, 90));
		exportPanel.setBounds(3, 339, 581, 119);

		final JLabel borderTitleExport = new JLabel(Messages2.text(strings[123]));
		borderTitleExport.setOpaque(true);
		borderTitleExport.setFont(borderTitleExport.getFont().deriveFont(Font.BOLD | Font.ITALIC));
		final Border etchedBorder = BorderFactory.createEtchedBorder();
		ForwardingBorder titledBorder2 = new ForwardingBorder(borderTitleExport, exportPanel, etchedBorder);
		exportPanel.setBorder(titledBorder2);
		sharingPanel.add(exportPanel, strings[116]);
		exportPanel.setLayout(new MigLayout(strings[25], strings[176], strings[125]));

		exportLabel = new JLabel(Messages2.text(strings[92]));
		exportLabel.setToolTipText(strings[133]);
		exportLabel.setFont(new Font(fontName, Font.ITALIC, 11));
		exportPanel.add(exportLabel, strings[135]);

		exportStatusLabel = new JLabel();
		exportStatusLabel.setIcon(IconLoader.load(strings[109], strings[149], 14));
		exportStatusLabel.setHorizontalAlignment(SwingConstants.CENTER);
		exportPanel.add(exportStatusLabel, strings[76]);

		exportDirField = new JTextField();
		exportDirField.addKeyListener(new ExportDirKeyHandler(this));

		exportDirField.setFont(new Font(fontName, Font.PLAIN, 11));
		exportDirField.setColumns(10);
		exportDirField.setBorder(BorderFactory.createCompoundBorder(
				otherDirField.getBorder(), BorderFactory.createEmptyBorder(0, 5, 0, 0)));
		exportPanel.add(exportDirField, strings[185]);

		JButton jDataDirButton = new JButton("");
		exportPanel.add(jDataDirButton, strings[24]);

		jDataDirButton.setMaximumSize(new Dimension(30, 30));
		jDataDirButton.setIcon(IconLoader.load(strings[109], strings[130], 24));

		jDataDirButton.setEnabled(!config.isExportDirLocked());
		final Settings4 s = Settings4.getInstance();
		if (s.getBackend() != null) {
			final String[] strings_1 = SettingsDialog.strings;
			exportPanel.add(new JLabel(Messages2.text(strings_1[7])), strings_1[159]);
			secondaryPathField = new JTextField();
			secondaryPathField.setEditable(false);
			secondaryPathField.setText(s.getMigrator().getTarget().getPath().toString());
			exportPanel.add(secondaryPathField, strings_1[150]);
			secondaryPathField.setColumns(10);

		}
		jDataDirButton.addActionListener((e) -> {
			context.getApplication().hidePopups();
			File prev = new File(exportDirField.getText());
			Messages messages = new Messages(strings[49]);
			File selection = DirectoryChooserDialog.choose(FileChooserMode.OPEN_ONE, prev, messages);
			requestFocus();
			if (selection != null) {
				if (!selection.exists()) {
					selection = selection.getParentFile();
				}
				exportDirField.setText(selection.getAbsolutePath());
			}
			changed = true;
			checkRemotePath = true;
			refreshValidation();
		});
		return sharingPanel;
	}

	private Component createInterfacePanel(String fontName) {
		JPanel interfacePanel = new JPanel();
		interfacePanel.setLayout(new MigLayout("",  strings[10], strings[110]));

		buildListSection(interfacePanel, fontName);
		buildAdvancedSection(interfacePanel);
		return interfacePanel;
	}

	protected void buildAdvancedSection(JPanel interfacePanel) {
		createAdvancedPanel(interfacePanel);
		addEnableCheckBox();
	}

	protected void createAdvancedPanel(JPanel interfacePanel) {
		advancedPanel = new JPanel();
		interfacePanel.add(advancedPanel, strings[30]);
		advancedPanel.setLayout(new MigLayout("", strings[37], strings[48]));

		TitledBorder extraBorder = ComponentUtil.createTitledBorder(strings[157],
				Color.GRAY, 2, new Font(strings[168], Font.BOLD, 14));

		advancedPanel.setBorder(extraBorder);
	}

	protected void addModeButtons() {
		ButtonGroup group = new ButtonGroup();

		final String[] strings = SettingsDialog.strings;
		this.fullRadio = new JRadioButton(Messages2.text(strings[169]));
		listPanel.add(fullRadio, strings[175]);

		this.defaultRadio = new JRadioButton(Messages2.text(strings[21]));
		listPanel.add(defaultRadio, strings[38]);

		this.compactRadio = new JRadioButton(Messages2.text(strings[99]));
		listPanel.add(compactRadio, strings[145]);

		group.add(fullRadio);
		group.add(defaultRadio);
		group.add(compactRadio);

		fullRadio.addActionListener(this::onModeChanged);
		defaultRadio.addActionListener(this::onModeChanged);
		compactRadio.addActionListener(this::onModeChanged);

		selectCurrentMode();
	}

	protected void selectCurrentMode() {
		if (context.getMode() == 16) {
			fullRadio.setSelected(true);
		} else if (context.getMode() == 48) {
			compactRadio.setSelected(true);
		} else {
			defaultRadio.setSelected(true);
		}
	}

	protected void addAlwaysOnCheckBox() {
		alwaysOnCheckBox = new JCheckBox(Messages2.text(strings[115]));
		alwaysOnCheckBox.setEnabled(false);
		alwaysOnCheckBox.setSelected(true);
		listPanel.add(alwaysOnCheckBox, strings[139]);
	}

	protected void addTipCheckBox() {
		JCheckBox tipsCheckBox = new JCheckBox(Messages2.text(strings[161]));
		tipsCheckBox.addActionListener(createTipToggle(tipsCheckBox));
		tipsCheckBox.setSelected(true);
		listPanel.add(tipsCheckBox, strings[100]);
	}

	protected void addGroupLabel() {
		groupLabel = new JLabel(Messages2.text(strings[106]));
		listPanel.add(groupLabel, strings[134]);
	}

	protected void addEnableCheckBox() {
		enableCheckBox = new JCheckBox(Messages2.text(strings[39]));
		enableCheckBox.addActionListener(createTipListener());

		enableCheckBox.setSelected(config.isFeatureEnabled());
		advancedPanel.add(enableCheckBox,  strings[2]);
	}
	private ActionListener createTipListener() {
		return (e) -> {
			markChanged();
		};
	}

	protected ActionListener createTipToggle(JCheckBox tipsCheckBox) {
		return (e) -> {
			markChanged();
			ToolTipManager.sharedInstance().setEnabled(tipsCheckBox.isSelected());
		};
	}

	protected void buildListSection(JPanel panel, String fontName) {
		createListPanel(panel);
		addListLabel();
		addLanguageSelector();
		addTipCheckBox();
		addAlwaysOnCheckBox();
		addListControls(fontName);
		addGroupLabel();
		addModeButtons();
	}

	protected void createListPanel(JPanel interfacePanel) {
		listPanel = new JPanel();
		interfacePanel.add(listPanel, strings[129]);
		listPanel.setLayout(new MigLayout("", strings[23], strings[95]));

		TitledBorder optionsBorder = ComponentUtil.createTitledBorder(strings[55],
				Color.GRAY, 2, new Font(strings[140],
						Font.BOLD, 14));

		listPanel.setBorder(optionsBorder);
	}

	protected void addLanguageSelector() {
		languageSelector = new LanguageSelector();
		languageSelector.addActionListener(createLanguageListener());
		listPanel.add(languageSelector, strings[108]);
	}

	protected void addListLabel() {
		JLabel typeLabel = new JLabel(Messages2.text(strings[177]));
		listPanel.add(typeLabel, strings[40]);
	}

	protected ActionListener createLanguageListener() {
		return (e) -> {
			if (!initialized) {
				return;
			}

			String language = languageSelector.getSelectedLanguage();
			currentValue = language;
			Locale locale = new Locale.Builder().setLanguage(language).build();
			Messages2.setLocale(locale);
			BundleLoader.setLocale(locale);

			String str = Messages2.text(strings[172]);

			CollectionUtils.reset();
			JOptionPane.showMessageDialog(this, str, Messages2.text(strings[66]), JOptionPane.INFORMATION_MESSAGE);

			markChanged();
			applyLanguage();

		};
	}

	protected void addListControls(String fontName) {
		addListHeader();
		createSectionList(fontName);
	}

	protected void createSectionList(String fontName) {
		sectionList = new JList<>(ThemeManager.themeClassNames);
		sectionList.setFont(new Font(fontName, Font.PLAIN, 12));
		sectionList.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
		sectionList.setSelectedIndex(0);
		sectionList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		selectionListener = createSelectionListener();
		sectionList.addListSelectionListener(selectionListener);
		listPanel.add(sectionList, strings[189]);
	}

	protected void addListHeader() {
		JLabel typeLabel = new JLabel(Messages2.text(strings[121]));
		listPanel.add(typeLabel, strings[15]);
	}

	protected ListSelectionListener createSelectionListener() {
		return e -> {
			if (e.getValueIsAdjusting()) {
				return;
			}
			if (!suppressUpdates) {
				changed = true;
			}
			if (sectionList.getSelectedIndex() == -1) {
				sectionList.setSelectedIndex(lastSelectedIndex);
			} else {
				if (lastSelectedIndex != sectionList.getSelectedIndex()) {
					markChanged();
					lastSelectedIndex = sectionList.getSelectedIndex();
					SwingUtilities.invokeLater(this::refreshLookAndFeel);
				}
			}
		};
	}

	private JButton createButtonBar(String fontName) {
		JPanel panel = new JPanel();
		panel.setBorder(null);
		panel.setBounds(0, 513, 589, 37);

		final String[] strings = SettingsDialog.strings;
		final JButton okButton = new JButton(Messages2.text(strings[22]));
		okButton.setIcon(IconLoader.load(strings[109], strings[149], 24));
		okButton.setFont(new Font(fontName, Font.BOLD, 11));

		okButton.addActionListener(e -> {
			closeDialog(true);
		});

		final JButton cancelButton = new JButton(Messages2.text(strings[183]));
		cancelButton.addActionListener(e -> {
			SettingsDialog.this.confirmClose();
		});

		panel.setLayout(new MigLayout("", strings[146], strings[59]));
		cancelButton.setIcon(IconLoader.load(strings[109], strings[79], 24));
		cancelButton.setActionCommand(strings[120]);
		panel.add(cancelButton, strings[119]);

		okButton.setActionCommand(strings[81]);
		panel.add(okButton, strings[57]);
		getRootPane().setDefaultButton(okButton);
		getContentPane().add(panel, strings[131]);
		return okButton;
	}

	private JPanel createSystemPanel() {
		JPanel panel = new JPanel();

		final String[] s = strings;
		panel.setBorder(new TitledBorder(UIManager.getBorder(s[20]), Messages2.text(s[173]),
				TitledBorder.LEADING, TitledBorder.TOP, null));
		panel.setLayout(new MigLayoutFactory().columns(s[143]).rows(s[51]).build());

		JRadioButton sysLANGRadioButton = new JRadioButton(Messages2.text(s[12]));
		sysLANGRadioButton.setSelected(true);
		panel.add(sysLANGRadioButton, s[13]);

		JRadioButton optionBRadioButton = new JRadioButton(Messages2.text(s[35]));
		optionBRadioButton.setEnabled(false);
		panel.add(optionBRadioButton, s[174]);

		final JLabel javaPathLabel = new JLabel(Messages2.text(s[181]));
		panel.add(javaPathLabel, s[180]);

		panel.add(new JLabel(s[127]), s[107]);

		final JTextField jdkPathField = new JTextField();
		jdkPathField.setEnabled(false);
		jdkPathField.setText("");
		jdkPathField.setHorizontalAlignment(SwingConstants.RIGHT);
		jdkPathField.setColumns(10);
		panel.add(jdkPathField, s[6]);

		panel.add(new JLabel(s[184]), s[33]);

		final JTextField useVMTextField = new JTextField();
		useVMTextField.setEnabled(false);
		useVMTextField.setText("");
		useVMTextField.setHorizontalAlignment(SwingConstants.RIGHT);
		useVMTextField.setColumns(10);
		panel.add(useVMTextField, s[8]);

		panel.add(new JLabel(s[53]), s[89]);

		final JTextField logMemoryField = new JTextField();
		logMemoryField.setEnabled(false);
		logMemoryField.setText("");
		logMemoryField.setHorizontalAlignment(SwingConstants.RIGHT);
		logMemoryField.setColumns(10);
		panel.add(logMemoryField, s[41]);
		final JCheckBox jCheckBox = new JCheckBox(Messages2.text(s[156]));
		jCheckBox.setEnabled(false);
		panel.add(jCheckBox, s[14]);

		panel.add(new FillerPanel(), s[43]);
		return panel;
	}

	public void onModeChanged(ActionEvent e) {
		if (compactRadio.isSelected())
		{

			if (context.getMode() == 48) {
				return;
			}
			context.setMode(48);
		} else if (fullRadio.isSelected()) {
			if (context.getMode() == 16) {
				return;
			}
			context.setMode(16);
		} else {

			if (context.getMode() == 32) {
				return;
			}
			context.setMode(32);
		}
		AppConfig.storeMode(context.getMode());

		context.resetUi();
		context.rebuildUi();
		final String currentTheme = ThemeManager.getCurrentTheme();
		ThemeManager.setThemeByName(ThemeManager.themeNames[8]);
		ThemeManager.setThemeByName(currentTheme);
		context.relayoutUi();

		SwingUtilities.updateComponentTreeUI(context.getFrame());
		markChanged();
	}

	@Override
	public void dispose() {
		context.getApplication().unregisterDialog(this);
		super.dispose();
	}

	@Override
	public void setVisible(boolean b) {
		if (b) {
			context.getApplication().registerDialog(this);
		} else context.getApplication().unregisterDialog(this);
		super.setVisible(b);
	}

	public void markChanged() {
		if (suppressUpdates) {
			return;
		}
		changed = true;
		if (applyButton != null) {
			applyButton.setEnabled(true);
		}
	}

	public void loadSettings() {
		suppressUpdates = true;
		try {
			ImageListener imageListener = AppContext.getInstance().getImageListener();
			JCheckBox optionACheckBox = this.optionACheckBox;
			changed = false;

			checkLocalPath = false;
			checkOtherPath = false;
			applyButton.setEnabled(false);
			if (initialValue.isEmpty()) {
				initialValue = AppConfig.getLanguage();
			}
			currentValue = initialValue;
			cacheDirField.setText(config.getCacheDir(imageListener));
			cacheDirField.setToolTipText(cacheDirField.getText());
			useCustomDirCheckBox.setSelected(config.isCustomCacheDir());
			otherDirField.setText(config.getOtherDir(imageListener).toString());
			otherDirField.setToolTipText(otherDirField.getText());
			Book book = Application.getCurrentBook();
			dataPathChooser.setPath(book.getPath().toString());
			String aPath = config.getShareDir();
			if (aPath.isEmpty()) {
				aPath = config.getDefaultName();
			}
			shareDirField.setText(aPath);
			optionACheckBox.setSelected(false);
			optionBCheckBox.setSelected(false);
		} catch (Exception e) {
			Log.logger.error(Log.stackTrace(e));
		}

		updateFields();
	}

	@SneakyThrows
	private boolean applyFields() {
		if (!validateAll()) {
			return false;
		}

		final String[] strings = SettingsDialog.strings;
		final String msgkey = Messages.format(strings[160], new Object[0]);
		String msg = "";
		File cachePath = new File(cacheDirField.getText());
		if (!cachePath.exists()) {
			try {
				cachePath.mkdirs();
			} catch (Exception e) {
				msg += "\n" + msgkey + cachePath.getAbsolutePath();
				Log.logger.error(msg);
			}
		}

		File otherPath = new File(otherDirField.getText());
		if (!otherPath.exists()) {
			try {
				otherPath.mkdirs();
			} catch (Exception e) {

				msg += "\n" + msgkey + otherPath.getAbsolutePath();
				Log.logger.error(msg);
			}
		}
		if (!otherPath.exists()) {
			try {
				otherPath.mkdirs();
			} catch (Exception e) {

				msg += "\n" + msgkey + otherPath.getAbsolutePath();
				Log.logger.error(msg);
			}
		}
		config.setCacheDir(cacheDirField.getText());
		config.setCustomCacheDir(String.valueOf(useCustomDirCheckBox.isSelected()));
		if (!config.isOtherDirLocked()) {
			config.setOtherDir(otherDirField.getText());
		}
		if (!storageDirField.getText().equalsIgnoreCase(config.getStorageDir().toString())) {
			File mobilePath = new File(storageDirField.getText());
			if (!mobilePath.exists()) {
				try {
					mobilePath.mkdirs();
					config.setStorageDir(storageDirField.getText());
				} catch (Exception ignored) {

					msg += "\n" + msgkey + "\n" + mobilePath.getAbsolutePath();
					Log.logger.error(msg);
				}
			} else {
				config.setStorageDir(storageDirField.getText());
			}
		}

		config.setSharingEnabled(String.valueOf(shareCheckBox.isSelected()));
		if (!config.isShareDirLocked()) {
			config.setShareDir(shareDirField.getText());
		}
		if (!exportDirField.getText().equalsIgnoreCase(config.getExportPath().toString())) {
			File desktopPath = new File(exportDirField.getText());
			if (!desktopPath.exists()) {
				msg += "\n" + Messages.format(strings[72], new Object[0]) + "\n" + desktopPath.getAbsolutePath();
				Log.logger.error(msg);

			} else {
				config.setExportPath(exportDirField.getText());
			}
		}
		final Application2 application = this.getContext().getApplication();
		application.setOptionA(optionACheckBox.isSelected());
		application.setOptionB(optionBCheckBox.isSelected());
		initialValue = AppConfig.getLanguage();
		if (!msg.isEmpty()) {
			JOptionPane.showMessageDialog(this, msg, strings[101], JOptionPane.ERROR_MESSAGE);
			return false;
		}

		return true;
	}

	private void closeDialog(boolean option) {
		if (option) {
			if (!this.applyFields()) {
				setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
				return;
			} else {
				if (!currentValue.equals(initialValue)) {
					AppConfig.setLanguage(currentValue);
				}
			}
			if (languageTag != null) {
				config.setTheme(languageTag);
			}
			config.setFeatureEnabled(enableCheckBox.isSelected());
			ImageListener imageListener = AppContext.getInstance().getImageListener();

			File exportDir = config.getExportPath().toFile();
			Settings4 s = Settings4.getInstance();

			migrator = null;
			if (s != null) {
				migrator = s.getMigrator();
			}
			if (migrator != null) {
				if (migrator.remove(exportDir) == RemoveResult.SUCCESS) {
					migrator.register(this.originalPath);
				}
			}

			config.save();
			config.apply(imageListener);
		} else {
			loadSettings();
		}
		this.changed = false;
		this.dispose();
	}

	final void confirmClose() {
		int choice = 1;
		if (this.changed) {
			final String[] strings = SettingsDialog.strings;
			choice = JOptionPane.showConfirmDialog(SettingsDialog.this, Messages2.text(strings[77]),
					Messages2.text(strings[58]), JOptionPane.YES_NO_CANCEL_OPTION);
		}
		switch (choice) {
		case -1:
			break;
		case 0:
			closeDialog(true);
			return;
		case 1:
			closeDialog(false);
			return;
		case 2:
			setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
			return;
		}
	}

	public void refreshLookAndFeel() {
		try {
			int idx = lastSelectedIndex;
			ThemeManager.setThemeByName(ThemeManager.themeNames[8]);
			ThemeManager.setThemeByIndex(idx);
			languageTag = ThemeManager.getCurrentTheme();
			context.resetUi();
			context.rebuildUi();
			context.relayoutUi();
			SwingUtilities.updateComponentTreeUI(context.getFrame());
			for (final Window window : Window.getWindows()) {
				if (window.isDisplayable()) {
					SwingUtilities.updateComponentTreeUI(window);
				}
			}
			this.pack();
			markChanged();
		} catch (Exception e) {
			Log.logger.debug(Log.stackTrace(e));
		}
	}

	public void scrollToLeadSelection(JList<?> list) {
		int lead = list.getLeadSelectionIndex();

		Rectangle cellBounds = list.getCellBounds(lead, lead);
		if (cellBounds != null) {
			list.scrollRectToVisible(cellBounds);
		}
	}

	@Override
	public void onSettingsChanged(Event settings) {
		changed = true;
		refreshValidation();
	}

	private void updateFields() {
		final String[] strings_1 = SettingsDialog.strings;
		this.setTitle(Messages2.text(strings_1[163]));
		headerLabel.setText(Messages2.text(strings_1[91]));
		ImageListener imageListener = AppContext.getInstance().getImageListener();

		nameField.setText(config.getDefaultName());
		dataDirField.setText(config.getDataDir(imageListener,false).toString());
		this.cacheDirField.setText(config.getCacheDir(imageListener));
		this.useCustomDirCheckBox.setSelected(config.isCustomCacheDir());
		otherDirField.setText(config.getOtherDir(imageListener).toString());
		otherDirField.setEnabled(!config.isOtherDirLocked());

		storageDirField.setText(config.getStorageDir().toString());
		storageDirField.setEnabled(!config.isStorageDirLocked());
		storageDirField.setToolTipText(storageDirField.getText());
		shareCheckBox.setSelected(config.isSharingEnabled());
		shareDirField.setText(config.getShareDir());
		shareDirField.setEnabled(!config.isShareDirLocked());

		exportDirField.setText(config.getExportPath().toString());
		exportDirField.setEnabled(!config.isExportDirLocked());
		exportDirField.setToolTipText(this.exportDirField.getText());
		suppressUpdates = false;
		refreshValidation();
	}
	private void applyLanguage() {
		suppressUpdates = true;
		String language = Messages2.getLocale().getLanguage();
		if (language.equals("")) {
			language = strings[187];
		}
		languageSelector.setSelectedLanguage(language);

		refreshValidation();
		suppressUpdates = false;
	}

	public void showAndFocus() {
		this.setVisible(true);
		this.toFront();
	}

	public void refreshValidation() {
		if (!initialized) {
			return;
		}
		boolean valid = true;
		boolean infoFound = false;
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		this.context.getFrame().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		final String[] s = strings;
		Log.trace(s[68]);
		if (!suppressUpdates) {
			suppressUpdates = true;
			if (statusField.getText().trim() != "") {
				final AppInfo info = AppContext.getInstance().lookup(AppInfo.class);
				final JLabel certIconLabel = new JLabel();
				JLabel certLabel = new JLabel();
				if (info != null) {
					certIconLabel.setIcon(IconLoader.load(s[109], s[149], 14));
					certIconLabel.setToolTipText(Messages2.text(s[56]));
					statusLabel.setText(info.getName() + s[113] + info.getVersion());
					statusLabel.setToolTipText(null);
					statusField.setToolTipText(null);
					certLabel.setVisible(true);
					certLabel.setToolTipText(TooltipFormatter.format(info));
					infoFound = true;
				} else {
					certIconLabel.setIcon(IconLoader.load(s[109], s[188], 14));
					certIconLabel.setToolTipText(Messages2.text(s[61]));
					statusLabel.setForeground(Color.RED);
					statusLabel.setToolTipText(Messages2.text(s[137]));
					statusField.setForeground(Color.RED);
					statusField.setToolTipText(Messages2.text(s[137]));
					certLabel.setVisible(false);
				}
			}
			boolean nameSet = !nameField.getText().trim().equals("");
			Boolean exportPathResult = false;
			final JLabel cacheStatusLabel = new JLabel();
			JLabel otherStatusLabel = new JLabel();
			if (nameSet && infoFound) {
				if (useCustomDirCheckBox.isSelected()) {
					cacheBrowseButton.setEnabled(true);
					cacheDirField.setEnabled(true);
					cacheButton.setEnabled(true);
					cacheStatusLabel.setVisible(true);
					Boolean cachePathValid = FileChooserField.validatePath(cacheDirField, cacheStatusLabel, "", "",
							false, false);
					if (cachePathValid == null) {
						valid = false;
					}
				} else {
					cacheStatusLabel.setVisible(false);
					cacheBrowseButton.setEnabled(false);
					cacheDirField.setEnabled(false);
					cacheButton.setEnabled(false);
				}
				otherStatusLabel.setVisible(true);
				Boolean otherPathValid = FileChooserField.validatePath(otherDirField, otherStatusLabel, "", "", false,
						false);
				if (checkOtherPath) {
					if (otherPathValid == null) {
						valid = false;
					}
				}
			}

			Boolean brokerPathValid = FileChooserField.validatePath(storageDirField, storageStatusLabel, "", "", false, false);
			if (checkLocalPath) {
				if (brokerPathValid == null) {
					valid = false;
				}
			}

			exportPathResult = FileChooserField.validatePath(exportDirField, exportStatusLabel, "", "", true, false);
			if (checkRemotePath) {
				if (exportPathResult == null) {
					valid = false;
				}
			}

			suppressUpdates = false;
		}
		applyButton.setEnabled(false);
		if (changed) {
			if (valid) {
				applyButton.setEnabled(true);
			}
		}
		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		this.context.getFrame().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	public void updateTabIcons() {
		String iconColor = "";
		lastTabIndex = tabs.getSelectedIndex();
		for (int i = 0; i < tabs.getTabCount(); i++) {
			if (i != lastTabIndex) {
				iconColor = strings[11];
			} else {
				iconColor = strings[104];
			}
			SettingsTab tab = SettingsTab.forIndex(i);
			if (tab != null) {
				ImageIcon icon = IconLoader.load(strings[109] + iconColor, tab.getIconName(), 24);
				tabs.setIconAt(i, icon);
			}
		}
		tabs.repaint();
	}

	@NonNull
	public SettingsDialog selectTab(int index) {
		if (index > -1 && index < tabs.getTabCount()) {
			lastTabIndex = index;
			tabs.setSelectedIndex(lastTabIndex);
		}
		return this;
	}

	@Override
	public boolean handleKey(KeyEvent e) {
		return true;
	}

	protected Context3 getContext() {
		return context;
	}

	public void selectNextMatch(String text) {
		try {
			int nextIndex = sectionList.getNextMatch(text, 0, Position.Bias.Forward);
			if (nextIndex != -1) {
				sectionList.setSelectedIndex(nextIndex);
			} else {
				sectionList.clearSelection();
			}
		} catch (Exception e) {
			Log.logger.error(e);
		}
	}
}
