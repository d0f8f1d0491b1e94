/*
 * Small undecorated, non-resizable window with a text label above an indeterminate progress bar,
 * for showing that work is under way. The constructor lays out and packs the components, then
 * centers the window on its owner, while the title and label text come from a two-entry string
 * table decoded when the class loads.
 */
package unnamed;

import java.awt.Frame;

import javax.swing.GroupLayout;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.WindowConstants;

/**
 * Minimal progress dialog.
 */
public class ProgressDialog2 extends JDialog {

	private static final long serialVersionUID = 1L;
	private JLabel messageLabel;
	private JProgressBar progressBar;
	private static final String[] strings = ProgressDialog2.decodeStrings();

	public ProgressDialog2(Frame owner, boolean modal) {
		super(owner, modal);
		// initComponents runs first so the window already has its packed size when
		// setLocationRelativeTo centers it.
		initComponents();
		setLocationRelativeTo(owner);
	}

	private void initComponents() {
		progressBar = new JProgressBar();
		messageLabel = new JLabel();

		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		setTitle(ProgressDialog2.strings[1]);
		setResizable(false);
		// Decoration can only be changed before the window becomes displayable, which the pack
		// call at the end brings about.
		setUndecorated(true);
		// This later call replaces DISPOSE_ON_CLOSE, so window close requests are ignored and the
		// dialog goes away only when code hides or disposes it.
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);

		// Indeterminate mode animates without a value, so callers need not push progress updates.
		progressBar.setIndeterminate(true);

		messageLabel.setText(ProgressDialog2.strings[0]);

		GroupLayout layout = new GroupLayout(getContentPane());
		getContentPane().setLayout(layout);
		// Horizontal: the bar is fixed at 352 pixels and pushed right by a flexible leading gap,
		// and the label starts 155 pixels from the left edge.
		layout.setHorizontalGroup(layout.createParallelGroup(
				GroupLayout.Alignment.LEADING).addGroup(
						GroupLayout.Alignment.TRAILING,
						layout.createSequentialGroup()
						.addContainerGap(-1, Short.MAX_VALUE).addComponent(
								progressBar, GroupLayout.PREFERRED_SIZE, 352,
								GroupLayout.PREFERRED_SIZE).addContainerGap())
								.addGroup(
										layout.createSequentialGroup()
										.addGap(155, 155, 155).addComponent(
												messageLabel).addContainerGap()));
		// Vertical: a 19-pixel top gap, the label, an 18-pixel gap, then the bar at a fixed
		// 25-pixel height.
		layout.setVerticalGroup(layout.createParallelGroup(
				GroupLayout.Alignment.LEADING).addGroup(
						GroupLayout.Alignment.TRAILING,
						layout.createSequentialGroup().addGap(19, 19, 19)
						.addComponent(messageLabel).addGap(18, 18, 18)
						.addComponent(progressBar,
								GroupLayout.PREFERRED_SIZE, 25,
								GroupLayout.PREFERRED_SIZE).addContainerGap()));

		pack();
	}

	/**
	 * Decodes the string table: each chunk is followed by the length of the
	 * next one, and each character is XOR-ed with a key and a rotating mask.
	 */
	private static String[] decodeStrings() {
		String[] decoded = new String[2];
		int index = 0;
		String data = "";
		int length = data.length();
		// The first chunk is 13 characters long; each following length is read from the character
		// after a chunk, and each character is XOR-ed with 117 and a mask chosen by its position
		// modulo 7.
		int chunkLength = '\r';
		int pos = 0;
		while (true) {
			char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
			for (int i = 0; i < chars.length; i++) {
				int m = 0;
				switch (i % 7) {
				case 0:
					m = 3;
					break;
				case 1:
					m = 89;
					break;
				case 2:
					m = 67;
					break;
				case 3:
					m = 101;
					break;
				case 4:
					m = 86;
					break;
				case 5:
					m = 100;
					break;
				default:
					m = 118;
				}
				chars[i] = (char) (chars[i] ^ (117 ^ m));
			}
			decoded[index++] = new String(chars).intern();
			pos += chunkLength;
			// Returns the table once the read position reaches the end of the data.
			if (pos >= length)
				return decoded;
			chunkLength = data.charAt(pos);
			pos++;
		}
	}
}
