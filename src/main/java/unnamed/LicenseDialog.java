/*
 * A modal Swing dialog that shows the state of the application's license and lets the user enter a
 * key, activate or deactivate, or load a license file. The constructor builds every panel first;
 * later, refresh reads the Config held in licenseManager and fills the fields through
 * updateStatus, updateLicenseState, updateExpiry and updateButtons. Each of the three action
 * buttons carries an ActionType name as its action command, which updateButtons sets and the click
 * handlers read back to decide what to do. Every layout constraint, font name and message key is
 * taken by index from the STRINGS table, which is built once when the class loads. Disposing the
 * dialog ends the JVM if the license is not valid.
 */
package unnamed;

import com.license4j.HardwareID;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Date;
import java.util.List;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.UIManager;
import javax.swing.WindowConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.TitledBorder;
import javax.swing.filechooser.FileNameExtensionFilter;

import net.miginfocom.swing.MigLayout;

public class LicenseDialog extends JDialog {
	private static final long serialVersionUID = 1L;

	/**
	 * Static initializers run in the order they appear, so this table is filled before the static
	 * block below reads from it.
	 */
	private static final String[] STRINGS = decodeStrings();

	private Icon dialogIcon;

	/**
	 * Extensions a license file may have; the file chooser offers them, and dropped files whose
	 * ExtensionFilter is not in this list are ignored, which relies on ExtensionFilter equality.
	 */
	private static List<ExtensionFilter> fileFilters;

	static {
		fileFilters = List.of( //
				new ExtensionFilter(STRINGS[76]), //
				new ExtensionFilter(STRINGS[80]), //
				new ExtensionFilter(STRINGS[108]));
	}

	AppConfig context;
	Config licenseManager;
	ActionListener escapeListener;
	private JButton primaryButton;
	JButton enterKeyButton;
	private JTextField companyField;
	private JTextField emailField;
	private JPanel infoPanel;
	private JPanel userPanel;
	private JTextField statusField;
	private JTextField messageField;
	private JTextField nameField;
	JLabel statusLabel;
	private JPanel actionPanel;
	private JLabel productLabel;
	private JPanel mainPanel;
	private JButton loadFileButton;
	private JTextField versionField;
	private JTextField idField;
	JButton secondaryButton;
	private JTextField productField;
	private JButton tertiaryButton;

	/**
	 * One flag shared by every instance of the dialog; enterKeyAction sets it once a key or mode
	 * dialog is accepted, and isActivated exposes it.
	 */
	static boolean activated = false;

	// Decodes the encrypted string table used by this dialog
	private static String[] decodeStrings() {
		String[] strings = new String[118];

		// decodeSegment returns the next free index, so the second segment is written right after
		// the first one's entries; 118 slots cover the highest index used, STRINGS[117].
		int count = decodeSegment("", '#', 76, strings, 0);
		decodeSegment("", '\u001c', 7, strings, count);

		return strings;
	}

	/**
	 * Splits data into chunks and XORs each char with key ^ keyFor(i), where i is its offset
	 * inside the chunk. The first chunk's length is firstLength; each later chunk's length is read
	 * from the one char that follows the previous chunk. With firstLength 3, the first chunk is
	 * chars 0..2, the length comes from char 3 and the next chunk starts at 4.
	 */
	private static int decodeSegment(String data, int firstLength, int key, String[] target, int index) {
		int length = data.length();
		int chunkLength = firstLength;
		// Starts at -1 because the loop's first step adds one, which also skips the length char
		// before every later chunk.
		int position = -1;

		while (true) {
			position++;
			char[] chars = data.substring(position, position + chunkLength).toCharArray();

			int i = 0;
			do {
				chars[i] = (char) (chars[i] ^ (key ^ keyFor(i)));
			} while (++i < chars.length);

			// Entries are interned, so equal decoded strings share one instance.
			target[index++] = new String(chars).intern();

			position += chunkLength;

			// Returns once the end of data is reached, giving the caller the index after the last
			// entry written.
			if (position >= length) {
				return index;
			}

			// each chunk is prefixed by its length
			chunkLength = data.charAt(position);
		}
	}

	/**
	 * Returns one of seven fixed values chosen by index % 7; offset 8, for example, gives 8 % 7 =
	 * 1 and so 55.
	 */
	private static int keyFor(int index) {
		switch (index % 7) {
			case 0:
				return 74;
			case 1:
				return 55;
			case 2:
				return 110;
			case 3:
				return 72;
			case 4:
				return 127;
			case 5:
				return 77;
			default:
				return 108;
		}
	}

	public static boolean isActivated() {
		return activated;
	}

	public LicenseDialog(Window parent, AppConfig ctx) {
		// APPLICATION_MODAL blocks input to the application's other windows while the dialog is
		// shown.
		super(parent, Dialog.ModalityType.APPLICATION_MODAL);

		this.dialogIcon = IconLoader.loadIcon(STRINGS[87], STRINGS[92], 24);

		// Escape hides the dialog through closeDialog and does not dispose it, so the exit check
		// in dispose does not run on that path.
		this.escapeListener = e -> closeDialog();

		this.context = ctx;
		this.licenseManager = context.getConfig();

		BufferedImage logo = IconLoader.loadImage(STRINGS[61]);

		if (logo != null) {
			this.setIconImage(logo);
		}

		this.setResizable(false);
		this.addComponentListener(new ComponentWatcher(this));
		this.addWindowListener(new WindowCloser(this));

		// licenseManager must already be set at this point, because buildActionPanel reads it to
		// enable the key entry button.
		initLayout();

		KeyStroke escape = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
		this.getRootPane().registerKeyboardAction(escapeListener, escape, JComponent.WHEN_IN_FOCUSED_WINDOW);

		// When no dialog is needed it is hidden at once, but closeDialog still notifies the main
		// application.
		if (licenseManager.isDialogRequired()) {
			pack();
			this.setLocationRelativeTo(parent);
		} else {
			closeDialog();
		}
	}

	@SuppressWarnings("unused")
	private ProductType getProduct() {
		LicenseManager lm = licenseManager.getLicenseManager();

		if (lm != null && lm.getProduct() != null) {
			return lm.getProduct();
		}

		return ProductType.MYSURVEYAPPLICATION;
	}

	public void showRelativeTo(JFrame parent) {
		this.setLocationRelativeTo(parent);
		this.setVisible(true);
	}

	@Override
	public void dispose() {
		// Any dispose, including the DISPOSE_ON_CLOSE set in initLayout, ends the process with
		// status -1 while the license is invalid.
		if (!licenseManager.isLicenseValid()) {
			System.exit(-1);
		}

		super.dispose();
	}

	/**
	 * Rebuilds every visible value from licenseManager. The two branches depend on whether a
	 * license is loaded, not on whether it is valid. Both call updateStatus, which later sets the
	 * button states again and so overrides setButtonsEnabled here.
	 */
	final void refresh() {
		mainPanel.setVisible(true);
		userPanel.setVisible(true);

		productField.setText(licenseManager.getProductName());

		boolean valid = licenseManager.isLicenseLoaded();

		setButtonsEnabled(valid);

		updateLoadButton(valid);

		if (valid) {
			this.productLabel.setText(licenseManager.getLicensedProduct());

			versionField.setText(licenseManager.getVersion());
			versionField.setToolTipText(licenseManager.getVersion());

			updateStatus();
			setSize(getWidth(), this.computeHeight());
			pack();
		} else {
			// Placeholder values for the no-license case; the updateStatus call below writes
			// messageField again with the status or error message.
			this.productLabel.setText(STRINGS[97]);
			this.messageField.setText(Messages.get(STRINGS[113]));

			this.messageField.setForeground(Color.red);
			this.nameField.setText("");
			this.emailField.setText("");
			this.companyField.setText("");

			updateStatus();
			setSize(getWidth(), this.computeHeight());
			pack();
		}
	}

	/**
	 * Height is 50 plus the bottom edge of the lower visible panel plus the action panel. With
	 * infoPanel ending at y=300, userPanel at y=420 and an action panel 40 high, the result is 50
	 * + 420 + 40 = 510. refresh always makes userPanel visible, so its bound is the one used
	 * there.
	 */
	private int computeHeight() {
		int h = 50 + (int) this.infoPanel.getBounds().getMaxY();

		if (userPanel.isVisible()) {
			h = 50 + (int) this.userPanel.getBounds().getMaxY();
		}

		h += this.actionPanel.getHeight();

		return h;
	}

	/**
	 * A valid license goes on to updateLicenseState. An invalid one shows and logs the error
	 * message, hides all three action buttons and gives the load button its invalid look.
	 */
	private void updateStatus() {
		this.messageField.setText(licenseManager.getStatusMessage());

		if (licenseManager.isLicenseValid()) {
			updateLicenseState();
		} else {
			String permission = licenseManager.getErrorMessage();

			messageField.setText(permission);

			Log.LOGGER.error(STRINGS[73] + permission);

			messageField.setForeground(Color.red);

			updateButtons(ActionType.NONE);
			updateLoadButton(false);
		}

		// The suffix is added after whichever message the branch above left in the field.
		if (licenseManager.hasStatusSuffix()) {
			messageField.setText(messageField.getText() + " " + Messages.get(STRINGS[43]));
		}

		// Runs after the branch above, so an expired license resets the load button to its invalid
		// look even when updateLicenseState set it to valid.
		updateExpiry();

		this.idField.setText(licenseManager.getLicenseId());

		this.nameField.setText(licenseManager.getUserField(UserField.USER_NAME));
		this.emailField.setText(licenseManager.getUserField(UserField.USER_MAIL));
		this.companyField.setText(licenseManager.getUserField(UserField.USER_COMPANY));
	}

	private void updateExpiry() {
		this.statusField.setText(licenseManager.getExpiryText());

		if (licenseManager.isExpired()) {
			this.statusField.setForeground(Color.RED);
			updateLoadButton(false);
		} else {
			this.statusField.setForeground(Color.BLUE);
		}
	}

	/**
	 * Picks one of three states: activated, activation optional, or not yet activated. For
	 * CRYPTLEX protection the message text is left as the status message that updateStatus already
	 * wrote.
	 */
	private void updateLicenseState() {
		if (licenseManager.isActivated()) {
			if (licenseManager.getProtectionType() != ProtectionType.CRYPTLEX) {
				messageField.setText(Messages.get(STRINGS[105]));
			}

			this.messageField.setForeground(new Color(0, 130, 0));

			updateLoadButton(true);
			// Offers deactivation, so the next primary click is routed to startDeactivation.
			updateButtons(ActionType.DEACTIVATE_LICENSE);

			loadFileButton.setEnabled(true);
		} else if (licenseManager.isActivationOptional()) {
			if (licenseManager.getProtectionType() != ProtectionType.CRYPTLEX) {
				messageField.setText(Messages.get(STRINGS[53]));
			}

			this.messageField.setForeground(new Color(0, 130, 0));

			this.statusField.setText(Messages.get(STRINGS[12]));

			this.messageField.setForeground(Color.blue);
			this.statusField.setForeground(Color.blue);

			updateButtons(ActionType.NONE);

			updateLoadButton(true);

			loadFileButton.setEnabled(true);
		} else {
			if (licenseManager.getProtectionType() != ProtectionType.CRYPTLEX) {
				messageField.setText(Messages.get(STRINGS[65]));
			}

			this.statusField.setText(Messages.get(STRINGS[67]) + licenseManager.formatDate((Date) null));

			this.messageField.setForeground(Color.blue);
			this.statusField.setForeground(Color.blue);

			// Offers activation; the action command set here makes onPrimaryClick start an
			// ActivateTask.
			updateButtons(ActionType.ACTIVATE_LICENSE);

			updateLoadButton(false);
		}
	}

	/**
	 * Sets text, visibility, enablement and the action command of all three buttons for one
	 * action. The commands written here are read later by onPrimaryClick and openActivationDialog.
	 */
	private void updateButtons(ActionType action) {
		switch (action) {
			case ACTIVATE_LICENSE:
				this.primaryButton.setText(licenseManager.hasCustomButtonText() //
						? STRINGS[112] //
						: Messages.get(STRINGS[32]));
				this.primaryButton.setActionCommand(action.name());
				this.primaryButton.setVisible(true);
				this.primaryButton.setEnabled(true);

				// Offline activation can be turned off while online activation stays available.
				this.secondaryButton.setEnabled(licenseManager.canUseOfflineActivation());
				this.secondaryButton.setVisible(true);
				this.secondaryButton.setActionCommand(action.name());
				this.secondaryButton.setText(Messages.get(STRINGS[18]));

				this.tertiaryButton.setText(Messages.get(STRINGS[0]));
				this.tertiaryButton.setEnabled(licenseManager.canUseOfflineActivation());
				this.tertiaryButton.setVisible(true);
				break;

			case DEACTIVATE_LICENSE:
				this.primaryButton.setActionCommand(action.name());
				this.primaryButton.setText(Messages.get(STRINGS[38]));
				this.primaryButton.setText(licenseManager.hasCustomButtonText() //
						? STRINGS[29] //
						: Messages.get(STRINGS[40]));
				// The primary button stays visible but disabled while deactivation is locked.
				this.primaryButton.setEnabled(!licenseManager.isDeactivationLocked());

				this.primaryButton.setVisible(true);

				this.secondaryButton.setActionCommand(action.name());
				this.secondaryButton.setText(Messages.get(STRINGS[59]));
				this.secondaryButton.setEnabled(licenseManager.canUseOfflineDeactivation());

				this.secondaryButton.setVisible(true);

				this.tertiaryButton.setActionCommand(action.name());
				this.tertiaryButton.setText(Messages.get(STRINGS[88]));
				this.tertiaryButton.setEnabled(licenseManager.canUseLicenseFile());

				this.tertiaryButton.setVisible(true);
				break;

			// NONE, or any other value, hides and disables all three buttons.
			default:
				this.primaryButton.setActionCommand(ActionType.NONE.name());
				this.primaryButton.setVisible(false);
				this.primaryButton.setEnabled(false);

				this.secondaryButton.setActionCommand(ActionType.NONE.name());
				this.secondaryButton.setVisible(false);
				this.secondaryButton.setEnabled(false);

				this.tertiaryButton.setActionCommand(ActionType.NONE.name());
				this.tertiaryButton.setVisible(false);
				this.tertiaryButton.setEnabled(false);
				break;
		}
	}

	/**
	 * Uses the mode selection dialog when licenseManager requires one, otherwise the key entry
	 * dialog. Only an accepted dialog sets the static flag and refreshes the view. The local
	 * variable hides the static field of the same name, so the class name is needed to assign the
	 * field.
	 */
	private void enterKeyAction(ActionEvent e) {
		boolean activated = false;

		if (licenseManager.isModeSelectionRequired()) {
			activated = runKeyDialog();
		} else {
			activated = runEmailDialog();
		}

		if (activated) {
			LicenseDialog.activated = true;

			refresh();
		}
	}

	private boolean runKeyDialog() {
		ActivationState state = licenseManager.getActivationState();

		ModeSelectDialog d = new ModeSelectDialog(this, state);

		d.setVisible(true);

		// A result of 0 is treated as acceptance; only then is the chosen mode applied.
		if (d.getResult() == 0) {
			licenseManager.applyMode(d.getMode());

			return true;
		} else {
			return false;
		}
	}

	private boolean runEmailDialog() {
		KeyEntryDialog namer = new KeyEntryDialog(this);

		namer.setVisible(true);

		// Returns true whenever the dialog is accepted, even if the key is null or rejected, so
		// refresh runs and shows the resulting error state.
		if (namer.getResult() == 0) {
			String key = namer.getEnteredKey();

			if (key != null) {
				if (!licenseManager.enterKey(key)) {
					String permission = licenseManager.getErrorMessage();

					JOptionPane.showMessageDialog(this, //
							STRINGS[93] + permission, //
							STRINGS[39], //
							JOptionPane.ERROR_MESSAGE);
				}
			}

			return true;
		} else {
			return false;
		}
	}

	/**
	 * Reads the command back from the button, so the action always matches the state that
	 * updateButtons last set; NONE does nothing.
	 */
	private void onPrimaryClick(ActionEvent e) {
		updateLoadButton(false);

		ActionType action = ActionType.fromName(primaryButton.getActionCommand());

		switch (action) {
			case ACTIVATE_LICENSE:
				startActivation(e);
				break;

			case DEACTIVATE_LICENSE:
				startDeactivation(e);
				break;

			default:
				break;
		}
	}

	private void startActivation(ActionEvent e) {
		// Buttons are disabled before execute so the task cannot be started twice, and again
		// afterwards.
		setButtonsEnabled(false);
		enterKeyButton.setEnabled(false);

		ActivateTask t = new ActivateTask(this);

		t.execute();

		statusLabel.setText(Messages.get(STRINGS[115]));

		setButtonsEnabled(false);
		enterKeyButton.setEnabled(false);
	}

	/**
	 * Even when enabled is true, the secondary and tertiary buttons are turned on only if offline
	 * activation or license files are allowed.
	 */
	private void setButtonsEnabled(boolean enabled) {
		this.primaryButton.setEnabled(enabled);
		this.secondaryButton.setEnabled(enabled && licenseManager.canUseOfflineActivation());
		this.tertiaryButton.setEnabled(enabled && licenseManager.canUseLicenseFile());
	}

	private void startDeactivation(ActionEvent e) {
		DeactivateTask t = new DeactivateTask(this);
		t.execute();

		statusLabel.setText(Messages.get(STRINGS[28]));

		setButtonsEnabled(false);
		enterKeyButton.setEnabled(false);
	}

	private void updateLoadButton(boolean valid) {
		// This local shadows the dialogIcon field and holds only the icon path used for both
		// looks.
		String dialogIcon = STRINGS[87];

		if (valid) {
			this.loadFileButton.setText(Messages.get(STRINGS[75]));

			this.loadFileButton.setIcon(IconLoader.loadIcon(dialogIcon, STRINGS[19], 24));
		} else {
			this.loadFileButton.setText(Messages.get(STRINGS[101]));

			this.loadFileButton.setIcon(IconLoader.loadIcon(dialogIcon, STRINGS[11], 24));
		}
	}

	/**
	 * Notifies the main application, lets DialogHelper handle an UNDEFINED activation state, then
	 * only hides the dialog, so the dialog is not disposed here.
	 */
	final void closeDialog() {
		if (MainApplication.getInstance() != null) {
			MainApplication.getInstance().onLicenseDialogClosed();
		}

		if (licenseManager.getActivationState() == ActivationState.UNDEFINED) {
			DialogHelper.handleUndefinedActivation(this);
		}

		this.setVisible(false);
	}

	@SuppressWarnings("unused")
	private void confirmExit() {
		if (!isActivated()) {
			return;
		}

		boolean accept = true;

		if (accept) {
			JOptionPane.showMessageDialog(this, //
					Messages.get(STRINGS[26]), //
					Messages.get(STRINGS[94]), //
					JOptionPane.INFORMATION_MESSAGE);
		} else {
			int result = JOptionPane.showOptionDialog(this, //
					Messages.get(STRINGS[22]), //
					Messages.get(STRINGS[98]), //
					JOptionPane.YES_NO_OPTION, //
					JOptionPane.INFORMATION_MESSAGE, //
					null, //
					null, //
					null);

			if (result != 1) {
				return;
			}
		}

		SettingsManager cfg = SettingsManager.getInstance();

		SettingsContext blsCtx = (cfg == null ? null : cfg.getContext());

		if (blsCtx != null) {
			blsCtx.onLicenseActivated();
		}
	}

	/**
	 * The build order matters: buildInfoPanel creates mainPanel and the three action buttons,
	 * buildActionPanel creates the load and key buttons, and refresh needs all of them.
	 */
	private void initLayout() {
		this.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

		this.setTitle(Messages.get(STRINGS[58]));

		getContentPane().setLayout(new MigLayout( //
				"", //
				STRINGS[35], //
				STRINGS[69]));

		JPanel logoPanel = new JPanel();
		logoPanel.setBorder(new BevelBorder(BevelBorder.RAISED, null, null, null, null));
		logoPanel.setLayout(new MigLayout( //
				STRINGS[91], //
				STRINGS[84], //
				STRINGS[83]));

		JLabel label = new JLabel("");
		BufferedImage logo = IconLoader.loadImage(STRINGS[41]);

		if (logo != null) {
			label.setIcon(new ImageIcon(logo));
		}

		logoPanel.add(label, STRINGS[36]);

		getContentPane().add(logoPanel, STRINGS[50]);

		JCheckBox allUsersCheckBox = new JCheckBox(Messages.get(STRINGS[55]));
		getContentPane().add(allUsersCheckBox, STRINGS[107]);
		allUsersCheckBox.setVisible(false);

		buildInfoPanel();

		buildUserPanel();

		buildActionPanel();
	}

	private void buildInfoPanel() {
		this.infoPanel = new JPanel();

		this.infoPanel.setBorder(new TitledBorder( //
				UIManager.getBorder(STRINGS[23]), //
				Messages.get(STRINGS[24]), //
				TitledBorder.LEADING, //
				TitledBorder.TOP, //
				null));

		this.infoPanel.setLayout(new MigLayout("", //
				STRINGS[48], //
				STRINGS[89]));

		JLabel label_4 = new JLabel(Messages.get(STRINGS[86]));
		this.infoPanel.add(label_4, STRINGS[117]);

		this.productLabel = new JLabel();
		this.productLabel.setFont(new Font(STRINGS[14], Font.BOLD, 14));

		this.infoPanel.add(this.productLabel, STRINGS[78]);

		JLabel lblProduct = new JLabel(Messages.get(STRINGS[52]));
		this.infoPanel.add(lblProduct, STRINGS[9]);

		this.productField = new JTextField();
		this.productField.setEnabled(false);
		this.productField.setEditable(false);
		this.productField.setColumns(10);

		this.infoPanel.add(this.productField, STRINGS[15]);

		buildDetailsPanel();

		getContentPane().add(this.infoPanel, STRINGS[20]);
	}

	/**
	 * The local statusLabel shadows the field; the field is assigned below, to the label under the
	 * buttons that the activation and deactivation code writes progress text into.
	 */
	private void buildDetailsPanel() {
		this.mainPanel = new JPanel();
		this.mainPanel.setLayout(new MigLayout( //
				STRINGS[91], //
				STRINGS[77], //
				STRINGS[90]));

		JLabel lblMessage = new JLabel();
		lblMessage.setText(Messages.get(STRINGS[13]));

		this.mainPanel.add(lblMessage, STRINGS[111]);

		this.messageField = new JTextField();
		this.messageField.setEditable(false);

		this.mainPanel.add(this.messageField, STRINGS[27]);

		JLabel statusLabel = new JLabel();
		statusLabel.setText(Messages.get(STRINGS[95]));

		this.mainPanel.add(statusLabel, STRINGS[51]);

		this.statusField = new JTextField();
		this.statusField.setEditable(false);

		this.mainPanel.add(this.statusField, STRINGS[54]);

		JLabel label_2 = new JLabel();
		label_2.setText(Messages.get(STRINGS[114]));

		this.mainPanel.add(label_2, STRINGS[33]);

		this.idField = new JTextField();
		this.idField.setFont(new Font(STRINGS[17], Font.PLAIN, 11));
		this.idField.setEditable(false);

		this.mainPanel.add(this.idField, STRINGS[21]);

		JLabel label_3 = new JLabel();
		label_3.setText(Messages.get(STRINGS[3]));
		this.mainPanel.add(label_3, STRINGS[85]);

		this.versionField = new JTextField();
		this.versionField.setFont(new Font(STRINGS[17], Font.ITALIC, 10));
		this.versionField.setEditable(false);
		this.mainPanel.add(this.versionField, STRINGS[96]);

		// Must run after mainPanel is created, because the buttons are added to it.
		buildButtons();

		JPanel panel_5 = new JPanel();
		panel_5.setLayout(new MigLayout( //
				STRINGS[91], //
				STRINGS[79], //
				STRINGS[31]));

		this.statusLabel = new JLabel();
		this.statusLabel.setForeground(Color.red);
		this.statusLabel.setText(" ");

		panel_5.add(this.statusLabel, STRINGS[10]);

		this.mainPanel.add(panel_5, STRINGS[74]);

		this.infoPanel.add(this.mainPanel, STRINGS[57]);
	}

	private void buildButtons() {
		this.primaryButton = new JButton(Messages.get(STRINGS[66]));
		this.primaryButton.setFont(new Font(STRINGS[17], Font.BOLD, 11));

		this.mainPanel.add(this.primaryButton, STRINGS[81]);
		this.primaryButton.addActionListener(e -> onPrimaryClick(e));
		// All three buttons start with the activate command until updateButtons sets the real
		// state.
		this.primaryButton.setActionCommand(ActionType.ACTIVATE_LICENSE.name());

		this.secondaryButton = new JButton(Messages.get(STRINGS[6]));
		this.secondaryButton.addActionListener(e -> openActivationDialog());
		this.secondaryButton.setFont(new Font(STRINGS[17], Font.BOLD, 11));
		this.secondaryButton.setActionCommand(ActionType.ACTIVATE_LICENSE.name());

		this.mainPanel.add(this.secondaryButton, STRINGS[16]);

		this.tertiaryButton = new JButton(Messages.get(STRINGS[100]));
		this.tertiaryButton.addActionListener(e -> chooseLicenseFile());
		this.tertiaryButton.setFont(new Font(STRINGS[17], Font.BOLD, 11));
		this.tertiaryButton.setActionCommand(ActionType.ACTIVATE_LICENSE.name());
		// Files dropped on the tertiary button are passed to onFilesDropped.
		new FileDropHandler(tertiaryButton, this::onFilesDropped);

		this.mainPanel.add(this.tertiaryButton, STRINGS[103]);
	}

	/**
	 * The secondary button's command decides between offline activation and deactivation. For
	 * deactivation the license location is prepared first. CRYPTLEX protection uses its own dialog
	 * type, and the view is refreshed once setVisible returns.
	 */
	private void openActivationDialog() {
		String key = "";

		boolean activation = this.secondaryButton.getActionCommand()//
				.equals(ActionType.ACTIVATE_LICENSE.name());

		String id = context.getApplicationId();
		String host = HardwareID.getHardwareIDFromHostName();

		if (!activation) {
			String location = this.licenseManager.getLicenseLocation(false);

			AppDirectories.prepareLocation(location);
		}

		ReportDialog dlg = null;

		if (this.licenseManager.getProtectionType() == ProtectionType.CRYPTLEX) {
			dlg = new CryptlexActivationDialog(this, //
					activation, //
					id, //
					host, //
					this.licenseManager);
		} else {
			dlg = new ReportDialog(this, //
					activation, //
					id, //
					host, //
					this.licenseManager);
		}

		dlg.setVisible(true);

		refresh();
	}

	private void chooseLicenseFile() {
		File licenseFile = null;

		ExportFileChooser chooser = new ExportFileChooser();

		boolean done = false;

		chooser.setMultiSelectionEnabled(false);
		chooser.setDialogTitle(Messages.get(STRINGS[104]));
		chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		chooser.setAcceptAllFileFilterUsed(false);

		chooser.setDialogType(JFileChooser.OPEN_DIALOG);

		chooser.addChoosableFileFilter(//
				new FileNameExtensionFilter(Messages.get(STRINGS[109]),
						ExtensionFilter.toExtensions(fileFilters)));

		// Reopens the chooser while the user approves without a selected file; cancelling sets
		// done and ends the loop.
		while (!done && licenseFile == null) {
			int choice = chooser.showOpenDialog(this);

			if (choice == JFileChooser.APPROVE_OPTION) {
				licenseFile = chooser.getSelectedFile();
			} else {
				done = true;
			}
		}

		// Reached only after a file was approved; the same load, refresh and error path is used
		// for dropped files.
		if (!done) {
			licenseFile = chooser.getSelectedFile();

			licenseManager.loadLicenseFile(licenseFile);
			refresh();

			if (!licenseManager.isActivated()) {
				JOptionPane.showMessageDialog(this, //
						Messages.get(STRINGS[47]) + licenseManager.getLoadError() + STRINGS[72], //
						Messages.get(STRINGS[8]), //
						JOptionPane.ERROR_MESSAGE);
			}
		}
	}

	private void buildActionPanel() {
		this.actionPanel = new JPanel();

		this.actionPanel.setLayout(new MigLayout( //
				STRINGS[99], //
				STRINGS[7], //
				STRINGS[42]));

		this.enterKeyButton = new JButton();

		this.enterKeyButton.setIcon(IconLoader.loadIcon(STRINGS[62], STRINGS[25], 24));
		this.enterKeyButton.setText(Messages.get(STRINGS[110]));
		this.enterKeyButton.setEnabled(!licenseManager.isKeyEntryDisabled());
		this.enterKeyButton.addActionListener(this::enterKeyAction);

		this.actionPanel.add(this.enterKeyButton, STRINGS[4]);

		loadFileButton = new JButton(Messages.get(STRINGS[5]));

		// Despite its changing text and icon, this button only calls closeDialog, which hides the
		// dialog.
		loadFileButton.addActionListener(e -> closeDialog());

		loadFileButton.setIcon(IconLoader.loadIcon(STRINGS[87], STRINGS[64], 24));

		this.actionPanel.add(loadFileButton, STRINGS[1]);

		getContentPane().add(this.actionPanel, STRINGS[116]);
	}

	/**
	 * These fields are read-only; updateStatus fills them from the license's user data, and
	 * refresh clears them when no license is loaded.
	 */
	private void buildUserPanel() {
		userPanel = new JPanel();

		userPanel.setBorder(new TitledBorder( //
				UIManager.getBorder(STRINGS[60]), //
				Messages.get(STRINGS[44]), //
				TitledBorder.LEADING, //
				TitledBorder.TOP, //
				null));

		userPanel.setLayout(new MigLayout( //
				"", //
				STRINGS[70], //
				STRINGS[68]));

		JLabel lblName = new JLabel();
		lblName.setText(Messages.get(STRINGS[34]));

		this.nameField = new JTextField();
		this.nameField.setEditable(false);

		userPanel.add(lblName, STRINGS[46]);
		userPanel.add(nameField, STRINGS[30]);

		JLabel lblEmail = new JLabel();
		lblEmail.setText(Messages.get(STRINGS[2]));

		this.emailField = new JTextField();
		this.emailField.setEditable(false);

		userPanel.add(lblEmail, STRINGS[56]);
		userPanel.add(emailField, STRINGS[49]);

		JLabel lblCompany = new JLabel();
		lblCompany.setText(Messages.get(STRINGS[82]));

		companyField = new JTextField();
		companyField.setEditable(false);

		userPanel.add(lblCompany, STRINGS[37]);
		userPanel.add(this.companyField, STRINGS[45]);

		getContentPane().add(userPanel, STRINGS[71]);
	}

	/**
	 * Only the first dropped file is used, and only when its extension matches one of fileFilters;
	 * any other file is ignored silently.
	 */
	private void onFilesDropped(File[] files) {
		if (CollectionUtils.isEmpty(files)) {
			return;
		}

		File licenseFile = files[0];
		ExtensionFilter filter = ExtensionFilter.forFile(licenseFile);

		if (!fileFilters.contains(filter)) {
			return;
		}

		licenseManager.loadLicenseFile(licenseFile);
		refresh();

		if (!licenseManager.isActivated()) {
			JOptionPane.showMessageDialog(this, //
					Messages.get(STRINGS[102]) + licenseManager.getLoadError() + STRINGS[63], //
					Messages.get(STRINGS[106]), //
					JOptionPane.ERROR_MESSAGE);
		}
	}
}
