package unnamed;

import java.awt.Component;
import java.awt.Font;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;

import net.miginfocom.swing.MigLayout;

public class PasswordDialog extends JDialog {
   // VARIABLES ~
	private static final long	serialVersionUID	= 1L;
	private final JPanel contentPanel = new JPanel();
	JPasswordField	passwordField;
	private Component	parent;
	private int maxLength = 8;
	private final char echoChar = '•';
	ActionListener escapeAction = e -> {
		passwordField.setText("");
		close();
	};


	/**
	 * Get password access method
	 *
	 * @return String of the password
	 */
	public String getPassword() {
		return String.valueOf(passwordField.getPassword());
	}

	// FUNCTIONS ~
	// @formatter:off
	private static final String[] STRINGS;
	static {
		String[] table = new String[34];
		int count = 0;
		String data = "";
		int dataLength = data.length();
		char segmentLength = '\u000e';
		int position = -1;
		nextSegment: while (true) {
			int key = 16;
			position++;
			String segment = data.substring(position, position + segmentLength);
			boolean secondPart = false;
			while (true) {
				char[] chars = segment.toCharArray();
				int index = 0;
				do {
					int mask;
					switch (index % 7) {
						case 0: mask = 44; break;
						case 1: mask = 13; break;
						case 2: mask = 29; break;
						case 3: mask = 81; break;
						case 4: mask = 81; break;
						case 5: mask = 112; break;
						default: mask = 109; break;
					}
					chars[index] = (char) (chars[index] ^ (key ^ mask));
					index++;
				} while (index < chars.length);
				table[count++] = new String(chars).intern();
				position += segmentLength;
				if (secondPart) {
					if (position >= dataLength) {
						STRINGS = table;
						break nextSegment;
					}
					segmentLength = data.charAt(position);
				} else {
					if (position < dataLength) {
						segmentLength = data.charAt(position);
						continue nextSegment;
					}
					// first part done, switch to the second encoded block
					data = "";
					dataLength = data.length();
					segmentLength = '\r';
					position = -1;
				}
				key = 98;
				position++;
				segment = data.substring(position, position + segmentLength);
				secondPart = true;
			}
		}
	}

	/**
	 * Launch the application.
	 */
	public static void main(String[] args) {
		try {
			PasswordDialog dialog = new PasswordDialog(null);
			dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
			final String password = dialog.promptPassword();
			JOptionPane.showMessageDialog(null, STRINGS[4] + password, STRINGS[9], JOptionPane.INFORMATION_MESSAGE);
		} catch (Exception e) {
			Log.logger.debug(Log.stackTrace(e));
		}
	}

	// CONSTRUCTOR ~
	/**
	 * Create the dialog.
	 */
	public PasswordDialog(Window parentIn) {
		super(parentIn, ModalityType.APPLICATION_MODAL);

		boolean flag=Config.getFlag();
		setTitle(STRINGS[17]);
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		parent = parentIn;
		setType(Type.UTILITY);
		setResizable(false);
		
		// @formatter:off
		//Register escape key
		KeyStroke escapeKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
		getRootPane().registerKeyboardAction(escapeAction, escapeKeyStroke, JComponent.WHEN_IN_FOCUSED_WINDOW);

		addWindowListener(new WindowCloser2(this));
		getContentPane().setLayout(new java.awt.BorderLayout());
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		getContentPane().add(contentPanel, STRINGS[30]);
		
		contentPanel.setLayout(new MigLayout("", STRINGS[31], STRINGS[7]));
		
		JLabel lblPleaseEnterYour = new JLabel("");
		lblPleaseEnterYour.setIcon(IconLoader.getIcon(STRINGS[1], STRINGS[8], 24));
		contentPanel.add(lblPleaseEnterYour, STRINGS[5]);
		
		JLabel lblMasterPassword = new JLabel(STRINGS[25]);
		boolean savedFlag=flag;
		lblMasterPassword.setFont(new Font(STRINGS[28], Font.BOLD, 16));
		contentPanel.add(lblMasterPassword, STRINGS[14]);
		
		JButton btnShowPassword = new JButton("");
		btnShowPassword.addMouseListener(new ClickListener(this));
		contentPanel.add(btnShowPassword, STRINGS[29]);
		btnShowPassword.setContentAreaFilled(false);
		btnShowPassword.setBorder(null);
		btnShowPassword.setIcon(IconLoader.getIcon(STRINGS[21], STRINGS[2], 24));
		btnShowPassword.setPressedIcon(IconLoader.getIcon(STRINGS[21], STRINGS[22], 24));
		
		JPanel passwordPanel = new JPanel();
		contentPanel.add(passwordPanel, STRINGS[24]);
		passwordPanel.setLayout(new MigLayout(STRINGS[20], STRINGS[6], STRINGS[27]));
		
		passwordField = new JPasswordField();
		passwordField.setEchoChar(echoChar);
		passwordField.setText("");
		passwordField.addActionListener(e -> close());
		passwordField.setHorizontalAlignment(SwingConstants.CENTER);
		passwordField.setFont(new Font(STRINGS[0], Font.BOLD, 40));
		passwordField.setText("");
		ComponentUtil.addChangeListener(passwordField, this::truncateInput);
		passwordPanel.add(passwordField, STRINGS[15]);
		passwordField.setColumns(10);
		{
			JPanel buttonPane = new JPanel();
			getContentPane().add(buttonPane, STRINGS[26]);
			buttonPane.setLayout(new MigLayout("",STRINGS[3],STRINGS[23]));
			{
				JButton cancelButton = new JButton(STRINGS[16]);
				cancelButton.addActionListener(e -> {
					passwordField.setText("");
					close();
				});
				cancelButton.setActionCommand(STRINGS[12]);
				cancelButton.setIcon(IconLoader.getIcon(STRINGS[21], STRINGS[33], 16));
				buttonPane.add(cancelButton, STRINGS[11]);
			}
			{
				JButton okButton = new JButton(STRINGS[13]);
				okButton.addActionListener(e -> close());
				okButton.setFont(new Font(STRINGS[18], Font.BOLD, 14));
				okButton.setActionCommand(STRINGS[10]);
				okButton.setIcon(IconLoader.getIcon(STRINGS[21], STRINGS[19], 16));
				buttonPane.add(okButton, STRINGS[32]);
				getRootPane().setDefaultButton(okButton);
			}
		}
		
		passwordField.setText("");
		pack();
		if(!Checks.isFlagLocked())Config.setFlag(!savedFlag);
		// @formatter:on
	}

	/**
	 * Trims the text field to the maximum allowed length
	 *
	 * @param e The event that triggered this method
	 */
	private void truncateInput(ChangeEvent e) {
		JTextField textField = (JTextField)e.getSource();
		if (textField != null) {
			String text = textField.getText();
			if (text.length() > maxLength) {
				textField.setText(text.substring(0, maxLength));
			}
		}
	}

	/**
	 * Sets the prompt visible and returns the password entered
	 *
	 * @return The password entered by the user
	 */
	public String promptPassword() {
		setLocationRelativeTo(parent);
		this.setVisible(true);
		return getPassword();
	}

	/**
	 * Closes the password dialog
	 */
	final void close() {
		setVisible(false);
		dispose();
	}
	
	// @formatter:on
}
