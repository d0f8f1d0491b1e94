package unnamed;

import annotations.NonNull;
import annotations.Nullable;

import java.awt.Dialog;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Date;
import java.util.Objects;
import java.util.function.Consumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;

import net.miginfocom.swing.MigLayout;

import org.apache.commons.io.FilenameUtils;

public class DocumentDialog extends JDialog implements KeyHandler {

	private static final long serialVersionUID = 1L;

	private @NonNull final AppPaths paths;

	ActionListener cancelListener = e -> cancel();

	private boolean changed = false;

	private JButton submitButton;

	private JTextField pathField;

	private JTextField nameField;

	private final @NonNull ClipSource request;

	private JTextField revisionField;

	private JTextField prefixField;

	private @NonNull DialogResult result = new DialogResult();

	private JTextArea descriptionArea;

	private String baseName = "";

	private JButton removeButton;

	private JButton applyButton;

	private final ButtonGroup modeGroup = new ButtonGroup();

	private ValidationMode mode = ValidationMode.DEFAULT;

	private Preferences preferences;

	private DocumentRepository repository;

	private boolean pending;

	private boolean creating = false;

	private @Nullable Document2 document;

	JComboBox<java.io.File> directoryBox;

	JTextField textField = new JTextField();

	public DocumentDialog(final @Nullable Window window, final @NonNull AppConfig config,
			final @NonNull ClipSource request) {
		this(window, config, false, request);

		document = findDocument(request);
		initComponents(window);
	}

	public DocumentDialog(final @Nullable Window window, final @NonNull AppPaths paths,
			final @NonNull Document2 document, final boolean creating) {
		this(window, paths, creating, document.toClipSource(true));
		this.document = document;
	}

	private DocumentDialog(final @Nullable Window window, final @NonNull AppPaths paths, final boolean creating,
			final @NonNull ClipSource request) {
		super(window, Dialog.ModalityType.APPLICATION_MODAL);

		this.request = Objects.requireNonNull(request);
		this.paths = Objects.requireNonNull(paths);

		setIconImage(Toolkit.getDefaultToolkit().getImage(DocumentDialog.class.getResource(strings[51])));

		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

		preferences = Settings4.getInstance().getPreferences();
		mode = preferences.getValidationMode();
		repository = preferences.getRepository();

		this.creating = creating;

		final KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);

		getRootPane().registerKeyboardAction(cancelListener, stroke, JComponent.WHEN_IN_FOCUSED_WINDOW);
		addWindowListener(new DocumentDialogWindowListener(this));
	}

	protected static Document2 findDocument(final ClipSource request) {
		if (request == null) {
			return null;
		}

		Document2 doc = null;

		final Object obj = request.getProperty(DocumentKey.PATH);

		if (obj != null) {
			final Path absolutePath = Paths.get(obj.toString());

			doc = Settings4.getInstance().getDocumentStore().find(absolutePath);
		}

		return doc;
	}

	/**
	 * Create the dialog.
	 */
	public final void initComponents(final Window window) {
		try {
			setBounds(100, 100, 550, 400);

			final MigLayoutFactory migFactory = new MigLayoutFactory(strings[109], strings[67], strings[31]);

			getContentPane().setLayout(migFactory.create());
			final JPanel fgrpGroup = new JPanel();

			fgrpGroup.setFocusTraversalKeysEnabled(false);
			fgrpGroup.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
			getContentPane().add(fgrpGroup, strings[56]);
			fgrpGroup.setLayout(new MigLayout("", strings[11], strings[88]));

			final JLabel lblType = new JLabel(Messages.get(strings[73]));

			fgrpGroup.add(lblType, strings[66]);

			final JRadioButton validateRadioButton = new JRadioButton(Messages.get(strings[90]));
			final JRadioButton submitRadioButton = new JRadioButton(Messages.get(strings[9]));

			pathField = new JTextField();

			pathField.setEnabled(false);
			pathField.setEditable(false);

			final ActionListener listener = (final ActionEvent ae) -> {
				if (validateRadioButton.isSelected()) {
					pending = true;

					pathField.setEnabled(false);
				}

				if (submitRadioButton.isSelected()) {
					pending = false;

					pathField.setEnabled(false);
				}
			};

			try {
				modeGroup.add(validateRadioButton);
				fgrpGroup.add(validateRadioButton, strings[16]);
				validateRadioButton.addActionListener(listener);

				submitRadioButton.setSelected(true);
				modeGroup.add(submitRadioButton);

				fgrpGroup.add(submitRadioButton, strings[5]);
				submitRadioButton.addActionListener(listener);

				switch (mode) {
					case VALIDATION:
						submitRadioButton.setEnabled(true);
						validateRadioButton.setEnabled(true);

						pending = false;

						if (isInProgress(request)) {
							submitRadioButton.setEnabled(false);
							submitRadioButton.setSelected(false);
							validateRadioButton.doClick();
						}

						break;
					case MANDATORYVALIDATION:
						if (!validateRadioButton.isSelected()) {
							validateRadioButton.setSelected(true);
						}

						submitRadioButton.setEnabled(false);
						pending = true;

						break;
					case DEFAULT:
						if (!submitRadioButton.isSelected()) {
							submitRadioButton.setSelected(true);
						}

						submitRadioButton.setEnabled(true);
						validateRadioButton.setEnabled(false);

						pending = false;

						break;
					default:
						if (Log.logger != null) {
							Log.logger.error(strings[19]);
						}

						break;
				}

				if (creating) {
					validateRadioButton.doClick();

					validateRadioButton.setVisible(false);
					submitRadioButton.setVisible(false);

					lblType.setText(strings[61]);
				}
			} catch (final Exception e) {
				throw e;
			}

			final JPanel astlPath = new JPanel();

			getContentPane().add(astlPath, strings[57]);

			astlPath.setLayout(new MigLayout("", strings[75], strings[53]));

			final JLabel pathLabel = new JLabel("");

			pathLabel.setIcon(IconLoader.load(strings[102], strings[110], 18));

			astlPath.add(pathLabel, strings[55]);
			astlPath.add(pathField, strings[52]);

			final Path astPath = defaultDirectory();

			if (!CollectionUtils.isEmpty(astPath)) {
				pathField.setText(astPath.toString());
			}

			populateDirectoryBox();

			final JPanel atlPanel = new JPanel();

			getContentPane().add(atlPanel, strings[69]);

			atlPanel.setLayout(new MigLayout("", strings[106], strings[94]));

			final JLabel lblCaption = new JLabel(Messages.get(strings[4]));

			atlPanel.add(lblCaption, strings[62]);

			nameField = new JTextField();

			atlPanel.add(nameField, strings[92]);

			final JLabel lblPrefix = new JLabel(Messages.get(strings[70]));

			atlPanel.add(lblPrefix, strings[7]);

			final JLabel lblRevision = new JLabel(Messages.get(strings[32]));

			atlPanel.add(lblRevision, strings[101]);

			prefixField = new JTextField();

			prefixField.setEditable(false);

			atlPanel.add(prefixField, strings[87]);

			revisionField = new JTextField();

			atlPanel.add(revisionField, strings[95]);

			final JPanel atPanel = new JPanel();

			atPanel.setBorder(new TitledBorder(null, Messages.get(strings[58]), TitledBorder.LEADING, TitledBorder.TOP,
					null, null));

			getContentPane().add(atPanel, strings[34]);

			atPanel.setLayout(new MigLayout(strings[59], strings[36], strings[36]));

			descriptionArea = new JTextArea();

			ComponentUtil.onChange(descriptionArea, (final ChangeEvent event) -> {
				updateSaveButton();
			});

			atPanel.add(descriptionArea, strings[52]);

			final JPanel atPanel2 = new JPanel();

			getContentPane().add(atPanel2, strings[68]);

			atPanel2.setLayout(new MigLayout("", strings[82], strings[86]));

			final JCheckBox allowOutsiderValidationCheckBox = new JCheckBox(Messages.get(strings[81]));

			allowOutsiderValidationCheckBox.setEnabled(false);
			atPanel2.add(allowOutsiderValidationCheckBox, strings[62]);

			final JPanel fbuttonPanel = new JPanel();

			getContentPane().add(fbuttonPanel, strings[21]);

			fbuttonPanel.setLayout(new MigLayout(strings[23], strings[46], strings[36]));

			if (!creating) {
				submitButton = new JButton(Messages.get(strings[72]));
				submitButton.setIcon(IconLoader.load(strings[22], strings[41], 16));
			} else {
				submitButton = new JButton(Messages.get(strings[91]));
				submitButton.setIcon(IconLoader.load(strings[79], strings[17], 16));
			}

			submitButton.setToolTipText(strings[8]);
			submitButton.setActionCommand(strings[39]);
			submitButton.setEnabled(true);
			submitButton.addActionListener((final ActionEvent e) -> {
				if (!nameField.getText().isEmpty()) {
					saveDocument();

					return;
				}

				JOptionPane.showMessageDialog(this, strings[48], strings[103], JOptionPane.ERROR_MESSAGE);
			});

			fbuttonPanel.add(submitButton, strings[13]);

			final JButton cancelButton = new JButton(Messages.get(strings[60]));

			cancelButton.setIcon(IconLoader.load(strings[22], strings[29], 16));
			cancelButton.setActionCommand(strings[42]);
			cancelButton.addActionListener((final ActionEvent e) -> cancel());

			cancelButton.setToolTipText(strings[18]);

			fbuttonPanel.add(cancelButton, strings[52]);

			if (!creating) {
				removeButton = new JButton(Messages.get(strings[74]));

				removeButton.setIcon(IconLoader.load(strings[22], strings[98], 24));
				removeButton.setRolloverIcon(IconLoader.load(strings[22], strings[65], 24));
				removeButton.setActionCommand(strings[6]);
				removeButton.addActionListener((final ActionEvent e) -> {
					removeDocument();
				});

				fbuttonPanel.add(removeButton, strings[20]);
			} else {
				applyButton = new JButton(Messages.get(strings[45]));

				applyButton.setEnabled(!descriptionArea.getText().isEmpty());
				applyButton.setIcon(IconLoader.load(strings[63], strings[33], 24));
				applyButton.setRolloverIcon(IconLoader.load(strings[63], strings[107], 24));
				applyButton.setActionCommand(strings[100]);
				applyButton.addActionListener((final ActionEvent e) -> {
					if (document != null) {
						document.setDescription(descriptionArea.getText());

						repository.update(document);

						Settings4.getInstance().getDocumentStore().update(document);

						closeDialog();

						return;
					}

					if (Log.logger != null) {
						Log.logger.error(strings[49]);
					}
				});

				fbuttonPanel.add(applyButton, strings[64]);
			}

			if (removeButton != null) {
				if (pending) {
					removeButton.setEnabled(false);
				}
			}

			setLocationRelativeTo(window);

			refreshFields();
		} catch (final Exception exception) {
			Log.logger.error(Log.stackTrace(exception));
		}
	}

	private void populateDirectoryBox() {
		File[] comboBoxOptions = listDirectories(new File[] {});

		final JPanel grpPath = new JPanel();

		getContentPane().add(grpPath, strings[47]);

		grpPath.setLayout(new MigLayout("", strings[50], strings[82]));

		final JLabel lblDirectory = new JLabel(Messages.get(strings[43]));

		grpPath.add(lblDirectory, strings[27]);

		directoryBox = new JComboBox<>(comboBoxOptions);

		directoryBox.setRenderer((final JList<? extends File> list, final File value, final int index,
				final boolean isSelected, final boolean cellHasFocus) -> {
			final JLabel label = new JLabel();

			if (value != null) {

				if ((index == -1 && directoryBox.getSelectedIndex() == 0) || index == 0) {
					label.setText(" ");

					return label;
				}

				label.setText(value.getName());
			}

			return label;
		});

		directoryBox.addActionListener((final ActionEvent e) -> {
			if (directoryBox.getSelectedItem() != null) {
				pathField.setText(directoryBox.getSelectedItem().toString());
			}
		});

		directoryBox.setSelectedItem(defaultDirectory().toFile());

		grpPath.add(directoryBox, strings[64]);

		final JButton btnCreateDirectory = new JButton(strings[1]);

		btnCreateDirectory.addActionListener((final ActionEvent e) -> {
			final Path binderPath = createDirectory();

			if (binderPath != null) {
				final DefaultComboBoxModel<File> model = (DefaultComboBoxModel<File>) directoryBox.getModel();

				model.removeAllElements();

				for (final File path : listDirectories(comboBoxOptions)) {
					model.addElement(path);
				}

				model.setSelectedItem(binderPath.toFile());
			}
		});

		grpPath.add(btnCreateDirectory, strings[0]);

		directoryBox.setEnabled(!request.isStored());
		btnCreateDirectory.setEnabled(!request.isStored());
	}

	private Path defaultDirectory() {
		final Path documentParent = Paths.get(request.getString(DocumentKey.PATH));

		Path parentDirectory = null;

		if (documentParent != null) {
			parentDirectory = documentParent.getParent();
		}

		if (parentDirectory == null) {
			parentDirectory = paths.getRootDirectory();
		}

		return parentDirectory;
	}

	public Path createDirectory() {
		final Consumer<FolderNameDialog> responder = (final FolderNameDialog dialog) -> {
			final String folderName = dialog.getText();

			final Pattern strangePattern = Pattern.compile(strings[96]);

			final Matcher strangeMatcher = strangePattern.matcher(folderName);

			if (strangeMatcher.find()) {
				dialog.setMessage(Messages.get(strings[104]));

				SwingUtilities.invokeLater(() -> {
					dialog.pack();
				});

				return;
			}

			final Path destination = paths.getRootDirectory().resolve(folderName);

			if (CollectionUtils.isBlank(folderName)) {
				dialog.setMessage(Messages.get(strings[105]));
			} else if (AppDirectories.exists(destination)) {
				dialog.setMessage(Messages.get(strings[89]));

				SwingUtilities.invokeLater(() -> {
					dialog.pack();
				});

			} else {
				dialog.dispose();
			}
		};

		final FolderNameDialog folderCreator = new FolderNameDialog(Messages.get(strings[30]), Messages.get(strings[12]),
				responder);

		final String binderName = AppDirectories.sanitize(folderCreator.showDialog(this)).toString();

		Path binderPath = null;

		try {
			if (!CollectionUtils.isBlank(binderName)) {
				if (AppDirectories.exists(binderPath)) {
					Log.logger.error(Messages.get(strings[108]));

					return binderPath;
				}

				binderPath = Files.createDirectories(paths.getRootDirectory().resolve(binderName));
			}
		} catch (final Exception e1) {
			Log.logger.error(Messages.get(strings[80]));
		}

		return binderPath;
	}

	private File[] listDirectories(final @NonNull File[] folderList) {
		final Path argDir = paths.getRootDirectory();

		if (argDir != null) {
			final File appDir = argDir.toFile();

			if (appDir != null) {
				if (appDir.exists() && appDir.isDirectory()) {
					final File[] files = appDir.listFiles((final File f) -> f.isDirectory());

					if (files != null) {
						final File[] fileList = new File[files.length + 1];

						fileList[0] = paths.getRootDirectory().toFile();

						for (int i = 1; i <= files.length; i++) {
							fileList[i] = files[i - 1];
						}

						return fileList;
					}
				}
			}
		}

		return folderList;
	}

	private void updateSaveButton() {
		if (applyButton != null) {
			applyButton.setEnabled(!descriptionArea.getText().isEmpty());
		}
	}

	private void refreshFields() {
		try {
			changed = false;

			String prefix;
			String revision;
			String name;
			String description;

			if (removeButton != null) {
				removeButton.setVisible(false);
			}

			prefix = request.getPrefix();

			if (document != null) {
				setTitle(Messages.get(strings[84]));

				revision = document.getRevision();
				name = AppDirectories.removeExtension(document.getPath().getFileName().toString());
				description = document.getDescription();

				if (removeButton != null) {
					if (request.isStored()) {
						removeButton.setVisible(true);
					}
				}
			} else {
				setTitle(Messages.get(strings[37]));

				final String date = defaultFileName();
				final String file = paths.getUserName();
				String extension = strings[38] + date;

				if (!date.equals(file)) {
					extension += strings[78] + file + "";
				}

				revision = date;
				name = request.getPrefix() + extension;
				description = "";
				final String path = request.getString(DocumentKey.PATH);

				if (!CollectionUtils.isBlank(path)) {
					baseName = FilenameUtils.getBaseName(path);
					name = baseName;

					if (!creating) {
						revision = request.getString(DocumentKey.REVISION);
					}

					if (removeButton != null) {
						removeButton.setVisible(true);
					}

					submitButton.setText(Messages.get(strings[97]));
				}
			}

			prefixField.setText(prefix);
			prefixField.setToolTipText(strings[15]);

			revisionField.setText(revision);
			revisionField.setToolTipText(strings[83]);

			final String strangeName = AppDirectories.sanitize(name).toString();

			nameField.setText(strangeName);
			nameField.setToolTipText(strings[28]);

			descriptionArea.setText(description);
			descriptionArea.setToolTipText(strings[26]);

			final Path astPath = defaultDirectory();

			if (!CollectionUtils.isEmpty(astPath)) {
				pathField.setText(astPath.toString());
			}

			pathField.setToolTipText(strings[3]);
		} catch (final Exception exception) {
			Log.logger.error(strings[44] + Log.stackTrace(exception));
		}
	}

	private String defaultFileName() {
		String binderName = paths.getDefaultName();

		if (CollectionUtils.isBlank(binderName)) {
			binderName = paths.getUserName();
		}

		return binderName;

	}

	/**
	 * Save the session document.
	 */
	public void saveDocument() {
		if (directoryBox.getSelectedItem() == null) {
			return;
		}

		final Path binderPath = ((File) directoryBox.getSelectedItem()).toPath();

		final String strangeName = AppDirectories.sanitize(nameField.getText()).toString();
		final String astName = DataExporter.pathTemplateX.filename(strangeName, false);

		final Path absolutePath = binderPath.resolve(astName);

		document = Settings4.getInstance().getDocumentStore().find(absolutePath);

		if (document == null) {
			createDocument(binderPath, strangeName);
		}

		touchDocument();

		if (!validateInput()) {
			return;
		}

		final String detail = buildStatusText();

		final String astRevision = revisionField.getText();
		final String path = "";

		final boolean pendingFlag = pending || creating;

		final DialogResult result = ItemDialogs.save(this, request, paths, strangeName, binderPath, astRevision, path,
				descriptionArea.getText(), document, pendingFlag, detail);

		final boolean ftyped = document.getStatus() != null ? document.getStatus().equals(DocumentStatus.ERROR) : false;

		if (ftyped) {
			final boolean fexists = AppDirectories.isValidFile(absolutePath);

			if (fexists) {
				document.setStatus(null, true);
			}

			document.save();
		}

		finishWith(result);

		closeDialog();
	}

	public void closeDialog() {
		setVisible(false);
		dispose();
	}

	public void createDocument(final Path binderPath, final String documentItemName) {
		final Book artifact = request.getBook();
		final String binderName = ((binderPath != null) && (binderPath.getFileName() != null))
				? binderPath.getFileName().toString()
				: "";

		document = Document2.create(binderPath.resolve(documentItemName + strings[93]), DocumentType.Subscriptions,
				artifact);

		if (creating) {
			document.setStatus(DocumentStatus.PENDING, true);
		}

		document.setName(documentItemName);

		document.setDate(request.getDate());
		document.setCreatedBy(AppPaths.getInstance().getUserName());
		document.setModifiedBy(AppPaths.getInstance().getUserName());
		document.setOwner(paths.getOwner());
		document.setAccess(AccessCheck.getAccess());
		document.setBinder(binderName);
	}

	private void touchDocument() {
		request.setDate(new Date(), false);

		document.setDate(request.getDate());
		document.setDescription(descriptionArea.getText());
		document.setState(ItemState.UP_TO_DATE);
	}

	public boolean isSaved() {
		if (document != null) {
			return document.remove();
		}

		return false;
	}

	private boolean validateInput() {
		if (baseName.isEmpty()) {
			return true;
		} else if (repository == null) {
			isSaved();

			return true;
		}

		if (pending) {
			if (request.getContext().getTypeId() == DocumentType.ValidationProcess.getId()) {
				submitButton.setEnabled(false);

				JOptionPane.showMessageDialog(this, strings[25], strings[77], JOptionPane.ERROR_MESSAGE);

				return false;
			}
		}

		return true;
	}

	private String buildStatusText() {
		String detail = "";

		if (pending) {
			final String text = ValidationState.Pending + "";

			detail = strings[40] + text;
		}

		if (creating) {
			final String text = ValidationState.Validated + "";
			final long beatNo = document.getNumber();

			detail = strings[76] + text + strings[85] + beatNo;

			Settings4.getInstance().getDocumentStore().update(document);
		}

		return detail;
	}

	private void finishWith(final DialogResult result) {
		if (result.getCode() == ResultCode.FILEOK) {
			this.result = result;

			Settings4.getInstance().getDocumentStore().add(document);

			if (!creating) {
				return;
			}

			repository.register(document);

			return;
		}

		result.getDetails().setMessage(Messages.get(strings[71]));

		JOptionPane.showMessageDialog(this, Messages.get(strings[35]), Messages.get(strings[14]),
				JOptionPane.ERROR_MESSAGE);
	}

	/**
	 * Operation canceled.
	 */
	final void cancel() {
		int cancel = 0;

		if (changed) {
			cancel = JOptionPane.showConfirmDialog(this, Messages.get(strings[99]), Messages.get(""),
					JOptionPane.OK_CANCEL_OPTION);
		}

		if (cancel == 0) {
			result.setCode(ResultCode.CANCELED);
			closeDialog();
		}
	}

	private RemoveResult removeDocument() {
		final int option = JOptionPane.showConfirmDialog(this, Messages.get(strings[2]), Messages.get(strings[54]),
				JOptionPane.OK_CANCEL_OPTION);

		if (option != 0) {
			return RemoveResult.SKIP;
		} else {
			if (isSaved()) {
				result.setCode(ResultCode.REMOVED);

				closeDialog();

				return RemoveResult.SUCCESS;
			}
		}

		JOptionPane.showMessageDialog(this, strings[10], strings[24], JOptionPane.WARNING_MESSAGE);

		return RemoveResult.FAIL;
	}

	private static boolean isInProgress(final ClipSource request) {
		if (request.getStatus() == null) {
			return false;
		}

		if (request.getStatus().toUpperCase().contains(ResultCode.INPENDING.name())
				|| request.getStatus().toUpperCase().contains(ResultCode.INREFUSED.name())
				|| request.getStatus().toUpperCase().contains(ResultCode.INVALIDATED.name())
				|| request.getStatus().toUpperCase().contains(ResultCode.OUTPENDING.name())
				|| request.getStatus().toUpperCase().contains(ResultCode.OUTREFUSED.name())
				|| request.getStatus().toUpperCase().contains(ResultCode.OUTVALIDATED.name())) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Shows the dialog and returns its result.
	 */
	public DialogResult showAndGetResult() {
		setVisible(true);

		return result;
	}

	@Override
	public void setVisible(final boolean b) {
		if (b) {
			Application2.getInstance().register(this);
		} else {
			Application2.getInstance().unregister(this);
		}

		super.setVisible(b);
	}

	@Override
	public boolean handleKey(final KeyEvent e) {
		return true;
	}

	private static final String[] strings;

	static {
		strings = decipher();
	}

	/**
	 * Decodes the string table: two encoded parts of length-prefixed chunks, each
	 * character masked with the part key and a seven-step cycle.
	 */
	private static String[] decipher() {
		final String[] decoded = new String[111];

		int count = 0;

		String data = "";
		int dataLength = data.length();
		int chunkLength = '\u0015';
		int position = -1;
		int key = 90;
		boolean lastPart = false;

		while (true) {
			position++;

			final char[] result = data.substring(position, position + chunkLength).toCharArray();

			int j = 0;

			do {
				int mask;

				switch (j % 7) {
					case 0:
						mask = 'D';

						break;
					case 1:
						mask = 'w';

						break;
					case 2:
						mask = '0';

						break;
					case 3:
						mask = 'v';

						break;
					case 4:
						mask = '\003';

						break;
					case 5:
						mask = 'A';

						break;
					default:
						mask = 'w';
				}

				result[j] = (char) (result[j] ^ (key ^ mask));

				j++;
			} while (j < result.length);

			decoded[count++] = new String(result).intern();

			position += chunkLength;

			if (position < dataLength) {
				chunkLength = data.charAt(position);

				continue;
			}

			if (lastPart) {
				return decoded;
			}

			data = "";
			dataLength = data.length();
			chunkLength = '\u0006';
			position = -1;
			key = 76;
			lastPart = true;
		}
	}

}
