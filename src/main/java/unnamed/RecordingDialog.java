package unnamed;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTextArea;
import javax.swing.JToggleButton;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

import net.miginfocom.swing.MigLayout;

import org.apache.commons.io.FilenameUtils;

public class RecordingDialog extends JDialog {
	private static final String	EMPTY	= "";
	protected final static String	LABEL;
	protected final static String	EXTENSION;
	protected final static String	SUFFIX;
	private final JPanel mainPanel;
	private FileChooserField fileChooser;
	JComboBox<String> targetCombo;
	private Recorder recorder;
	private final ButtonGroup buttonGroup;
	private AbstractButton saveButton;
	private AbstractButton pauseButton;
	private AbstractButton recordButton;
	private RecordState state;
	Map<String, SceneNode> nodes;
	private JProgressBar progressBar;
	private static final String[] table;
	static{
		// Decodes the packed string table: each part starts with a six-character entry,
		// the following entries are prefixed with their length.
		final String[] decoded = new String[55];
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		char entryLength = '\u0006';
		int key = 22;
		boolean lastPart = false;
		int position = -1;
		while(true){
			position++;
			final char[] chars = packed.substring(position, position + entryLength).toCharArray();
			int index = 0;
			do{
				int mask;
				switch(index % 7){
					case 0:
						mask = 65;
						break;
					case 1:
						mask = 53;
						break;
					case 2:
						mask = 117;
						break;
					case 3:
						mask = 17;
						break;
					case 4:
						mask = 26;
						break;
					case 5:
						mask = 28;
						break;
					default:
						mask = 32;
						break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			}
			while(index < chars.length);
			decoded[count++] = new String(chars).intern();
			if((position += entryLength) < packedLength){
				entryLength = packed.charAt(position);
			}else if(!lastPart){
				packed = "";
				packedLength = "".length();
				entryLength = '\u0006';
				position = -1;
				key = 97;
				lastPart = true;
			}else{
				break;
			}
		}
		table = decoded;
		EXTENSION = table[10];
		LABEL = table[41];
		SUFFIX = table[9];
	}

	public RecordingDialog(final Window owner) {

		super(owner, Messages.get(table[18]));
		mainPanel = new JPanel();
		buttonGroup = new ButtonGroup();
		saveButton = new JButton();
		pauseButton = new JToggleButton();
		recordButton = new JToggleButton();
		state = RecordState.READY;
		nodes = new HashMap<>();
		progressBar = new JProgressBar(0, 100);

		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		setSize(new Dimension(410, 450));

		if(owner != null){
			setLocationRelativeTo(owner);
		}

		final String[] ts = table;
		MigLayoutFactory calcWeightsAndAdjustLocation = new MigLayoutFactory("", ts[32], ts[16]);
		getContentPane().setLayout(calcWeightsAndAdjustLocation.create());
		mainPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		getContentPane().add(mainPanel, ts[39]);
		MigLayoutFactory var_SelectionIndexInContainer_2D = new MigLayoutFactory("", ts[31], ts[19]);
		mainPanel.setLayout(var_SelectionIndexInContainer_2D.create());
		addWindowFocusListener(new WindowFocusHandler(this));
		addComponentListener(new ComponentMoveHandler(this));

		final JPanel targetPanel = new JPanel();
		targetPanel.setBorder(new TitledBorder(null, Messages.get(ts[28]), TitledBorder.LEADING, TitledBorder.TOP, null, null));
		mainPanel.add(targetPanel, ts[34]);
		targetPanel.setLayout(new MigLayout("", ts[11], ts[46]));
		targetPanel.add(new JLabel(Messages.get(ts[50])), ts[33]);
		for(final SceneNode node : Settings4.getContext().getNodes().toArray(new SceneNode[0])){
			nodes.put(node.getKey(), node);
		}
		targetCombo = new JComboBox<>(new DefaultComboBoxModel<>(nodes.keySet().toArray(new String[0])));
		targetCombo.addActionListener(e -> RecordingDialog.this.setNode(nodes.get(targetCombo.getSelectedItem())));
		targetPanel.add(targetCombo, ts[12]);
		final ImageListener imageListener = AppContext.current().getImageListener();
		final String defaultPath = AppPaths.get().forListener(imageListener).resolve(ts[2]).toString();
		fileChooser = new FileChooserField(RecordingDialog.this, null, null, Messages.get(ts[25]), defaultPath, ts[3],
			false, false, true);
		fileChooser.setHint(Messages.get(ts[15]));
		fileChooser.setValue(defaultPath);
		mainPanel.add(fileChooser, ts[4]);
		final JPanel panel = new JPanel();
		panel.setBorder(new TitledBorder(null, Messages.get(ts[48]), TitledBorder.LEADING, TitledBorder.TOP,
			null, null));
		mainPanel.add(panel, ts[1]);
		panel.setLayout(new MigLayout("", ts[7], ts[44]));
		JTextArea infoArea = new JTextArea(Messages.get(ts[20]));
		infoArea.setEditable(false);
		infoArea.setOpaque(false);
		infoArea.setBorder(null);
		panel.add(infoArea, ts[13]);

		final JPanel progressPanel = new JPanel();
		progressPanel.setLayout(new MigLayout("", ts[37], ts[36]));
		progressBar.setString(Messages.get(ts[14]));
		progressBar.setVisible(false);
		progressBar.setValue(0);
		progressPanel.add(progressBar, ts[34]);
		mainPanel.add(progressPanel, ts[51]);
		final JPanel controlPanel = new JPanel();
		FlowLayout controlLayout = (FlowLayout) controlPanel.getLayout();
		controlLayout.setVgap(0);
		controlLayout.setHgap(0);
		mainPanel.add(controlPanel, ts[8]);

		final JPanel buttonsPanel = new JPanel();
		controlPanel.add(buttonsPanel);
		buttonGroup.add(recordButton);
		recordButton.setBounds(new Rectangle(2, 2, 2, 2));
		buttonsPanel.add(recordButton);
		recordButton.setPreferredSize(new Dimension(64, 64));
		recordButton.setToolTipText(Messages.get(ts[26]));
		recordButton.setIcon(IconLoader.load(ts[24], ts[49], 64));
		recordButton.setSelectedIcon(IconLoader.load(ts[38], ts[40], 64));

		recordButton.addActionListener(e -> onRecordClicked());

		buttonGroup.add(pauseButton);
		pauseButton.setBounds(new Rectangle(2, 2, 2, 2));
		buttonsPanel.add(pauseButton);
		pauseButton.setPreferredSize(new Dimension(64, 64));
		pauseButton.setToolTipText(Messages.get(ts[42]));
		pauseButton.setIcon(IconLoader.load(ts[38], ts[35], 64));
		pauseButton.setSelectedIcon(
			IconLoader.load(ts[38], ts[23], 64));
		pauseButton.addActionListener(e -> onPauseClicked());
		buttonGroup.add(saveButton);
		saveButton.setBounds(new Rectangle(2, 2, 2, 2));
		buttonsPanel.add(saveButton);
		saveButton.setPreferredSize(new Dimension(64, 64));
		saveButton.setToolTipText(Messages.get(ts[17]));
		saveButton.setIcon(IconLoader.load(ts[38], ts[27], 64));
		saveButton.setPressedIcon(IconLoader.load(ts[38], ts[30], 64));
		saveButton.addActionListener(e -> onSaveClicked());

		final JPanel bottomPanel = new JPanel();
		getContentPane().add(bottomPanel, ts[52]);
		bottomPanel.setLayout(new MigLayout("", ts[53], ts[47]));
		final JButton closeButton = new JButton(Messages.get(ts[54]));
		closeButton.setActionCommand(ts[0]);
		closeButton.addActionListener(e -> onStopClicked());
		bottomPanel.add(closeButton, ts[5]);
		addWindowListener(createCloseHandler());
		updateState(null);
		setVisible(true);
	}

	private WindowAdapter createCloseHandler() {
		return new WindowCloseHandler2(this);
	}

	private void setNode(final SceneNode nodeByName) {
		if(recorder != null && !recorder.getNode().equals(nodeByName)){
			recorder.setNode(nodeByName);
		}
	}

	private void updateState(final RecordState newState) {
		if(newState != null){
			state = newState;
		}
		pauseButton.setVisible(false);
		switch(state){
			case REINITIALIZING:
				progressBar.setValue(0);
				progressBar.setVisible(false);
				recordButton.setEnabled(false);
				pauseButton.setEnabled(false);
				saveButton.setEnabled(false);
				recordButton.setSelected(false);
				pauseButton.setSelected(false);
				saveButton.setSelected(false);
				updateState(RecordState.READY);
				break;
			case READY:
				targetCombo.setEnabled(true);
				fileChooser.setEnabled(true);
				recordButton.setEnabled(true);
				pauseButton.setEnabled(false);
				saveButton.setEnabled(false);
				recordButton.setSelected(false);
				pauseButton.setSelected(false);
				saveButton.setSelected(false);
				break;
			case PAUSED:
				recordButton.setEnabled(true);
				pauseButton.setEnabled(false);
				saveButton.setEnabled(true);
				recordButton.setSelected(false);
				pauseButton.setSelected(true);
				saveButton.setSelected(false);
				break;
			case RECORDING:
				recordButton.setEnabled(true);
				recordButton.setDisabledIcon(recordButton.getSelectedIcon());
				pauseButton.setEnabled(true);
				saveButton.setEnabled(true);
				recordButton.setSelected(true);
				pauseButton.setSelected(false);
				saveButton.setSelected(false);
				fileChooser.setEnabled(false);
				progressBar.setVisible(true);
				progressBar.setStringPainted(true);
				break;
			case FINALIZING:
				progressBar.setVisible(true);
				progressBar.setStringPainted(true);
				setButtonsEnabled(false);
				recordButton.setDisabledIcon(recordButton.getIcon());
				recordButton.setSelected(false);
				pauseButton.setSelected(false);
				saveButton.setSelected(false);
				break;
			default:
				Log.logger.error(table[29]);
		}
		revalidate();
		repaint();
	}

	private void onRecordClicked() {
		if(start()){
			updateState(RecordState.RECORDING);
		}else{
			buttonGroup.clearSelection();
		}
	}

	private boolean start() {
		Path target = fileChooser.getPath();
		String nodeName = targetCombo.getSelectedItem().toString();
		String suffix = "";
		if(target.toFile().isDirectory()){
			final String[] ts = table;
			int attempt = 0;
			File file;
			do{
				file = new File(target.toFile(), nodeName + ts[6] + suffix +
					EMPTY + ts[21].toLowerCase());
				suffix = EMPTY + ++attempt;
			}
			while(file.exists());
			target = Paths.get(file.toString());
			try{
				Files.createDirectories(target.getParent());
			}catch(final IOException e1){
				e1.printStackTrace();
			}
		}else if(target.toFile().exists()){
			// find a file name that is not taken yet
			int attempt = 0;
			File file;
			do{
				file = new File(FilenameUtils.getFullPath(target.toString()) + EMPTY
					+ FilenameUtils.getBaseName(target.toString()) + suffix + table[22]);
				suffix = EMPTY + ++attempt;
			}
			while(file.exists());
			target = Paths.get(file.toString());
		}else if(!FilenameUtils.getExtension(target.toString()).equalsIgnoreCase(table[10])){
			if(!EMPTY.equals(FilenameUtils.getExtension(target.toString()))){
				target = Paths.get(FilenameUtils.getFullPath(target.toString()) + FilenameUtils.getBaseName(target.toString()) +
					table[9]);
			}else{
				JOptionPane.showMessageDialog(RecordingDialog.this, Messages.get(table[43]),
					Messages.get(table[45]), JOptionPane.ERROR_MESSAGE);
				return false;
			}
		}
		final Path path = target;
		final String name = nodeName;
		final ProgressListener pl = (progress, message) -> {
			final boolean hasProgress = progress != null;
			progressBar.setIndeterminate(!hasProgress);
			if(hasProgress){
				progressBar.setValue((int) (progress * 100f));
			}
			if(message != null){
				progressBar.setString(message);
			}
		};
		if(recorder == null){
			recorder = new Recorder(nodes.get(name), pl);
			if(recorder.start(path)){
				return true;
			}
			recorder = null;
		}
		return false;
	}

	private void onSaveClicked() {
		buttonGroup.clearSelection();
		if(save()){
			updateState(RecordState.FINALIZING);
			updateState(RecordState.REINITIALIZING);
		}
	}

	private boolean save() {
		if(recorder.finish()){
			FileUtils2.remove(recorder.getFile().toPath(), true, EMPTY, RecordingDialog.this);
			recorder = null;
			return true;
		}else{
			return false;
		}
	}

	private void onPauseClicked() {
		updateState(RecordState.PAUSED);
		canResume();
	}

	private boolean canResume() {
		return false;
	}

	private void onStopClicked() {
		reset();
		setVisible(false);
	}

	final void reset() {
		if(recorder != null){
			recorder.finish();
		}
		recorder = null;
		state = RecordState.READY;
	}

	private void setButtonsEnabled(final boolean enable) {
		for(final Enumeration<AbstractButton> buttons = buttonGroup.getElements(); buttons.hasMoreElements();){
			final AbstractButton button = buttons.nextElement();
			button.setEnabled(enable);
		}
		targetCombo.setEnabled(enable);
	}

	public static void setPending(final String[] value) {
		pending = value;
	}

	public static String[] getPending() {
		return pending;
	}

	private static String[] pending;

}
