/*
 * Builds a Swing window where the user picks a source path and a target file, then passes both
 * paths to PathProcessor.process. Choosing a source fills the target field with a path built from
 * the source's directory. Choosing a target may append a suffix. Either chooser enables the
 * process button once both fields hold text. Every caption, layout constraint and log message is
 * looked up by index in a static table that initLabels decodes once when the class loads.
 */
package unnamed;

import java.awt.EventQueue;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.filechooser.FileNameExtensionFilter;

import net.miginfocom.swing.MigLayout;

public class FilePairFrame extends JFrame {

	private static final long serialVersionUID = 6799445635809230958L;
	
	private JPanel contentPanel;
	private JTextField sourceField;
	private JTextField targetField;
	private JButton processButton;
	
	private ExportFileChooser sourceChooser;
	private ExportFileChooser targetChooser;
	
	/**
	 * Filled when the class initialises, before any constructor runs, because the constructor and
	 * both choosers index into it; indexes 0 to 37 are used.
	 */
	private static final String[] labels = initLabels();
	
	// Launch
	public static void main(String[] args) {
		// Queues FrameLauncher on the event dispatch thread rather than running it on the main
		// thread.
		EventQueue.invokeLater(new FrameLauncher());
	}

	public FilePairFrame() {
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		setBounds(100, 100, 450, 233);
		
		// Content pane
		contentPanel = new JPanel();
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		setContentPane(contentPanel);
		contentPanel.setLayout(new MigLayout("", labels[3], labels[18]));
		
		// Source field
		JLabel lblSourceHeader = new JLabel(labels[14]);
		contentPanel.add(lblSourceHeader, labels[8]);
		sourceField = new JTextField();
		String useLog = TextUtil.getMode();
		contentPanel.add(sourceField, labels[33]);
		sourceField.setColumns(10);
		
		// Source file chooser button
		JButton sourceChooserButton = new JButton(labels[35]);
		contentPanel.add(sourceChooserButton, labels[17]);
		
		JLabel lblTargetHeader = new JLabel(labels[9]);
		contentPanel.add(lblTargetHeader, labels[16]);
		targetField = new JTextField();
		contentPanel.add(targetField, labels[20]);
		targetField.setColumns(10);
		
		// Target file chooser button
		JButton targetChooserButton = new JButton(labels[10]);
		contentPanel.add(targetChooserButton, labels[26]);
		
		// Process button
		processButton = new JButton(labels[6]);
		// Only a chooser callback enables this, and only when both fields are non-empty; nothing
		// in this class disables it again.
		processButton.setEnabled(false);
		contentPanel.add(processButton, labels[2]);
		
		// Quit button
		JButton quitButton = new JButton(labels[31]);
		contentPanel.add(quitButton, labels[32]);
		
		// Frame-global FileChoosers
		sourceChooser = new ExportFileChooser();
		// Directories are accepted too, so the derived target path is built from whatever lies
		// before the chosen path's last separator.
		sourceChooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
		sourceChooser.setDialogTitle(labels[22]);
		sourceChooser.setFileFilter(new FileNameExtensionFilter(labels[15], labels[36]));
		
		targetChooser = new ExportFileChooser();
		targetChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		targetChooser.setDialogTitle(labels[27]);
		targetChooser.setFileFilter(new FileNameExtensionFilter(labels[34], labels[37]));
		// Suggest a default target file location
		targetChooser.setSelectedFile(new File(labels[13] + Messages.get(labels[21]) + labels[1]));
		
		sourceChooserButton.addActionListener((event) -> chooseSourceFile());
		
		targetChooserButton.addActionListener((event) -> chooseTargetFile());
		
		// The fields are read when the button is clicked, so text typed by hand after choosing is
		// what gets processed.
		processButton.addActionListener((event) -> PathProcessor.process(
					new String[]{
						sourceField.getText(),
						targetField.getText()
					}
				)
			);
		
		quitButton.addActionListener((event) -> {
			AppLog.logger.info(labels[5]);
			setVisible(false);
			// Exits with status 2 after the quit message is logged and the frame is hidden.
			System.exit(2);
		});
		
		if (useLog == null) Settings3.setFlag(!Settings3.getFlag());
	}
	
	private void chooseSourceFile() {
		String useOutput = TextUtil.getMode();
		int result = sourceChooser.showOpenDialog(this);
		requestFocus();
		switch (result) {
			// A cancel falls through into the error case, so it logs both messages and returns
			// without changing either field.
			case JFileChooser.CANCEL_OPTION: AppLog.logger.info(labels[7]);
			case JFileChooser.ERROR_OPTION: {
				AppLog.logger.error(labels[11]);
				return;
			}
			case JFileChooser.APPROVE_OPTION: {
				if (sourceChooser.getSelectedFile() != null) {
					sourceField.setText(sourceChooser.getSelectedFile().getAbsolutePath());
					AppLog.logger.info(labels[25] + sourceField.getText());
					
					// Keeps the source's directory, then appends the fixed pieces. For example,
					// /data/in/report.csv keeps /data/in. If the path has no separator,
					// lastIndexOf returns -1 and substring throws StringIndexOutOfBoundsException.
					targetField.setText(
						sourceField.getText().substring(
								0, 
								sourceField.getText().lastIndexOf(File.separatorChar)
							) 
								+ labels[24] 
								+ Messages.get(labels[12])
								+ labels[1]
							);
					AppLog.logger.info(labels[19] + targetField.getText());
					
					if (!sourceField.getText().equals("") && !targetField.getText().equals("")) {
						processButton.setEnabled(true);
						if (useOutput == null) {
							AppLog.logger.info(labels[7]);
							AppLog.logger.error(labels[11]);
						}
					}
				}
			}
		}
	}

	private void chooseTargetFile() {
		AppLog.logger.info(labels[23]);
		String useOutput = TextUtil.getMode();
		int result = targetChooser.showOpenDialog(this);
		requestFocus();
		switch (result) {
			case JFileChooser.CANCEL_OPTION: AppLog.logger.info(labels[4]);  
			case JFileChooser.ERROR_OPTION: {
				AppLog.logger.error(labels[0]);
				return;
			} 
			case JFileChooser.APPROVE_OPTION: {
				if (targetChooser.getSelectedFile() != null) {
					targetField.setText(targetChooser.getSelectedFile().getAbsolutePath());
					// The suffix is appended only when the chosen path does not already end with
					// the label at index 30, so re-choosing the same file does not stack it.
					if (!targetField.getText().endsWith(labels[30])) {
						targetField.setText(targetField.getText() + labels[1]);
						AppLog.logger.info(labels[29] + targetField.getText());
					}
					if (!sourceField.getText().equals("") && !targetField.getText().equals("")) {
						processButton.setEnabled(true);
						AppLog.logger.info(labels[28]);
						if (useOutput == null) {
							AppLog.logger.info(labels[4]);
							AppLog.logger.error(labels[0]);
						}
					}
				}
			}
		}
	}
	
	// Decodes the two length-prefixed string blocks into the label table.
	private static String[] initLabels() {
		// Each chunk's characters are XORed with key ^ mask, where the mask cycles through seven
		// values by position within the chunk. After a chunk, the character that follows it in
		// data gives the next chunk's length. When the first block runs out, the loop restarts on
		// a second block with a new key and starting length, and it returns once that block also
		// runs out.
		String[] table = new String[38];
		int count = 0;
		String data = "";
		int dataLength = data.length();
		int chunkLength = 30;
		int index = -1;
		int key = 82;
		boolean secondBlock = false;
		while (true) {
			// Skips the length character so that the chunk starts just after it. On the first pass
			// this takes index from -1 to 0.
			index++;
			char[] chars = data.substring(index, index + chunkLength).toCharArray();
			int pos = 0;
			do {
				int mask;
				switch (pos % 7) {
					case 0:
						mask = 113;
						break;
					case 1:
						mask = 42;
						break;
					case 2:
						mask = 15;
						break;
					case 3:
						mask = 115;
						break;
					case 4:
						mask = 119;
						break;
					case 5:
						mask = 1;
						break;
					default:
						mask = 66;
						break;
				}
				chars[pos] = (char) (chars[pos] ^ (key ^ mask));
				pos++;
			} while (pos < chars.length);
			table[count++] = new String(chars).intern();
			// index now points at the next length character. The loop continues only while that
			// character lies inside data.
			if ((index += chunkLength) < dataLength) {
				chunkLength = data.charAt(index);
				continue;
			}
			if (secondBlock) {
				return table;
			}
			data = "";
			dataLength = data.length();
			chunkLength = 3;
			index = -1;
			key = 23;
			secondBlock = true;
		}
	}
	
}
