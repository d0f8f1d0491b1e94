/*
 * Shows a modal dialog in which the user picks an entry mode from a combo box and then either
 * types a key or fills in server settings, reporting OK or cancel to the caller. The constructor
 * sets up the window, then builds the form and buttons, then calls updateVisibility, which shows
 * the panel for the selected mode and repacks. Choosing a mode runs onModeChanged, which repeats
 * that update. OK stores result 0 and, in key mode, the field text, while the cancel button or
 * Escape store 2. Labels, most layout constraints and font names come from a string table that the
 * static initializer builds when the class loads.
 */
package unnamed;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;

import net.miginfocom.swing.MigLayout;

public class KeyEntryDialog extends JDialog {

	/** Constant <code>serialVersionUID=1L</code> */
	private static final long serialVersionUID = 1L;

	/**
	 * The user response: 0 when the OK button is pressed, 2 when the cancel
	 * button (or the Escape key) is pressed.
	 */
	private int result = 2;
	/** The key entered, if the mode is ENTER_KEY. */
	private String enteredKey = "";

	/**
	 * Keeps track of what query mode is in effect.
	 */
	private EntryMode mode = null;
	/**
	 * Creates a modal dialog for entering a key or the settings of a server
	 * to query.
	 *
	 * @param owner
	 *            a {@link java.awt.Window} object
	 */
	public KeyEntryDialog(final Window owner) {
		// Application modality makes setVisible(true) block the caller until the dialog is hidden,
		// so getResult and getEnteredKey are read after that call returns. The steps run in this
		// order because updateVisibility needs modeBox, keyPanel, queryPanel and okButton to
		// exist.
		super(owner, Dialog.ModalityType.APPLICATION_MODAL);
		configureWindow(owner);
		buildMainPanel();
		updateVisibility();
	}

	/*
	 * Helper methods.
	 */

	private void configureWindow(Window owner) {
		setResizable(false);

		KeyStroke escape = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
		// Escape anywhere in the focused window runs escapeAction, which ends in cancel and result
		// 2.
		rootPane.registerKeyboardAction(escapeAction, escape,
				JComponent.WHEN_IN_FOCUSED_WINDOW);

		// The window icon is set only when the loader returns an image.
		BufferedImage image = IconLoader.load(strings[20]);
		if (image != null) {
			this.setIconImage(image);
		}

		addWindowListener(new ClosingListener(this));

		setTitle(Messages.format(strings[40]));

		setSize(509, 339);
		getContentPane().setLayout(new MigLayout("", strings[28], strings[49]));

		infoPanel = new HeaderPanel();
		getContentPane().add(infoPanel, strings[52]);

		setLocationRelativeTo(owner);
		// pack replaces the fixed size set above with the preferred size of the current contents.
		pack();
	}

	private void buildMainPanel() {
		formPanel = new JPanel();
		formPanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
		getContentPane().add(formPanel, strings[50]);
		formPanel.setLayout(new MigLayout("", strings[24], strings[58]));

		buildTypePanel();
		buildButtonPanel();
		getContentPane().add(buttonPanel, strings[3]);
		// Enter triggers OK, but only while okButton is enabled.
		getRootPane().setDefaultButton(okButton);
	}

	private void buildTypePanel() {
		typePanel = new JPanel();
		formPanel.add(typePanel, strings[33]);
		typePanel.setLayout(new MigLayout(strings[37], strings[56], strings[26]));

		JLabel lblType = new JLabel(Messages.format(strings[5]));
		typePanel.add(lblType, strings[18]);

		// The model lists every EntryMode value, so the first value is selected when the dialog
		// first appears.
		modeBox = new JComboBox<EntryMode>();
		modeBox.addActionListener(this::onModeChanged);
		modeBox.setModel(new DefaultComboBoxModel<>(EntryMode.values()));
		typePanel.add(modeBox, strings[54]);

		// Both the key panel and the query panel stay in formPanel. Only their visibility changes
		// with the mode.
		buildKeyPanel();
		formPanel.add(keyPanel, strings[0]);

		buildQueryPanel();
		formPanel.add(queryPanel, strings[44]);
	}

	private void buildKeyPanel() {
		keyPanel = new JPanel();
		keyPanel.setLayout(new MigLayout("", strings[46], strings[51]));

		JLabel lblKey = new JLabel(Messages.format(strings[34]));
		keyPanel.add(lblKey, strings[27]);

		keyField = new JTextField();
		keyField.addFocusListener(new FocusHandler(this));
		keyField.getDocument().addDocumentListener(new DocumentWatcher(this));
		keyField.setHorizontalAlignment(SwingConstants.CENTER);
		keyField.setText(strings[19]);
		keyField.setFont(new Font(strings[32], Font.PLAIN, 11));
		keyPanel.add(keyField, strings[2]);
		keyField.setColumns(10);
	}

	private void buildQueryPanel() {

		queryPanel = new JPanel();
		queryPanel.setLayout(new MigLayout("", strings[38], strings[11]));
		JLabel lblServer = new JLabel(Messages.format(strings[13]));
		queryPanel.add(lblServer, strings[1]);

		serverField = new JTextField();
		queryPanel.add(serverField, strings[8]);
		serverField.setColumns(10);

		JLabel lblPort = new JLabel(strings[45]);
		queryPanel.add(lblPort, strings[31]);

		portField = new JTextField();
		portField.setHorizontalAlignment(SwingConstants.CENTER);
		portField.setText(strings[21]);
		portField.setColumns(10);
		queryPanel.add(portField, strings[47]);

		JLabel lblMain = new JLabel(Messages.format(strings[16]));
		queryPanel.add(lblMain, strings[6]);

		JLabel lblDomain = new JLabel(Messages.format(strings[14]));
		queryPanel.add(lblDomain, strings[10]);

		JComboBox domainBox = new JComboBox();
		queryPanel.add(domainBox, strings[15]);

		JLabel lblName = new JLabel(Messages.format(strings[57]));
		queryPanel.add(lblName, strings[41]);

		JComboBox nameBox = new JComboBox();
		queryPanel.add(nameBox, strings[25]);
	}

	private void buildButtonPanel() {

		buttonPanel = new JPanel();
		buttonPanel.setBorder(null);
		buttonPanel.setLayout(new MigLayout(strings[4], strings[29], strings[55]));

		JPanel panel = new JPanel();
		buttonPanel.add(panel, strings[48]);
		panel.setLayout(new MigLayout(strings[4], strings[36], strings[35]));

		// Both buttons load their icons from the same path and differ only in the second argument.
		String iconPath = strings[17];
		JButton cancelButton = new JButton(Messages.format(strings[53]));
		cancelButton.setActionCommand(strings[43]);
		cancelButton.setIcon(IconLoader.loadIcon(iconPath, strings[7], 16));
		cancelButton.addActionListener(this::onCancel);
		panel.add(cancelButton, strings[22]);

		okButton = new JButton(Messages.format(strings[30]));
		okButton.setFont(new Font(strings[39], Font.BOLD, 11));
		okButton.setActionCommand(strings[23]);
		okButton.setIcon(IconLoader.loadIcon(iconPath, strings[9], 16));
		okButton.addActionListener(this::onConfirm);
		panel.add(okButton, strings[12]);
		 
	}

	private void updateVisibility() {
		Config.isEnabled();

		keyPanel.setVisible(false);
		queryPanel.setVisible(false);
		typePanel.setVisible(true);

		// mode is null only on the first call from the constructor. After that, onModeChanged sets
		// it before calling here.
		if (mode == null)
			mode = (EntryMode) modeBox.getSelectedItem();
		// OK is disabled again on every mode change.
		okButton.setEnabled(false);
		keyPanel.setVisible(mode == EntryMode.ENTER_KEY);
		queryPanel.setVisible(mode == EntryMode.QUERY_SERVER);

		if (mode == EntryMode.QUERY_SERVER) {
			// In server mode every child of the query panel, labels included, is disabled.
			for (Component c : queryPanel.getComponents()) {
				c.setEnabled(false);
			}
		}

		// Repacking lets the dialog shrink or grow to fit whichever panel is now visible.
		pack();
	}

	private void confirm() {
		// The result and key are both set within this handler, before control returns to the code
		// that opened the dialog.
		result = 0;
		setVisible(false);
		if (mode == EntryMode.ENTER_KEY) {
			// In server mode enteredKey keeps its earlier value, which starts as an empty string.
			enteredKey = keyField.getText();
		}
	}

	final void cancel() {
		// cancel is shared by the cancel button and Escape. It leaves enteredKey unchanged.
		result = 2;
		setVisible(false);
	}

	/**
	 * @return a {@code int} representing the user response to the dialog.
	 */
	public int getResult() {
		// This stays 2 unless confirm has run, so closing the dialog any other way reads as a
		// cancel here.
		return this.result;
	}

	/**
	 * If the mode in effect was {@link EntryMode#ENTER_KEY}, then this
	 * method will return the key that the user entered.
	 *
	 * @return the entered key
	 */
	public String getEnteredKey() {
		return this.enteredKey;
	}

	/*
	 * Event handling...
	 */

	private final void onEscape(ActionEvent e) {
		 cancel();
	}

	private final void onModeChanged(ActionEvent e) {
		// The mode is read fresh from the combo box so that updateVisibility sees the new
		// selection.
		this.mode = (EntryMode) modeBox.getSelectedItem();
		updateVisibility();
	}

	private final void onCancel(ActionEvent e) {
		cancel();
	}

	private final void onConfirm(ActionEvent e) {
		confirm();
	}

	/*
	 * Swing stuff follows...
	 */

	JTextField keyField;
	private JPanel typePanel;
	private HeaderPanel infoPanel;
	private JPanel buttonPanel;
	private JPanel formPanel;
	private JPanel keyPanel;
	private JPanel queryPanel;
	private JComboBox<EntryMode> modeBox;
	JButton okButton;

	/**
	 * Instance field initializers run before the constructor body, so this listener already exists
	 * when configureWindow registers it.
	 */
	ActionListener escapeAction = this::onEscape;
	private JTextField serverField;
	private JTextField portField;
	/**
	 * The static initializer fills this table with 59 entries, and the whole class indexes into
	 * it.
	 */
	private static final String[] strings;
	private static final String decodedText;

	static {
		// Decodes the string table: two encoded sources, each a sequence of
		// length-prefixed chunks XORed with a mask and a 7-entry key.
		String[] table = new String[59];
		int index = 0;
		String source = "";
		int sourceLength = source.length();
		char chunkSize = 4 * 7;
		// pos starts one before the chunk because the loop increments it before each substring.
		int pos = -1;
		int mask = 89;
		boolean lastPart = false;
		while (true) {
			pos += 1;
			String chunk = source.substring(pos, pos + chunkSize);
			char[] deciphered = chunk.toCharArray();
			int k = 0;
			do {
				int key;
				switch (k % 7) {
				case 0:
					key = 71;
					break;
				case 1:
					key = 1;
					break;
				case 2:
					key = 23;
					break;
				case 3:
					key = 124;
					break;
				case 4:
					key = 60;
					break;
				case 5:
					key = 99;
					break;
				default:
					key = 108;
					break;
				}
				// Each character is XORed with the mask combined with the key for its position
				// modulo 7, so applying the same step again would restore it.
				deciphered[k] = (char) (deciphered[k] ^ (mask ^ key));
				k += 1;
			} while (k < deciphered.length);
			table[index++] = new String(deciphered).intern();
			pos += chunkSize;
			// The character just after a chunk gives the length of the next chunk. When the first
			// source runs out, the second source is loaded with its own mask and starting length,
			// and running out of that one ends the loop.
			if (pos < sourceLength) {
				chunkSize = source.charAt(pos);
				continue;
			}
			if (lastPart) {
				break;
			}
			lastPart = true;
			source = "";
			sourceLength = source.length();
			chunkSize = '-';
			pos = -1;
			mask = 15;
		}
		strings = table;
		// decodedText holds table entry 42.
		decodedText = strings[42];
	}
}
