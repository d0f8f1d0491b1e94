package unnamed;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.WindowConstants;

public class InputWindow extends JFrame implements ActionListener {

	private JLabel label; 
	private JTextField textField;
	Object context;
	private String key;
	String keyName;
	private int columns;
	private int gap;
	private int width;
	private int height;
	boolean showButtons;

	public Object getContext() {
		return context;
	}

	public InputWindow(Object context, String key, String keyName, int x, int y, String title, int columns, int width,
			int height, boolean showButtons) {
		super(title);
		super.setBounds(x, y, width, height);
		this.setAlwaysOnTop(true);
		this.context = context;
		this.key = key;
		this.keyName = keyName;
		this.columns = columns;
		this.width = width;
		this.height = height;
		this.showButtons = showButtons;
		buildLayout();
		if (this.key != null && !this.key.equals("")) {
			final String keyValue = (String) new KeyValueStore(this.key, this.context).read(this.context);
			if (keyValue != null) {
				textField.setText(keyValue);
			}
		}
	}

	public String getText() {
		return textField.getText();
	}

	private void buildLayout() {
		final JPanel buttonPanel = new JPanel(new FlowLayout());
		final JButton okButton = new JButton(labels[0]);
		okButton.setActionCommand(labels[4]);
		okButton.addActionListener(this);
		buttonPanel.add(okButton);
		final JButton cancelButton = new JButton(labels[2]);
		cancelButton.setActionCommand(labels[1]);
		cancelButton.addActionListener(this);
		buttonPanel.add(cancelButton);
		label = new JLabel(" ");
		textField = new JTextField();
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		addWindowListener(new WindowCloser3(this));
		final Settings[] settings = UiUtil.getSettings();
		textField.setColumns(columns);
		final GroupLayout headerLayout = new GroupLayout(this.getContentPane());
		getContentPane().setLayout(headerLayout);
		final GroupLayout.ParallelGroup horizontalGroup = headerLayout.createParallelGroup(GroupLayout.Alignment.LEADING);
		final GroupLayout.SequentialGroup sequentialGroup = headerLayout.createSequentialGroup();
		final GroupLayout.ParallelGroup fieldHGroup = headerLayout.createParallelGroup(GroupLayout.Alignment.TRAILING);
		if (showButtons) {
			fieldHGroup.addComponent(buttonPanel, GroupLayout.Alignment.LEADING,
					-1, 212, Short.MAX_VALUE);
			if (settings != null) {
				fieldHGroup.addComponent(label, GroupLayout.Alignment.LEADING,
						-1, 212, Short.MAX_VALUE);
			}
		} else {
			fieldHGroup.addComponent(label, GroupLayout.Alignment.LEADING,
					-1, 212, Short.MAX_VALUE);
		}

		fieldHGroup.addComponent(textField, GroupLayout.Alignment.LEADING,
		-1, 212, Short.MAX_VALUE);

		sequentialGroup.addContainerGap();
		sequentialGroup.addGroup(fieldHGroup);
		sequentialGroup.addContainerGap();

		horizontalGroup.addGroup(
		GroupLayout.Alignment.TRAILING, sequentialGroup);
		headerLayout.setHorizontalGroup(horizontalGroup);

		final GroupLayout.ParallelGroup verticalGroup = headerLayout.createParallelGroup(GroupLayout.Alignment.LEADING);
		final GroupLayout.SequentialGroup veticalAlignmentGroup = headerLayout.createSequentialGroup();
		veticalAlignmentGroup.addContainerGap();
		veticalAlignmentGroup.addComponent(textField, -1,
				height, Short.MAX_VALUE);
		if (showButtons) {
			veticalAlignmentGroup.addComponent(buttonPanel);
			if (settings != null) {
				veticalAlignmentGroup.addComponent(label);
			}
		} else {
			veticalAlignmentGroup.addComponent(label);
		}
		veticalAlignmentGroup
		.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED);
		veticalAlignmentGroup.addContainerGap();
		verticalGroup.addGroup(veticalAlignmentGroup);
		headerLayout.setVerticalGroup(verticalGroup);
		pack();
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		final Settings[] settings = UiUtil.getSettings();
		final String actionCommand = e.getActionCommand();
		if (actionCommand.equals(labels[5])) {
			if (context != null) {
				new KeyValueStore(keyName, context).write(context, getText());
			}
			dispose();
			if (settings == null) {
				return;
			}
			dispose();
		} else if (actionCommand.equals(labels[3])) {
			dispose();
		}
	}

	private static final String[] labels;

	// Decodes the obfuscated button labels and action commands.
	static {
		String[] decrypted = new String[6];
		int cipherIdx = 0;
		String cipher = "";
		int cipherLen = cipher.length();
		char chunkLen = '\u0002';
		int position = -1;
		int xorKey = 116;
		boolean firstBatch = true;
		while (true) {
			position++;
			String value = cipher.substring(position, position + chunkLen);
			char[] values = value.toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
				case 0:
					mask = 63;
					break;
				case 1:
					mask = 31;
					break;
				case 2:
					mask = 122;
					break;
				case 3:
					mask = 61;
					break;
				case 4:
					mask = 3;
					break;
				case 5:
					mask = 28;
					break;
				default:
					mask = 54;
					break;
				}
				values[index] = (char) (values[index] ^ (xorKey ^ mask));
				index++;
			} while (index < values.length);
			decrypted[cipherIdx++] = new String(values).intern();
			if ((position += chunkLen) < cipherLen) {
				chunkLen = cipher.charAt(position);
				continue;
			}
			if (firstBatch) {
				cipher = "";
				cipherLen = "".length();
				chunkLen = '\u0002';
				position = -1;
				xorKey = 10;
				firstBatch = false;
				continue;
			}
			break;
		}
		labels = decrypted;
	}

}
