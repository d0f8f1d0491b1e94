/*
 * Modal dialog that lets the user pick one of two activation modes with a pair of radio buttons,
 * and shows in a styled text pane which features are enabled and which are disabled. The
 * constructor builds every component from entries of a string table decoded once when the class
 * loads. Clicking either radio button rebuilds the feature log. The run button, which is also the
 * default button, calls confirm to record result 0 and the chosen mode. The cancel button and
 * Escape call cancel, which records result 2 and keeps the mode passed in, so a caller reads
 * getResult and getMode after the modal dialog closes.
 */
package unnamed;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.KeyStroke;
import javax.swing.border.EtchedBorder;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;

import net.miginfocom.swing.MigLayout;

/**
 * Mode selection dialog.
 *
 */
public class ModeSelectDialog extends JDialog {

	private static final long serialVersionUID = -1385175209613859822L;

	/**
	 * Filled by decodeStrings during class initialization, so the constructor and methods can
	 * index it; each entry is picked by a fixed index.
	 */
	private static final String[] strings = ModeSelectDialog.decodeStrings();

	public Style normalStyle, codeStyle, errorStyle;

	JRadioButton standardRadio, advancedRadio;

	private JPanel footerPanel, modePanel;
	private HeaderPanel banner;
	private JButton runButton;

	/**
	 * 2 is the cancel value, so a dialog closed without confirming reports the cancelled result;
	 * only confirm sets 0.
	 */
	public int result = 2;

	private final ButtonGroup modeGroup = new ButtonGroup();

	public String input = "";

	/**
	 * Starts from the constructor's state argument and changes only when confirm runs.
	 */
	private ActivationState mode = ActivationState.UNDEFINED;

	ActionListener escapeListener = this::onEscape;

	private JTextPane logPane;
	private JScrollPane logScroll;

	/**
	 * Create the dialog.
	 *
	 * @param owner
	 */
	public ModeSelectDialog(JDialog owner, ActivationState state) {
		super(owner, Dialog.ModalityType.APPLICATION_MODAL);

		// Key binding for ESC button.
		KeyStroke keyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
		// WHEN_IN_FOCUSED_WINDOW delivers Escape to onEscape whichever child component holds
		// focus.
		rootPane.registerKeyboardAction(escapeListener, keyStroke,
				JComponent.WHEN_IN_FOCUSED_WINDOW);

		this.setIconImage(Toolkit.getDefaultToolkit()
				.getImage(ModeSelectDialog.class
						.getResource(ModeSelectDialog.strings[0x24])));

		mode = state;
		this.addWindowListener(new DialogCloseListener(this, state));

		setTitle(ModeSelectDialog.strings[0x25]);

		setSize(380, 407);

		getContentPane().setLayout(
				new MigLayout("", ModeSelectDialog.strings[0x8],
						ModeSelectDialog.strings[0x13]));

		banner = new HeaderPanel(false);
		getContentPane().add(banner, ModeSelectDialog.strings[0x26]);

		modePanel = new JPanel();
		modePanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
		getContentPane().add(modePanel, ModeSelectDialog.strings[1]);
		modePanel.setLayout(new MigLayout("", ModeSelectDialog.strings[3],
				ModeSelectDialog.strings[0x1D]));

		standardRadio = new JRadioButton(ModeSelectDialog.strings[0x1C]);
		standardRadio.setFont(new Font(ModeSelectDialog.strings[9], Font.PLAIN,
				12));
		boolean oldMode = Config.getFlag();

		standardRadio.addActionListener(e -> ModeSelectDialog.this.refreshLog());

		modeGroup.add(standardRadio);
		// Standard is preselected, so confirming without touching the radios yields EDFSTANDARD;
		// setSelected fires no action event, so the log keeps its initial text until a radio is
		// clicked.
		standardRadio.setSelected(true);
		modePanel.add(standardRadio, ModeSelectDialog.strings[0]);

		advancedRadio = new JRadioButton(ModeSelectDialog.strings[0x15]);
		advancedRadio.setFont(new Font(ModeSelectDialog.strings[5], Font.PLAIN,
				12));

		advancedRadio.addActionListener(e -> ModeSelectDialog.this.refreshLog());

		modeGroup.add(advancedRadio);
		modePanel.add(advancedRadio, ModeSelectDialog.strings[0x1F]);

		footerPanel = new JPanel();
		footerPanel.setBorder(null);

		getContentPane().add(footerPanel, ModeSelectDialog.strings[0x29]);
		footerPanel.setLayout(new MigLayout(ModeSelectDialog.strings[0x19],
				ModeSelectDialog.strings[0xE], ModeSelectDialog.strings[0xB]));

		JPanel mainButtonPanel = new JPanel();
		footerPanel.add(mainButtonPanel, ModeSelectDialog.strings[0xA]);
		mainButtonPanel.setLayout(new MigLayout(ModeSelectDialog.strings[0x1B],
				ModeSelectDialog.strings[7], ModeSelectDialog.strings[0x28]));

		JButton cancelButton = new JButton(ModeSelectDialog.strings[0x11]);
		cancelButton.setActionCommand(ModeSelectDialog.strings[0x12]);
		cancelButton.setIcon(IconLoader.getIcon(ModeSelectDialog.strings[0xC],
				ModeSelectDialog.strings[0x1E], 16));

		cancelButton.addActionListener(e -> cancel());

		mainButtonPanel.add(cancelButton, ModeSelectDialog.strings[0x18]);

		runButton = new JButton(ModeSelectDialog.strings[0x10]);
		runButton.setFont(new Font(ModeSelectDialog.strings[5], Font.BOLD, 11));
		runButton.setActionCommand(ModeSelectDialog.strings[0x14]);
		runButton.setIcon(IconLoader.getIcon(ModeSelectDialog.strings[4],
				ModeSelectDialog.strings[0x27], 16));

		runButton.addActionListener(e -> ModeSelectDialog.this.confirm());

		// Pressing Enter in the dialog triggers confirm through the default button.
		getRootPane().setDefaultButton(runButton);

		mainButtonPanel.add(runButton, ModeSelectDialog.strings[2]);

		logScroll = new JScrollPane();
		getContentPane().add(logScroll, ModeSelectDialog.strings[0x16]);

		logPane = new JTextPane();

		logScroll.setViewportView(logPane);

		logPane.setText(ModeSelectDialog.strings[0x21]);

		// pack resizes the window to its preferred layout size, replacing the earlier setSize, and
		// must run before setLocationRelativeTo so centering uses the final size.
		pack();

		setLocationRelativeTo(owner);

		// Styles chain: codeStyle inherits normalStyle and overrides the font family, and
		// errorStyle inherits codeStyle and adds red text, so a change to an ancestor shows
		// through in its descendants.
		normalStyle = logPane.getStyle(ModeSelectDialog.strings[0xF]);
		codeStyle = logPane.addStyle(ModeSelectDialog.strings[0x17],
				normalStyle);
		StyleConstants.setFontFamily(codeStyle, ModeSelectDialog.strings[0x6]);
		errorStyle = logPane.addStyle(ModeSelectDialog.strings[0x22],
				codeStyle);
		StyleConstants.setForeground(errorStyle, Color.RED);

		if (!oldMode)
			Checks.setState(!Checks.getState());

	}

	/**
	 * Refresh the log display.
	 *
	 */
	final void refreshLog() {
		// Clears the whole document before rebuilding it, so repeated radio clicks don't pile up
		// text; a failed removal is only logged at debug level and the rebuild continues.
		final Document styledDoc = logPane.getDocument();
		try {
			styledDoc.remove(0, styledDoc.getLength());
		} catch (BadLocationException e) {
			Log.logger.debug(Log.formatException(e));
		}

		appendLog(ModeSelectDialog.strings[0x1A]);
		appendLog(ModeSelectDialog.strings[0x2A]);

		// Two passes over Feature.values keep enum order within each list: enabled names under the
		// first heading, then a blank line, then disabled names under the second.
		for (Feature f : Feature.values()) {
			if (f.isEnabled())
				appendLog(f.getDisplayName() + "\n");
		}

		appendLog("\n");
		appendLog(ModeSelectDialog.strings[0x23]);
		appendLog(ModeSelectDialog.strings[0x20]);

		for (Feature f : Feature.values()) {
			if (!f.isEnabled())
				appendLog(f.getDisplayName() + "\n");
		}

		runButton.setEnabled(true);

	}

	/**
	 * Appends at the end by moving the caret there and replacing the empty selection, then scrolls
	 * to the new end; modelToView can return null before the pane is laid out, so the scroll is
	 * skipped in that case.
	 */
	public void appendLog(String text) {
		try {
			final Document styledDoc = logPane.getDocument();
			logPane.setCaretPosition(styledDoc.getLength());
			logPane.replaceSelection(text);
			Rectangle visibleRect = logPane
					.modelToView(styledDoc.getLength());
			if (visibleRect != null)
				logPane.scrollRectToVisible(visibleRect);
		} catch (BadLocationException e) {
			System.out.println(ModeSelectDialog.strings[0xD] + e);
		}
	}

	/**
	 * Accept mode.
	 */
	private void confirm() {
		// 0 marks acceptance for getResult.
		result = 0;
		setVisible(false);

		input = "";
		// Mode follows the radio selection: standard gives EDFSTANDARD, anything else EDFAVANCEE.
		mode = standardRadio.isSelected() ? ActivationState.EDFSTANDARD
				: ActivationState.EDFAVANCEE;

	}

	/**
	 * Cancel mode selection.
	 */
	final void cancel() {
		// Leaves mode untouched, so getMode still returns the state passed to the constructor.
		result = 2;
		setVisible(false);
	}

	public int getResult() {
		return result;
	}

	public ActivationState getMode() {
		return mode;
	}

	private void onEscape(ActionEvent e) {
		cancel();
	}

	/**
	 * Decodes the string table from two segments of length-prefixed chunks.
	 */
	private static String[] decodeStrings() {
		// The table holds 43 entries: the first segment fills from index 0 and returns the next
		// free index, and the second segment continues from there.
		String[] decoded = new String[43];
		int count = decodeSegment("", 89, decoded, 0);
		decodeSegment("", 99, decoded, count);
		return decoded;
	}

	/**
	 * Decodes one segment: each chunk is followed by the length of the next
	 * one, and each character is XOR-ed with the key and a rotating mask.
	 */
	private static int decodeSegment(String data, int key, String[] target,
			int index) {
		int length = data.length();
		// The first chunk's length is fixed at 28; each later length is read from the character
		// just after the previous chunk, and that character is skipped before decoding resumes.
		int chunkLength = '\u001c';
		int pos = 0;
		while (true) {
			char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
			for (int i = 0; i < chars.length; i++) {
				int m = 0;
				// The mask is chosen by the position inside the chunk modulo 7 and restarts with
				// each chunk; for example, with key 89 the character at i = 8 uses m = 44 and is
				// XOR-ed with 89 ^ 44 = 117.
				switch (i % 7) {
				case 0:
					m = 99;
					break;
				case 1:
					m = 44;
					break;
				case 2:
					m = 59;
					break;
				case 3:
					m = 106;
					break;
				case 4:
					m = 62;
					break;
				case 5:
					m = 20;
					break;
				default:
					m = 96;
				}
				chars[i] = (char) (chars[i] ^ (key ^ m));
			}
			target[index++] = new String(chars).intern();
			pos += chunkLength;
			// Returns the index after the last entry written once the read position reaches the
			// end of the data.
			if (pos >= length)
				return index;
			chunkLength = data.charAt(pos);
			pos++;
		}
	}
}
