package unnamed;

import annotations.NonNull;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.HeadlessException;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.Vector;

import javafx.stage.FileChooser;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

import net.miginfocom.swing.MigLayout;

public class ProjectDialog extends JDialog implements DataListener
{
	private static final String iconBase;
	private static final String fontFamily;
	private static final long serialVersionUID = 1L;
	private static final String[] TEXTS;

	private final JPanel contentPanel;
	private final EntryRegistry projectRegistry;

	private AppInfo project;
	private final AppConfig settings;
	private String projectName;
	private String displayTitle;
	private String customPath;
	public boolean saved;
	private UUID instanceId;
	private boolean initialized;
	private JButton okButton;
	private JButton cancelButton;
	private JComboBox<ProjectInfo> projectCombo;
	private JTextField nameField;
	private JTextField pathField;
	private JTextField customPathField;
	private JRadioButton defaultRadio;
	private JRadioButton customRadio;
	private JLabel titleLabel;
	private JLabel statusLabel;
	private JLabel pathStatusLabel;
	private JLabel defaultHintLabel;
	private JLabel customHintLabel;
	private JLabel detailsLabel;
	private JLabel versionLabel;
	private JLabel nameLabel;

	private JButton browseButton;
	private LanguageSelector languageSelector;
	private String languageCode;
	public String selectedLanguage;

	ActionListener escapeAction;
	private final ButtonGroup radioGroup;
	private JPanel defaultPanel;
	private JPanel customPanel;
	private JPanel comboPanel;
	private JLabel headerLabel;
	private JButton openButton;
	private JButton importButton;
	private boolean editable;
	private boolean expertMode;

	static
	{
		// Decodes the string table used by this dialog
		String[] strings = new String[119];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		int chunkLength = '3';
		int index = -1;
		int key = 121;
		boolean lastPart = false;

		while (true)
		{
			String chunk = packed.substring(++index, index + chunkLength);
			char[] chars = chunk.toCharArray();
			int pos = 0;

			do
			{
				int mask;

				switch (pos % 7)
				{
					case 0:
						mask = 55;
						break;
					case 1:
						mask = 89;
						break;
					case 2:
						mask = 79;
						break;
					case 3:
						mask = 99;
						break;
					case 4:
						mask = 78;
						break;
					case 5:
						mask = 70;
						break;
					default:
						mask = 8;
						break;
				}
				chars[pos] = (char) (chars[pos] ^ (key ^ mask));
				pos++;
			}
			while (pos < chars.length);
			strings[count++] = new String(chars).intern();

			if ((index += chunkLength) < packedLength)
			{
				chunkLength = packed.charAt(index);
				continue;
			}

			if (lastPart)
			{
				break;
			}
			packed = "";
			packedLength = packed.length();
			chunkLength = '\u000b';
			index = -1;
			key = 124;
			lastPart = true;
		}
		TEXTS = strings;
		iconBase = strings[64];
		fontFamily = strings[113];
	}

	/**
	 * Return current project data.
	 */
	public AppInfo getProject()
	{
		return this.project;
	}

	/**
	 * Return entered application name.
	 */
	public String getProjectName()
	{
		return this.projectName;
	}

	/**
	 * Return unique dialog identifier.
	 */
	public UUID getInstanceId()
	{
		return instanceId;
	}

	public ProjectDialog(AppConfig settings, EntryRegistry eg, AppInfo project)
	{
		super(null, Dialog.ModalityType.TOOLKIT_MODAL);
		this.projectName = "";
		this.displayTitle = "";
		this.saved = false;
		this.instanceId = null;
		this.initialized = false;
		contentPanel = new JPanel();
		this.languageCode = "";
		this.selectedLanguage = "";
		escapeAction = actionEvent -> setVisible(false);
		radioGroup = new ButtonGroup();
		this.settings = settings;
		this.projectRegistry = eg;
		this.expertMode = Application2.getSetting(Application2::isExpertMode, false);

		if (null != project)
		{
			this.project = project;
			this.editable = false;
		}
		else
		{
			this.editable = true;
		}
		KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
		rootPane.registerKeyboardAction(escapeAction, stroke, JComponent.WHEN_IN_FOCUSED_WINDOW);
		setResizable(false);
		Toolkit toolkit = Toolkit.getDefaultToolkit();
		Image image = null;

		if (this.expertMode)
		{
			image = toolkit.getImage(ResourceLocator.resolvePathUrl(TEXTS[97]));
		}
		else
		{
			image = toolkit.getImage(ResourceLocator.resolvePathUrl(TEXTS[118]));
		}
		setIconImage(image);

		if (editable)
		{
			List<ProjectInfo> instances = this.projectRegistry.sortedEntries();
			ImageListener imageListener = AppContext.getInstance().getImageListener();

			if (null != imageListener)
			{
				displayTitle = imageListener.getGroupName()
							   + TEXTS[37]
							   + imageListener.getName();
			}
			else
			if (CollectionUtils.isEmpty(instances))
			{
				displayTitle = Messages2.get(TEXTS[13]);
			}
			else
			{

				ProjectInfo entry = instances.get(0);
				displayTitle = entry.getDirName()
							   + TEXTS[17]
							   + entry.getName();
			}
		}
		else
		{
			displayTitle = this.project.getGroupName()
						   + TEXTS[17]
						   + this.project.getName();
		}
		this.instanceId = UUID.randomUUID();
		setModalityType(Dialog.ModalityType.APPLICATION_MODAL);

		String ltitle;

		if (expertMode)
		{
			ltitle = Messages2.get(TEXTS[62]);
		}
		else
		{
			ltitle = Messages2.get(TEXTS[72]);
		}
		setTitle(ltitle);
		setBounds(100, 100, 747, 439);
		Dimension size = Toolkit.getDefaultToolkit().getScreenSize();
		int x = (size.width - getWidth()) / 2;
		int y = (size.height - getHeight()) / 2;
		setLocation(x, y);
		getContentPane().setLayout(new BorderLayout());
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		getContentPane().add(contentPanel, TEXTS[82]);
		contentPanel.setLayout(new MigLayout("", TEXTS[48], TEXTS[1]));
		buildHeaderPanel();
		buildProjectRow();
		buildLocationPanel();
		buildButtons();
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		initialized = true;
		updateFieldStates();
		applyLanguage();
		languageSelector.selectLanguage(languageCode);
		setVisible(true);

		if (Checks.isFlagged())
		{
			PathUtil.setFlags(new String[4]);
		}
	}

	public ProjectDialog(AppConfig settings, EntryRegistry eg)
	{
		this(settings, eg, null);
	}

	private void buildHeaderPanel()
	{
		JPanel headerPanel = new JPanel();
		contentPanel.add(headerPanel, TEXTS[4]);
		headerPanel.setLayout(new MigLayout(Messages2.get(TEXTS[15]), TEXTS[88], TEXTS[28]));
		JLabel headerLeft = new JLabel("");
		headerLeft.setHorizontalAlignment(SwingConstants.CENTER);
		headerLeft.setIcon(ResourceLocator.getIcon(true));
		headerPanel.add(headerLeft, TEXTS[23]);
		headerLabel = new JLabel("");
		headerLabel.setFont(new Font(TEXTS[113], Font.ITALIC, 9));
		headerLabel.setHorizontalAlignment(SwingConstants.LEFT);
		headerPanel.add(headerLabel, TEXTS[32]);
		versionLabel = new JLabel("");
		versionLabel.setText(TEXTS[55] + BuildInfo.getVersionString() + " " + BuildInfo.getBuildTime()
							 + " ");
		versionLabel.setToolTipText(Messages2.get(TEXTS[95])
									+ this.settings.getInfoText());
		versionLabel.setFont(new Font(TEXTS[113], Font.ITALIC, 9));
		versionLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		headerPanel.add(versionLabel, TEXTS[69]);
	}

	private void buildProjectRow()
	{
		comboPanel = new JPanel();
		contentPanel.add(comboPanel, TEXTS[83]);
		comboPanel.setLayout(new MigLayout("", TEXTS[109], TEXTS[111]));
		detailsLabel = new JLabel("");
		comboPanel.add(detailsLabel, TEXTS[65]);
		detailsLabel.addMouseListener(new MouseHandler(this));
		detailsLabel.setIcon(IconLoader.load(TEXTS[36], TEXTS[79], 16));
		String title = displayTitle;
		titleLabel = new JLabel(TEXTS[8] + title);
		comboPanel.add(titleLabel, TEXTS[5]);
		titleLabel.setAlignmentX(SwingConstants.RIGHT);
		titleLabel.setHorizontalTextPosition(SwingConstants.LEADING);
		titleLabel.setFont(new Font(TEXTS[113], Font.BOLD, 12));
		statusLabel = new JLabel("");
		comboPanel.add(statusLabel, TEXTS[16]);
		statusLabel.setIcon(IconLoader.load(TEXTS[64], TEXTS[106], 12));
		buildProjectCombo();
		openButton = new JButton("", IconLoader.load(TEXTS[64], TEXTS[19], 16));
		openButton.addActionListener(actionEvent -> browseProject());
		comboPanel.add(openButton, TEXTS[85]);
		openButton.setEnabled(editable);
		if (!this.expertMode)
		{
			return;
		}
		importButton = new JButton("", IconLoader.load(TEXTS[64], TEXTS[50], 16));
		importButton.addActionListener(actionEvent ->
		{
			if (!openExistingProject())
			{
				showError();
			}
		});
		importButton.setEnabled(editable);
		if (!Feature.MSCREATOR.isEnabled())
		{
			return;
		}
		comboPanel.add(importButton, TEXTS[107]);
	}

	private void showError()
	{
		String warning = Messages2.get(TEXTS[34]);
		Log.LOGGER.error(warning);
		JOptionPane.showMessageDialog(this, warning, TEXTS[29], JOptionPane.ERROR_MESSAGE);
	}

	private void buildLocationPanel()
	{
		JPanel locationPanel = new JPanel();
		locationPanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
		contentPanel.add(locationPanel, TEXTS[44]);
		locationPanel.setLayout(new MigLayout("", TEXTS[0], TEXTS[89]));
		buildNamePanel(locationPanel);
		buildLanguagePanel(locationPanel);
		defaultPanel = new JPanel();
		locationPanel.add(defaultPanel, TEXTS[84]);
		defaultPanel.setLayout(new MigLayout(TEXTS[68], TEXTS[12], TEXTS[51]));
		defaultRadio = new JRadioButton(Messages2.get(TEXTS[54]));
		defaultPanel.add(defaultRadio, TEXTS[105]);
		radioGroup.add(defaultRadio);
		defaultRadio.addActionListener(e ->
		{
			pathField.setEnabled(defaultRadio.isSelected());
			updateControls(true);
		});
		defaultRadio.setFont(new Font(TEXTS[113], Font.ITALIC, 11));
		defaultRadio.setVerticalAlignment(SwingConstants.TOP);
		defaultRadio.setText(Messages2.get(TEXTS[98]));
		defaultHintLabel = new JLabel("");
		defaultPanel.add(defaultHintLabel, TEXTS[6]);
		defaultHintLabel.setIcon(IconLoader.load(TEXTS[64], TEXTS[115], 12));
		pathField = new JTextField("");
		styleReadOnlyField(pathField, TEXTS[91]);
		defaultPanel.add(pathField, TEXTS[104]);
		customPanel = new JPanel();
		locationPanel.add(customPanel, TEXTS[49]);
		customPanel.setLayout(new MigLayout(TEXTS[45], TEXTS[96], TEXTS[112]));
		customRadio = new JRadioButton(Messages2.get(TEXTS[14]));
		customPanel.add(customRadio, TEXTS[60]);
		customRadio.addActionListener(e ->
		{
			customPathField.setEnabled(customRadio.isSelected());
			updateControls(true);
		});
		customRadio.setSelected(true);
		radioGroup.add(customRadio);
		customRadio.setFont(new Font(TEXTS[113], Font.ITALIC, 11));
		customRadio.setVerticalAlignment(SwingConstants.TOP);
		customHintLabel = new JLabel("");
		customHintLabel.setIcon(IconLoader.load(TEXTS[64], TEXTS[115], 12));
		customPanel.add(customHintLabel, TEXTS[6]);
		customPathField = new JTextField("");
		styleReadOnlyField(customPathField, TEXTS[75]);
		customPanel.add(customPathField, TEXTS[81]);
		browseButton = new JButton("");
		browseButton.setIcon(IconLoader.load(TEXTS[64], TEXTS[101], 16));
		customPanel.add(browseButton, TEXTS[46]);
		browseButton.setToolTipText(Messages2.get(TEXTS[56]));
		browseButton.addActionListener(e -> chooseFolder());
		pathStatusLabel = new JLabel("");
		pathStatusLabel.setIcon(IconLoader.load(TEXTS[64], TEXTS[115], 12));
		locationPanel.add(pathStatusLabel, TEXTS[20]);
	}

	private void chooseFolder()
	{
		String currentPath = customPathField.getText();
		File initialDir = new File(currentPath);
		ExportFileChooser directorySelector = new ExportFileChooser(initialDir);
		directorySelector.setDialogTitle(Messages2.get(TEXTS[9]));
		directorySelector.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		directorySelector.setAcceptAllFileFilterUsed(false);

		int result = directorySelector.showOpenDialog(this);
		File chosenFolder = null;

		if (result == JFileChooser.APPROVE_OPTION)
		{
			chosenFolder = directorySelector.getSelectedFile();
		}

		if (chosenFolder == null)
		{
			return;
		}
		customPath = chosenFolder.getAbsolutePath();
		refreshPathFields();
		updateControls(true);
	}

	private void buildNamePanel(JPanel locationPanel)
	{
		nameField = new JTextField("");
		nameField.setHorizontalAlignment(SwingConstants.CENTER);
		nameField.setToolTipText(Messages2.get(TEXTS[7]));
		nameField.addKeyListener(new NameKeyHandler(this));
		nameLabel = new JLabel(Messages2.get(TEXTS[27]));
		nameLabel.setFont(new Font(TEXTS[73], Font.BOLD, 12));
		locationPanel.add(nameLabel, TEXTS[3]);
		String projectName = projectRegistry.getProjectName();
		String defaultName = this.settings.getDefaultName();
		if (CollectionUtils.isEmpty(projectName))
		{
			nameField.setText(defaultName);
		}
		else
		{
			nameField.setText(projectName);
		}
		nameField.setFont(new Font(TEXTS[113], Font.BOLD, 14));
		nameField.setColumns(10);
		locationPanel.add(nameField, TEXTS[67]);
	}

	private void buildLanguagePanel(JPanel locationPanel)
	{
		languageSelector = new LanguageSelector();
		languageSelector.setVisible(true);
		languageSelector.addActionListener(e ->
		{
			if (initialized)
			{
				selectedLanguage = languageSelector.getSelectedLanguage();
				Locale selectedLocale = new Locale(selectedLanguage);
				Messages2.setLocale(selectedLocale);
				BundleLoader.setLocale(selectedLocale);
				applyLanguage();
			}
		});
		locationPanel.add(languageSelector, TEXTS[110]);
	}

	private void styleReadOnlyField(JTextField field, String tooltip)
	{
		field.setEditable(false);
		field.setBorder(null);
		field.setBackground(null);
		field.setOpaque(false);
		field.setFont(new Font(TEXTS[113], Font.PLAIN, 11));
		field.setColumns(10);
		field.setToolTipText(Messages2.get(tooltip));
	}

	private void buildButtons()
	{
		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER));
		getContentPane().add(buttonPanel, TEXTS[58]);
		cancelButton = new JButton(Messages2.get(TEXTS[114]), IconLoader.load(TEXTS[64], TEXTS[100], 12));
		cancelButton.addActionListener(actionEvent ->
		{
			projectName = "";
			project = null;
			saved = false;
			setVisible(false);
			dispose();
		});
		cancelButton.setFont(new Font(TEXTS[113], Font.PLAIN, 14));
		cancelButton.setActionCommand(TEXTS[78]);
		buttonPanel.add(cancelButton);
		String label;

		if (expertMode)
		{
			label = Messages2.get(TEXTS[25]);
		}
		else
		{
			label = Messages2.get(TEXTS[30]);
		}
		okButton = new JButton(label, IconLoader.load(TEXTS[64], TEXTS[115], 12));
		okButton.addActionListener(actionEvent -> saveAndClose());
		okButton.setFont(new Font(TEXTS[113], Font.BOLD, 14));
		okButton.setEnabled(false);
		okButton.setActionCommand(TEXTS[102]);
		buttonPanel.add(okButton);
		getRootPane().setDefaultButton(okButton);
	}

	private void buildProjectCombo()
	{
		projectCombo = new JComboBox<>();
		projectCombo.setEditable(editable);
		projectCombo.setEnabled(editable);
		comboPanel.add(projectCombo, TEXTS[2]);
		loadProjects();
	}

	private void loadProjects()
	{
		Vector<ProjectInfo> projects = new Vector<>();

		if (editable)
		{
			projectCombo.setRenderer(new BasicComboBoxRenderer());
			projectCombo.setEditor(new PathEditor());
			projectCombo.addActionListener(e -> refreshOkState());
			new FileDropHandler(comboPanel, (PathHandler) this::selectPath);
			new FileDropHandler(projectCombo, (PathHandler) this::selectPath);
			List<ProjectInfo> projectList = projectRegistry.sortedEntries();

			if (null != projectList)
			{
				for (ProjectInfo entry : projectList)
				{
					projects.add(entry);
				}
			}
		}
		else
		{
			ProjectInfo list = projectRegistry.findOrCreateEntry(this.settings, this.project);

			if (null != list)
			{
				projects.add(list);
			}
		}
		DefaultComboBoxModel<ProjectInfo> model = new DefaultComboBoxModel<>(projects);
		projectCombo.setModel(model);

		if (!projects.isEmpty())
		{
			projectCombo.setSelectedIndex(0);
		}
	}

	private void selectPath(String path)
	{
		if (CollectionUtils.isEmpty(path))
		{
			return;
		}
		selectProjectPath(Paths.get(path));
	}

	private void selectProjectPath(Path source)
	{
		this.project = AppInfo.load(source, false);
		boolean isLegacy = projectRegistry.findEntry(settings.getWorkspace(), project)
						   == null;
		ProjectInfo selectedProject = projectRegistry.findOrCreateEntry(this.settings, this.project);
		selectedProject.setRootPath(this.project.getRootPath());
		if (!isLegacy)
		{
			customPath = selectedProject.getSummary();
			defaultRadio.setSelected(selectedProject.isEnabled());
			customRadio.setSelected(!selectedProject.isEnabled());
		}
		initialized = false;

		try
		{
			projectCombo.removeItem(selectedProject);
			projectCombo.insertItemAt(selectedProject, 0);
		}
		finally
		{
			initialized = true;
		}
		projectCombo.setSelectedIndex(0);
	}

	private boolean openExistingProject()
	{
		Path directory = resolveTargetPath();
		Messages messages = new Messages(TEXTS[63]);
		File folder = DirectoryChooserDialog.choose(FileChooserMode.OPEN_ONE, directory.toFile(),
									 messages);
		if (folder == null)
		{
			return false;
		}
		else
		{
			if (Book.read(
				folder.toPath(), AppInfo.class, AppInfo.SCHEMA) == null)
			{
				return false;
			}
			else
			{
				selectFile(PathUtil.findProjectFile(folder, false));
				return true;
			}
		}
	}

	private void selectFile(File file)
	{
		if (null == file)
		{
			return;
		}
		project = AppInfo.load(file.toPath(), true);
		Path target = file.toPath().getParent();
		projectCombo.getEditor().setItem(target.toString());
		selectProjectPath(target);
		project.activate();
		refreshPathFields();
	}

	private boolean browseProject()
	{
		Path startingPath = resolveTargetPath();
		List<FileChooser.ExtensionFilter> filters
			= new ArrayList<>();
		filters.add(new FileChooser.ExtensionFilter(Messages2.get(TEXTS[26]),
													TEXTS[86]));
		Messages titles = new Messages(TEXTS[11]);
		FileChooserResult result = DirectoryChooserDialog.choose(FileChooserMode.OPEN_ONE,
																	   startingPath.toFile(), "", filters, null,
																	   titles);

		if (!result.isApproved())
		{
			return false;
		}
		else
		{
			File selected = result.getFile();
			if (selected.isDirectory())
			{
				selected = PathUtil.findProjectFile(selected, false);
			}
			selectFile(selected);
			return true;
		}
	}

	private boolean isProjectDirectory(Path projectDir)
	{
		if (CollectionUtils.isEmpty(projectDir))
		{
			return false;
		}
		File directory = projectDir.toFile();

		if (!directory.isDirectory())
		{
			return false;
		}
		File marker = PathUtil.findProjectFile(directory, false);
		return null != marker && marker.exists();
	}

	private boolean openFromPath()
	{
		Path projectDir = resolveTargetPath();

		if (isProjectDirectory(projectDir))
		{
			selectProjectPath(projectDir);
			project.activate();
			refreshPathFields();
			return true;
		}
		return false;
	}

	private @NonNull
	Path resolveTargetPath()
	{
		ProjectInfo selected = getSelectedProject();
		Path candidatePath = Paths.get(projectCombo.getEditor().getItem().toString());

		if (!CollectionUtils.isEmpty(candidatePath))
		{
			return candidatePath;
		}
		else
		if (null != selected)
		{
			return selected.getRootPath();
		}
		else
		{
			return AppDirectories.EMPTY;
		}
	}

	private ProjectInfo getSelectedProject()
	{
		ProjectInfo value = null;
		Object current = projectCombo.getSelectedItem();

		if (current instanceof ProjectInfo)
		{
			value = (ProjectInfo) current;
		}
		return value;
	}

	private void updateStatus(boolean validProject)
	{
		String message;
		Color color;

		if (validProject)
		{
			message = Messages2.get(TEXTS[99]);
			color = Color.BLACK;
			statusLabel.setIcon(IconLoader.load(TEXTS[64], TEXTS[115], 12));
			displayTitle = project.getGroupName()
						   + TEXTS[17]
						   + project.getName();
			detailsLabel.setVisible(true);
			detailsLabel.setToolTipText(TooltipFormatter.format(project));
		}
		else
		{
			message = Messages2.get(TEXTS[53]);
			color = Color.RED;
			statusLabel.setIcon(IconLoader.load(TEXTS[64], TEXTS[24], 12));
			displayTitle = Messages2.get(TEXTS[22]);
			detailsLabel.setVisible(false);
		}
		statusLabel.setToolTipText(message);
		titleLabel.setForeground(color);
		titleLabel.setText(displayTitle);
		titleLabel.setToolTipText(message);
		projectCombo.setForeground(color);
		projectCombo.setToolTipText(message);
	}

	private void updateFieldStates()
	{
		if (!initialized)
		{
			return;
		}
		this.nameField.setEditable(!settings.isNameLocked());
		boolean defaultSelected = settings.usesDefaultPath(this.project);
		defaultRadio.setSelected(defaultSelected);
		if (defaultSelected)
		{
			customPanel.setVisible(!this.settings.isPathChoiceLocked());
		}
		else
		{
			defaultPanel.setVisible(!this.settings.isPathChoiceLocked());
		}
	}

	private void refreshOkState()
	{
		boolean isValid = false;
		boolean validName = false;
		boolean validPath = false;
		if (!initialized)
		{
			return;
		}
		pathField.setEnabled(defaultRadio.isSelected());
		customPathField.setEnabled(customRadio.isSelected());
		browseButton.setEnabled(customRadio.isSelected());
		isValid = openFromPath();
		updateStatus(isValid);
		refreshPathFields();
		validName = validateName();
		validPath = updateControls(isValid && validName);
		okButton.setEnabled(isValid
							&& validName
							&& validPath);
	}

	final void revalidateLocation()
	{
		boolean validName = validateName();
		boolean validLocation = validName && isProjectDirectory(resolveTargetPath());
		updateControls(validLocation);
	}

	private boolean updateControls(boolean validProject)
	{
		boolean usingDefault = false;
		boolean validPath = false;
		if (!initialized)
		{
			return false;
		}
		pathField.setEnabled(defaultRadio.isSelected());
		customPathField.setEnabled(customRadio.isSelected());
		browseButton.setEnabled(customRadio.isSelected());

		if (!validProject)
		{
			defaultRadio.setEnabled(false);
			pathField.setEnabled(false);
			defaultHintLabel.setVisible(false);
			customRadio.setEnabled(false);
			customPathField.setEnabled(false);
			browseButton.setEnabled(false);
			customHintLabel.setVisible(false);
			okButton.setEnabled(false);
			return false;
		}
		else
		{
			defaultRadio.setEnabled(true);
			customRadio.setEnabled(true);
			usingDefault = defaultRadio.isSelected();
			defaultHintLabel.setVisible(usingDefault);
			customHintLabel.setVisible(!usingDefault);
			updateDefaultHints(!usingDefault);

			if (usingDefault)
			{
				validPath = updatePathLabel(usingDefault, defaultHintLabel);
				okButton.setEnabled(validPath);
				return validPath;
			}
			else
			{
				validPath = updatePathLabel(usingDefault, customHintLabel);
				okButton.setEnabled(validPath);
				return validPath;
			}
		}
	}

	private void updateDefaultHints(boolean visible)
	{
		if (visible)
		{
			pathField.setEnabled(false);
			defaultHintLabel.setVisible(false);
			return;
		}
		customPathField.setEnabled(false);
		browseButton.setEnabled(false);
		customHintLabel.setVisible(false);
	}

	private boolean updatePathLabel(boolean usingDefault, JLabel pathLabel)
	{
		boolean result = false;
		File targetPath = null;

		if (usingDefault)
		{
			targetPath = resolveTargetPath2().toFile();
		}
		else
		{
			targetPath = getCustomPath().toFile();
		}

		if (null != targetPath)
		{
			String buttonText;

			if (expertMode)
			{
				buttonText = Messages2.get(TEXTS[77]);
			}
			else
			{
				buttonText = Messages2.get(TEXTS[43]);
			}
			okButton.setText(buttonText);

			if (targetPath.exists())
			{
				pathLabel.setIcon(IconLoader.load(TEXTS[64], TEXTS[115], 12));
				pathLabel.setToolTipText(Messages2.get(TEXTS[108]));
				okButton.setIcon(IconLoader.load(TEXTS[64], TEXTS[115], 12));
				result = targetPath.canWrite();
			}
			else
			{
				pathLabel.setIcon(IconLoader.load(TEXTS[64], TEXTS[57], 12));
				pathLabel.setToolTipText(Messages2.get(TEXTS[94]));
				okButton.setIcon(IconLoader.load(TEXTS[64], TEXTS[57], 12));
				result = true;
			}
		}
		if (!result)
		{
			pathLabel.setIcon(IconLoader.load(TEXTS[64], TEXTS[117], 12));
			pathLabel.setToolTipText(Messages2.get(TEXTS[90]));
		}
		return result;
	}

	private boolean validateName()
	{
		String name = nameField.getText();

		if (name.trim().equals(""))
		{
			pathStatusLabel.setIcon(IconLoader.load(TEXTS[64], TEXTS[117], 12));
			pathStatusLabel.setToolTipText(Messages2.get(TEXTS[92]));
			return false;
		}
		else
		{
			projectName = AppPaths.sanitizeName(name);
			settings.setProjectName(projectName);
			nameField.setText(projectName);
		}

		if (null != project
			&& EntryRegistry.isRegistered(
				settings.getRegistryName(), settings.getRegistryScope(), project))
		{
			pathStatusLabel.setIcon(IconLoader.load(TEXTS[64], TEXTS[115], 12));
			pathStatusLabel.setToolTipText(Messages2.get(TEXTS[18])
										   + projectName + Messages2.get(TEXTS[40]));
		}
		else
		{
			pathStatusLabel.setIcon(IconLoader.load(TEXTS[64], TEXTS[59], 12));
			pathStatusLabel.setToolTipText(Messages2.get(TEXTS[41])
										   + projectName + Messages2.get(TEXTS[35]));
		}
		refreshPathFields();
		return true;
	}

	private void refreshPathFields()
	{
		customPathField.setText(getCustomPath().toString());
		pathField.setText(resolveTargetPath2().toString());
	}

	private Path resolveTargetPath2()
	{
		if (null == project)
		{
			return AppDirectories.EMPTY;
		}
		else
		{
			return this.settings.resolvePath(project, false, project.getRootPath().toString());
		}
	}

	private Path getCustomPath()
	{
		String resolvedText = getEffectivePathText();
		return this.settings.resolvePath(project, false, resolvedText);
	}

	private String getEffectivePathText()
	{
		if (!CollectionUtils.isEmpty(customPath))
		{
			return customPath;
		}
		else
		{
			return settings.getDefaultLocation();
		}
	}

	private void applyLanguage()
	{
		languageCode = Messages.getLocale().getLanguage();

		if (languageCode.equals(""))
		{
			languageCode = TEXTS[87];
		}
		selectedLanguage = languageCode;
		String titleKey;

		if (expertMode)
		{
			titleKey = TEXTS[31];
		}
		else
		{
			titleKey = TEXTS[70];
		}
		setTitle(Messages2.get(titleKey));
		String basePattern = Messages2.get(TEXTS[33]);
		Config config = this.settings.getConfig();

		if (null != config)
		{
			ActivationState edition = config.getActivationState();
			basePattern = String.format(basePattern,
										Messages.format(edition.getNameKey(), new Object[0]) + " ");
		}
		else
		{
			basePattern = String.format(basePattern,
										Messages.format(TEXTS[52], new Object[0]) + " ");
		}
		headerLabel.setText(basePattern);
		versionLabel.setToolTipText(Messages2.get(TEXTS[116])
									+ settings.getInfoText());
		openButton.setToolTipText(Messages2.get(TEXTS[71]));

		if (null != importButton)
		{
			importButton.setToolTipText(Messages2.get(TEXTS[103]));
		}
		nameField.setToolTipText(Messages2.get(TEXTS[39]));
		nameLabel.setText(Messages2.get(TEXTS[80]));
		pathField.setToolTipText(Messages2.get(TEXTS[93]));
		browseButton.setToolTipText(Messages2.get(TEXTS[76]));
		customPathField.setToolTipText(Messages2.get(TEXTS[74]));
		cancelButton.setText(Messages2.get(TEXTS[61]));
		okButton.setText(Messages2.get(TEXTS[47]));
		defaultRadio.setText(Messages2.get(TEXTS[66]));
		customRadio.setText(Messages2.get(TEXTS[42]));
		refreshOkState();
	}

	private void saveAndClose()
	{
		try
		{
			if (!CollectionUtils.isEmpty(selectedLanguage))
			{
				AppConfig.setLanguage(selectedLanguage);
			}
			settings.save();
			projectName = nameField.getText().trim();
			projectRegistry.setProjectName(projectName);
			Path targetPath = null;

			if (defaultRadio.isSelected())
			{
				targetPath = resolveTargetPath2();
			}
			else
			{
				targetPath = getCustomPath();
			}
			File targetDir = targetPath.toFile();

			if (!targetDir.exists())
			{
				targetDir.mkdirs();
			}
			else if ((targetDir.list().length > 0)
						   && settings.confirmsNonEmptyFolder())
			{
				String message = Messages2.get(TEXTS[10])
								 + "\n" + targetPath + "\n"
								 + Messages2.get(TEXTS[38]);
				System.out.println(message);
				int result = JOptionPane.showConfirmDialog(this,
														   message, Messages2.get(TEXTS[21]),
														   JOptionPane.OK_CANCEL_OPTION);

				if (result == JOptionPane.CANCEL_OPTION)
				{
					targetPath = AppDirectories.EMPTY;
				}
			}

			if (CollectionUtils.isEmpty(targetPath))
			{
				return;
			}
			else
			{
				projectRegistry.setProjectName(projectName);
				ProjectInfo entry = projectRegistry.findOrCreateEntry(this.settings, this.project);
				entry.setFilePath(targetPath);
				entry.setEnabled(defaultRadio.isSelected());

				if (defaultRadio.isSelected())
				{
					settings.setProjectLocation(IoKeys.PROJECT_PATH.getKey());
				}
				else
				{
					String storedValue = getEffectivePathText();
					settings.setProjectLocation(storedValue);
					entry.setSummary(storedValue);
				}
				saved = true;

				setVisible(false);
				dispose();
			}
		}
		catch (HeadlessException ex)
		{
			setVisible(false);
			Log.LOGGER.debug(Log.describe(ex));
			System.exit(-1);
		}
	}

	@Override
	public void onDataChanged(DataEvent event)
	{

	}
}
