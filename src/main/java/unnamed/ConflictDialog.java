package unnamed;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

import net.miginfocom.swing.MigLayout;

/**
 * Simple dialog to request overwrite confirmation.
 * 
 */
public class ConflictDialog extends JDialog {

	public void setMessage(String title, String text) {
		messageLabel.setText(Messages.get(strings[17], title));
	}

	public OverwriteChoice getChoice() {
		return choice;
	}
	
	OverwriteChoice choice = OverwriteChoice.NOTHING;
	private JLabel messageLabel;
	
	ActionListener escapeAction = (e) -> { dispatchEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSING)); };

	/**
	 * Create the dialog.
	 */
	public ConflictDialog(Frame owner, String title, String text) {
		super(owner, "", true);
		init(title, text);
	}
	private final JPanel contentPanel = new JPanel();

	private static final String[] strings;

	// Decodes the string table: each segment is XORed with the blob key and a rotating mask.
	static {
		String[] decoded = new String[37];
		int count = 0;
		String data = "";
		int dataLength = "".length();
		char segmentLength = '\u001f';
		int offset = -1;
		int key = 28;
		boolean lastBlob = false;
		while (true) {
			offset++;
			char[] chars = data.substring(offset, offset + segmentLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
					case 0:
						mask = 37;
						break;
					case 1:
						mask = 51;
						break;
					case 2:
						mask = 11;
						break;
					case 3:
						mask = 86;
						break;
					case 4:
						mask = 78;
						break;
					case 5:
						mask = 105;
						break;
					default:
						mask = 3;
						break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((offset += segmentLength) < dataLength) {
				segmentLength = data.charAt(offset);
				continue;
			}
			if (lastBlob) {
				strings = decoded;
				break;
			}
			data = "";
			dataLength = "".length();
			segmentLength = '\u000e';
			offset = -1;
			key = 19;
			lastBlob = true;
		}
	}

	public void init(String title, String text) {

		KeyStroke escape = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
		rootPane.registerKeyboardAction(escapeAction, escape, JComponent.WHEN_FOCUSED);

		setType(Type.UTILITY);
		setModalityType(Dialog.ModalityType.APPLICATION_MODAL);
		Settings3[] settings = SettingsStore.getAll();
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		setTitle(Messages.get(strings[14]));
		setModal(true);
		setBounds(100, 100, 447, 357);
		getContentPane().setLayout(new BorderLayout());
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		getContentPane().add(contentPanel, strings[11]);
		contentPanel.setLayout(new MigLayout("", strings[1], strings[33]));
		{
			messageLabel = new JLabel(Messages.get(strings[10], title, text));
			messageLabel.setFont(new Font(strings[34], Font.BOLD, 11));
			contentPanel.add(messageLabel, strings[15]);
		}
		{
			JLabel pathLabel = new JLabel(Messages.get(strings[16]));
			contentPanel.add(pathLabel, strings[24]);
		}
		{
			JLabel lblNewLabel = new JLabel(Messages.get(strings[6]));
			lblNewLabel.setFont(new Font(strings[21], Font.BOLD, 11));
			contentPanel.add(lblNewLabel, strings[20]);
			{
				JButton skipFileButton = new JButton(Messages.get(strings[3]));
				skipFileButton.setHorizontalAlignment(SwingConstants.LEFT);
				skipFileButton.setIcon(IconLoader.getIcon(strings[36], strings[27], 32));
				contentPanel.add(skipFileButton, strings[25]);
				skipFileButton.addActionListener((e) -> { choice = OverwriteChoice.SKIP; dispose(); }  );
			}
			{
				JButton replaceFileButton = new JButton(Messages.get(strings[2]));
				replaceFileButton.setHorizontalAlignment(SwingConstants.LEFT);
				replaceFileButton.setIcon(IconLoader.getIcon(strings[23], strings[30], 32));
				contentPanel.add(replaceFileButton, strings[12]);
				replaceFileButton.addActionListener((e) -> { choice = OverwriteChoice.REPLACE; dispose(); }  );
			}
			{
				JLabel lblExtractAllArchives = new JLabel(Messages.get(strings[13]));
				lblExtractAllArchives.setFont(new Font(strings[21], Font.BOLD, 11));
				contentPanel.add(lblExtractAllArchives, strings[8]);
			}
			{
				JButton skipAllButton = new JButton(Messages.get(strings[0]));
				skipAllButton.setHorizontalAlignment(SwingConstants.LEFT);
				skipAllButton.setIcon(IconLoader.getIcon(strings[23], strings[26], 32));
				contentPanel.add(skipAllButton, strings[22]);
				skipAllButton.addActionListener((e) -> { choice = OverwriteChoice.SKIPALL; dispose(); }  );
			}
			{
				JButton replaceAllButton = new JButton(Messages.get(strings[5]));
				replaceAllButton.setHorizontalAlignment(SwingConstants.LEFT);
				replaceAllButton.setIcon(IconLoader.getIcon(strings[23], strings[31], 32));
				contentPanel.add(replaceAllButton, strings[35]);
				replaceAllButton.addActionListener((e) -> { choice = OverwriteChoice.REPLACEALL; dispose(); }  );
			}
		}
		{
			JPanel buttonPane = new JPanel();
			getContentPane().add(buttonPane, strings[19]);
			{
				JButton cancelButton = new JButton(Messages.get(strings[28]));
				cancelButton.setIcon(IconLoader.getIcon(strings[29], strings[9], 32));
				cancelButton.addActionListener((e) -> { choice = OverwriteChoice.CANCEL; dispose(); }  );
				buttonPane.setLayout(new MigLayout("", strings[7], strings[32]));
				cancelButton.setActionCommand(strings[18]);
				buttonPane.add(cancelButton, strings[4]);
			}
		}

		addWindowListener(new DialogCloser(this));

		pack();

		if (settings != null)
			Settings3.setFlag(!Settings3.isFlagSet());
	}
}
