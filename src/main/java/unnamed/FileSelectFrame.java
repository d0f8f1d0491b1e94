/*
 * A fixed-size window for choosing an input directory and an output file, then starting a run on
 * them. The Run button stays disabled until both fields are filled, either through the two file
 * choosers or through a path given as the first command-line argument, from which an output path
 * is derived. Pressing Run starts a session on the input path, prepares the environment, records a
 * check of the output path, and then opens a progress dialog for the output file. All texts come
 * from the static texts table, filled once when the class loads.
 */
package unnamed;

import java.io.File;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.border.EmptyBorder;
import javax.swing.filechooser.FileNameExtensionFilter;

public class FileSelectFrame extends JFrame {

	private JTextField inputField;
	private JTextField outputField;
	private JButton runButton;
	private ExportFileChooser inputChooser;
	private ExportFileChooser outputChooser;

	public static void main(String[] args) {
		try {

			// An empty string means no preset path, which the constructor tests with equals("").
			String input = new String();
			if (args.length > 0)
				input = args[0];
			// Any exception from building the frame, including a failed path derivation in the
			// constructor, is caught here and printed.
			FileSelectFrame frame = new FileSelectFrame(input);
			frame.setVisible(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public FileSelectFrame(String input) {
		super();
		// Readiness is read before the UI is built; the result is used only at the end of the
		// constructor.
		boolean checks = SystemChecks.isReady();
		setResizable(false);
		setTitle(texts[4]);
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		setBounds(100, 100, 450, 190);
		JPanel panel = new JPanel();
		panel.setBorder(new EmptyBorder(5, 5, 5, 5));
		setContentPane(panel);

		inputField = new JTextField();
		inputField.setColumns(10);

		JButton btnInput = new JButton(texts[16]);

		JLabel label = new JLabel(texts[7]);

		JLabel lblNewLabel = new JLabel(texts[10]);

		outputField = new JTextField();
		outputField.setColumns(10);
		// The default output path is made absolute against the working directory.
		outputField.setText(new File(texts[9]).getAbsolutePath());

		JButton btnOutput = new JButton(texts[1]);

		runButton = new JButton(texts[17]);
		runButton.setEnabled(false);

		JButton btnExit = new JButton(texts[6]);

		inputChooser = new ExportFileChooser();
		// The input chooser accepts directories only, and the output chooser accepts files only,
		// filtered by extension.
		inputChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		inputChooser.setDialogTitle(texts[11]);
		outputChooser = new ExportFileChooser();
		outputChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		outputChooser.setDialogTitle(texts[12]);
		outputChooser.setFileFilter(new FileNameExtensionFilter(texts[2], texts[3]));
		outputChooser.setSelectedFile(new File(texts[15]));

		GroupLayout gl_panel = new GroupLayout(panel);
		// Both text fields stretch (preferred 325, no maximum), with their browse buttons in a
		// column 18 pixels to the right; Run and Exit share one row with equal preferred widths of
		// 206.
		gl_panel.setHorizontalGroup(gl_panel.createParallelGroup(Alignment.LEADING).addGroup(gl_panel
				.createSequentialGroup()
				.addGroup(gl_panel.createParallelGroup(Alignment.LEADING)
						.addGroup(gl_panel.createSequentialGroup().addGap(2)
								.addGroup(gl_panel.createParallelGroup(Alignment.LEADING)
										.addGroup(Alignment.TRAILING,
												gl_panel.createSequentialGroup()
														.addGroup(gl_panel.createParallelGroup(Alignment.TRAILING)
																.addComponent(inputField, GroupLayout.DEFAULT_SIZE,
																		325, Short.MAX_VALUE)
																.addComponent(outputField, GroupLayout.DEFAULT_SIZE,
																		325, Short.MAX_VALUE))
														.addGap(18)
														.addGroup(gl_panel.createParallelGroup(Alignment.LEADING)
																.addComponent(btnOutput).addComponent(btnInput)))
										.addGroup(gl_panel.createSequentialGroup()
												.addComponent(runButton, GroupLayout.DEFAULT_SIZE, 206,
														Short.MAX_VALUE)
												.addPreferredGap(ComponentPlacement.UNRELATED)
												.addComponent(btnExit, GroupLayout.DEFAULT_SIZE, 206,
														Short.MAX_VALUE))))
						.addGroup(gl_panel.createSequentialGroup().addContainerGap().addComponent(label))
						.addGroup(gl_panel.createSequentialGroup().addContainerGap().addComponent(lblNewLabel)))
				.addContainerGap()));
		// Rows from top to bottom: input label, input row, output label, output row, a 7-pixel
		// gap, then the Exit and Run row.
		gl_panel.setVerticalGroup(gl_panel.createParallelGroup(Alignment.LEADING).addGroup(gl_panel
				.createSequentialGroup().addComponent(label).addPreferredGap(ComponentPlacement.RELATED)
				.addGroup(gl_panel.createParallelGroup(Alignment.BASELINE)
						.addComponent(inputField, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE)
						.addComponent(btnInput))
				.addPreferredGap(ComponentPlacement.RELATED)
				.addComponent(lblNewLabel).addPreferredGap(ComponentPlacement.RELATED)
				.addGroup(
						gl_panel.createParallelGroup(Alignment.BASELINE)
								.addComponent(outputField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
										GroupLayout.PREFERRED_SIZE)
								.addComponent(btnOutput))
				.addGap(7)
				.addGroup(gl_panel.createParallelGroup(Alignment.BASELINE).addComponent(btnExit).addComponent(runButton))
				.addContainerGap(32, Short.MAX_VALUE)));
		panel.setLayout(gl_panel);

		btnInput.addActionListener(e -> {
			chooseInputFile();
		});

		btnOutput.addActionListener(e -> {
			chooseOutputFile();
		});

		// The order matters: the session is started with the input text before the environment is
		// prepared and the output path is checked, and only then is the progress dialog shown.
		runButton.addActionListener(e -> {
			SessionStarter.start(inputField.getText());
			Environment2.prepare();
			ResultRecorder.record(SystemChecks.check(outputField.getText()));

			new ProgressDialog(new File(outputField.getText()), this).setVisible(true);
		});

		btnExit.addActionListener(e -> {
			setVisible(false);
			// Exits the JVM with status 2 after hiding the window.
			System.exit(2);
		});

		if (!input.equals("")) {
			inputField.setText(input);
			Log.logger.info(texts[0] + inputField.getText());
			// The output path is the input's parent path plus a fixed suffix, e.g. "/data/in"
			// becomes "/data" plus texts[13]; the input must contain File.separatorChar, otherwise
			// lastIndexOf returns -1 and substring throws.
			outputField.setText(inputField.getText().substring(0, inputField.getText().lastIndexOf(File.separatorChar)) + texts[13]);
			Log.logger.info(texts[14] + outputField.getText());
			runButton.setEnabled(true);
		}

		// When the readiness check failed, the Checks enabled state is inverted, not set to a
		// fixed value.
		if (!checks) {
			Checks.setEnabled(!Checks.isEnabled());
		}

	}

	/**
	 * The modal chooser returns after the user closes it; cancelling or any other result leaves
	 * both fields and the Run button unchanged.
	 */
	private void chooseInputFile() {
		int result = inputChooser.showOpenDialog(this);
		this.requestFocus();
		switch (result) {
		case JFileChooser.APPROVE_OPTION:
			if (inputChooser.getSelectedFile() != null) {
				inputField.setText(inputChooser.getSelectedFile().getAbsolutePath());
				// Run is enabled only once both fields are non-empty; it is never disabled again
				// here.
				if (!inputField.getText().equals("") && !outputField.getText().equals(""))
					runButton.setEnabled(true);
			}
			break;
		case JFileChooser.CANCEL_OPTION:
			break;
		}
	}

	private void chooseOutputFile() {
		// The output chooser is also shown as an open dialog, not a save dialog.
		int result = outputChooser.showOpenDialog(this);
		this.requestFocus();
		switch (result) {
		case JFileChooser.APPROVE_OPTION:
			if (outputChooser.getSelectedFile() != null) {
				outputField.setText(outputChooser.getSelectedFile().getAbsolutePath());
				// A path not ending in texts[8] gets texts[5] appended, e.g. a chosen "out"
				// becomes "out" followed by texts[5].
				if (!outputField.getText().endsWith(texts[8]))
					outputField.setText(outputField.getText() + texts[5]);
				if (!inputField.getText().equals("") && !outputField.getText().equals(""))
					runButton.setEnabled(true);
			}
			break;
		case JFileChooser.CANCEL_OPTION:
			break;
		}
	}

	private static final String[] texts;
	static {
		// Decodes the string table: two blocks of length-prefixed entries, each block with its own seed
		String[] texts0 = new String[18];
		int texts0Count = 0;
		for (int block = 0; block < 2; block++) {
			// Each block has its own seed and initial entry length, and both blocks fill the one
			// texts0 array in sequence.
			String coded = block == 0 ? "" : "";
			int seed = block == 0 ? 37 : 49;
			int keySize = block == 0 ? 16 : 12;
			int textLength = coded.length();
			int startNewStringPos = -1;
			do {
				// Skips the length character read at the end of the previous pass, so each entry
				// starts right after its prefix.
				startNewStringPos++;
				char[] curChars = coded.substring(startNewStringPos, startNewStringPos + keySize).toCharArray();
				int i = 0;
				do {
					int keyC;
					switch (i % 7) {
					case 0:
						keyC = 103;
						break;
					case 1:
						keyC = 83;
						break;
					case 2:
						keyC = 32;
						break;
					case 3:
						keyC = 95;
						break;
					case 4:
						keyC = 13;
						break;
					case 5:
						keyC = 99;
						break;
					default:
						keyC = 64;
						break;
					}
					// Characters are XORed with the block seed combined with a key chosen by
					// position modulo 7, e.g. i = 9 selects case 2.
					curChars[i] = (char) (curChars[i] ^ (seed ^ keyC));
					i++;
				} while (i < curChars.length);
				texts0[texts0Count++] = new String(curChars).intern();
				// After an entry, the position lands on the next length prefix, which sets keySize
				// for the following pass.
				startNewStringPos += keySize;
				if (startNewStringPos < textLength)
					keySize = coded.charAt(startNewStringPos);
			} while (startNewStringPos < textLength);
		}
		texts = texts0;
	}
}
