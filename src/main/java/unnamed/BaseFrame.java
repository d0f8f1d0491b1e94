/*
 * A Swing frame base class whose window is built from optional top, middle and bottom MigLayout
 * panels, chosen by bit flags passed to the constructor. Panels appear only after build() is
 * called, which creates the content pane and then builds each flagged panel in top, middle, bottom
 * order. Subclasses fill panels and react to buttons through the empty hook methods, which are
 * called after a panel is attached or before the frame hides. All visible texts and layout
 * constraints come from the static labels table, filled once when the class loads.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

import net.miginfocom.swing.MigLayout;

public class BaseFrame extends JFrame implements KeyHandler, MouseListener {

	public static void main(String[] args) {
		// Launcher runs later on the AWT event dispatch thread, not on the main thread.
		EventQueue.invokeLater(new Launcher());
	}

	protected JPanel mainPanel;
	/**
	 * Stays null unless something else assigns it, so callers of getContent must handle null.
	 */
	protected Application2 content = null;

	public Application2 getContent() {
		return this.content;
	}

	protected JPanel topPanel = new JPanel();

	public JPanel getTopPanel() {
		return this.topPanel;
	}

	protected JPanel middlePanel = new JPanel();

	public JPanel getMiddlePanel() {
		return this.middlePanel;
	}

	protected JPanel bottomPanel = new JPanel();

	public JPanel getBottomPanel() {
		return this.bottomPanel;
	}

	/**
	 * Distinct bits combine with OR, e.g. FLAG_TOP | FLAG_BOTTOM = 5 builds the top and bottom
	 * panels but not the middle one.
	 */
	public static final byte FLAG_TOP = 1;
	public static final byte FLAG_MIDDLE = 1 << 1;
	public static final byte FLAG_BOTTOM = 1 << 2;

	protected byte flags = 0;

	/**
	 * Tests one bit with AND; for flags 5, FLAG_MIDDLE (2) gives 5 & 2 = 0, so false.
	 */
	protected boolean hasFlag(byte flag) {
		return ((flags & flag) != 0);
	}

	/**
	 * Stores the flags and registers the focus listener but creates no panels; callers must still
	 * call build().
	 */
	public BaseFrame(String title, byte flags) {

		this.setTitle(title);
		this.setBounds(100, 100, 450, 300);
		this.setPreferredSize(new Dimension(700, 700));
		this.flags = flags;
		this.setupFocusListener();
	}

	/**
	 * Each call installs a new main panel as the content pane, and the build methods below add
	 * their panels to it, so mainPanel must be set first.
	 */
	public void build() {

		this.mainPanel = new JPanel();
		this.mainPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		this.setContentPane(this.mainPanel);
		this.mainPanel.setLayout(new MigLayout("", labels[5], labels[22]));

		if (hasFlag(BaseFrame.FLAG_TOP))
			this.buildTopPanel();

		if (hasFlag(BaseFrame.FLAG_MIDDLE))
			this.buildMiddlePanel();

		if (hasFlag(BaseFrame.FLAG_BOTTOM))
			this.buildBottomPanel();

	}

	protected void buildTopPanel() {
		this.topPanel.setLayout(new MigLayout("", labels[5], labels[15]));
		this.mainPanel.add(this.topPanel, labels[21]);

		// The hook runs after the panel has its layout and is attached, so overrides can add
		// components directly.
		this.onTopPanelBuilt();

	}

	protected void onTopPanelBuilt() {
	}

	protected void buildMiddlePanel() {
		this.middlePanel.setLayout(new MigLayout("", labels[3], labels[8]));
		this.mainPanel.add(this.middlePanel, labels[14]);

		this.onMiddlePanelBuilt();

	}

	protected void onMiddlePanelBuilt() {
	}

	/**
	 * Adds OK and Cancel through buildButtons, then the select button, so the select button is
	 * added last.
	 */
	protected void buildBottomPanel() {
		this.bottomPanel.setLayout(new MigLayout("", labels[9], labels[2]));
		this.mainPanel.add(this.bottomPanel, labels[0]);
		this.buildButtons();
		this.addSelectButton();
	}

	/**
	 * Overriding this changes which standard buttons appear; the select button is still added by
	 * buildBottomPanel.
	 */
	protected void buildButtons() {
		this.addOkButton();
		this.addCancelButton();
	}

	protected JButton okButton;

	private void addOkButton() {
		this.okButton = new JButton(labels[12]);
		// The subclass hook runs first, then the frame is only hidden, not disposed, so it can be
		// shown again.
		this.okButton.addActionListener(e -> {
			this.onOk();
			this.setVisible(false);
		});
		this.bottomPanel.add(this.okButton, labels[19]);
	}

	protected void onOk() {
	}

	protected JButton cancelButton;

	protected void addCancelButton() {
		this.cancelButton = new JButton(labels[6]);
		this.cancelButton.addActionListener(e -> {
			this.onCancel();
			this.setVisible(false);
		});
		this.bottomPanel.add(this.cancelButton, labels[17]);
	}

	protected void onCancel() {
	}

	/**
	 * Builds the select button through ButtonFactory with the same label for all four texts, a
	 * 32-pixel image size, a listener bound to this frame, and Messages carrying buildTitle(); it
	 * starts unselected.
	 */
	private void addSelectButton() {
		final String iconPathA = "";
		final String iconPathB = "";
		final int imageSize = 32;
		final String name = labels[1];
		final String tooltip = labels[18];
		final String textA = name;
		final String textB = name;
		final String textC = name;
		final String textD = name;
		final String buttonsPath = null;
		final Messages selectMessagesForButton = null;
		Messages messages = new Messages(selectMessagesForButton, buildTitle());
		final boolean isSelected = false;
		ActionHandler2 listener = new ActionHandler2(this, "");
		JButton button = ButtonFactory.create(null, textA, textB, textC, textD, tooltip, buttonsPath, listener,
				messages, imageSize);
		button.setSelected(isSelected);
		this.bottomPanel.add(button, labels[4]);
	}

	/**
	 * Concatenates labels 16 and 20, then labels 13, 7 and 11 only when label 7 is non-null, then
	 * label 10.
	 */
	public String buildTitle() {
		String specialText = labels[7];
		String title = labels[16] + labels[20];
		if (specialText != null) {
			title += labels[13] + specialText + labels[11];
		}
		title += labels[10];
		return title;
	}

	private void setupFocusListener() {
		this.addWindowFocusListener(new FocusHandler2(this));
	}

	/**
	 * Reports every key as handled; the Control case does nothing.
	 */
	@Override
	public boolean handleKey(KeyEvent e) {
		switch (e.getKeyCode()) {
		case KeyEvent.VK_CONTROL:
			break;
		}
		return true;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
	}

	@Override
	public void mouseEntered(MouseEvent e) {

	}

	@Override
	public void mouseExited(MouseEvent e) {

	}

	@Override
	public void mousePressed(MouseEvent e) {

	}

	@Override
	public void mouseReleased(MouseEvent e) {

	}

	/**
	 * Static and shared by all frames; the class initializer sets it to a three-element array of
	 * nulls.
	 */
	private static String[] sharedStrings;

	public static void setSharedStrings(String[] strings) {
		sharedStrings = strings;
	}

	public static String[] getSharedStrings() {
		return sharedStrings;
	}

	private static final String[] labels;
	static {
		// Decodes the label table: two blocks of length-prefixed entries, each block with its own seed
		String[] result = new String[23];
		int arrayIndexSibling = 0;
		setSharedStrings(new String[3]);
		// Both blocks write into the same result array, and the running index continues across
		// blocks, so the second block's entries follow the first.
		for (int block = 0; block < 2; block++) {
			String input = block == 0 ? "" : "";
			int seed1 = block == 0 ? 78 : 63;
			int keyLength = block == 0 ? 27 : 13;
			int l = input.length();
			int k = -1;
			// The k++ at the top steps past the length character read at the end of the previous
			// pass, so each entry starts just after its length prefix.
			do {
				k++;
				char[] cArray = input.substring(k, k + keyLength).toCharArray();
				int j = 0;
				do {
					int keyC;
					// The key cycles over seven constants by position within the entry, e.g. j = 8
					// selects case 1.
					switch (j % 7) {
					case 0:
						keyC = 0xe;
						break;
					case 1:
						keyC = 0x3b;
						break;
					case 2:
						keyC = 0x9;
						break;
					case 3:
						keyC = 0x56;
						break;
					case 4:
						keyC = 0x55;
						break;
					case 5:
						keyC = 0x2f;
						break;
					default:
						keyC = 0x2;
						break;
					}
					// Each character is XORed with the block seed combined with the cycling key,
					// so applying the same step twice restores the input.
					cArray[j] = (char) (cArray[j] ^ (seed1 ^ keyC));
					j++;
				} while (j < cArray.length);
				result[arrayIndexSibling++] = new String(cArray).intern();
				// Moves k onto the next entry's length prefix; the loop ends once that position
				// passes the end of the input.
				k += keyLength;
				if (k < l)
					keyLength = input.charAt(k);
			} while (k < l);
		}
		labels = result;
	}

}
