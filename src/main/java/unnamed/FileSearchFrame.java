/*
 * Builds and shows a Swing window where the user picks a source folder by typing it, choosing it
 * in a dialog or dropping it. The folder is scanned into RenderTask objects, which can be narrowed
 * by a case-insensitive name prefix. The chosen list is passed, with the selected ProcessMethod
 * and thread count, to a ScanWorker run on a new thread. A static initializer fills the strings
 * table that supplies the labels, layout constraints and log messages, so it completes before any
 * constructor runs. Many widgets are static fields and so refer to the most recently built frame,
 * while main stores that frame in instance for the exit button and the folder dialog.
 */
package unnamed;

import com.jtattoo.plaf.aluminium.AluminiumLookAndFeel;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.swing.ButtonGroup;
import javax.swing.ButtonModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.BevelBorder;
import javax.swing.border.EtchedBorder;

import net.miginfocom.swing.MigLayout;

public class FileSearchFrame
extends JFrame
{
	private static final long serialVersionUID = 1L;
	/**
	 * Initial value for startSpinner, whose model has no bounds and steps by 1.
	 */
	private int startCount =10;
	/**
	 * Initial value for endSpinner, which is also unbounded with a step of 1.
	 */
	private int endCount =1;
	private float precision =0.0002f;
	/**
	 * Initial value of the ratioSpinner model, which runs from 0 to 1 in steps of 0.01.
	 */
	private float ratio =0.1f;
	
	/**
	 * Assigned in main only after the constructor returns; the exit action and chooseFolder
	 * dereference it.
	 */
	private static FileSearchFrame instance;
	
	/**
	 * Full scan result, replaced on every loadInput whose path exists; a missing path leaves the
	 * previous list in place.
	 */
	private List<RenderTask> allItems =null;
	/**
	 * Subset from filterItems; startProcessing and loadInput treat it as current only while the
	 * filter box is checked and the apply button is disabled.
	 */
	private List<RenderTask> filteredItems =null;
	private File selectedDir =null;			//	currently selected dir
	
	static String appName;
	
	private static JButton searchButton;
	static JButton startButton;
	private static JButton exitButton;

	static JProgressBar progressBar;
	
	private static JTextField pathField;
	
	/**
	 * Created in main after the frame is shown; chooseFolder reads it.
	 */
	private static ExportFileChooser fileChooser;
	
	private static final String reportTitle;
	private static final String reportFormat;
	
	/**
	 * Each model carries a ProcessMethod, and startProcessing casts modeGroup's selection back to
	 * MethodModel to read it, so every radio added to modeGroup must use one of these models.
	 */
	private static final ButtonModel adjustModel =new MethodModel(ProcessMethod.ADJUST);
	private static final ButtonModel reinitModel =new MethodModel(ProcessMethod.REINIT);
	private static final ButtonModel correctModel =new MethodModel(ProcessMethod.CORRECT);
	private static final ButtonModel rotateModel =new MethodModel(ProcessMethod.ROTATE);
	
	/**
	 * Path that loadInput accepted just before the folder dialog was last opened.
	 */
	private static String lastDirectory ="";
	
	private static JLabel statusLabel;
	static JLabel progressLabel;
	
	private static JPanel settingsPanel;
	private static JRadioButton adjustRadio;
	private static JRadioButton reinitRadio;
	private static JLabel listStatusLabel;
	private static JLabel spinLabel;
	private static JLabel maxLabel;
	static JSpinner ratioSpinner;
	private static JLabel valueLabel;
	JCheckBox enabledCheck;
	private JPanel optionsPanel;
	private JLabel startLabel;
	JSpinner startSpinner;
	private JLabel endLabel;
	JSpinner endSpinner;
	private JScrollPane scrollPane;
	JTextArea logArea;
	private JPanel methodPanel;
	private JPanel reinitPanel;
	private final ButtonGroup modeGroup =new ButtonGroup();
	private JPanel logPanel;
	/**
	 * Result of validateRatio on the initial ratio text; every enable of the Start button ANDs it
	 * with loadInput's result.
	 */
	boolean validInput =false;
	
	private static final int cpuCount;

	JTextField ratioField;
	private JPanel searchPanel;
	private JCheckBox filterCheck;
	private JTextField filterField;
	JButton applyFilterButton;
	JLabel filterCountLabel;
	private JLabel filterLabel;
	JSpinner maxSpinner;
	private JLabel maxValueLabel;
	private JLabel sizeLabel;
	JSpinner sizeSpinner;
	private JRadioButton rotateRadio;
	private JPanel correctPanel;
	private JPanel rotatePanel;
	private JPanel anglePanel;
	private JRadioButton autoRadio;
	private JRadioButton manualRadio;
	private JSpinner angleSpinner;
	private JPanel rotateContainer;
	private final ButtonGroup angleGroup =new ButtonGroup();
	private JSpinner threadSpinner;
	private JPanel threadPanel;
	private JLabel threadLabel;

	/**
	 * Table filled once by the static initializer and read everywhere by fixed index; it has 133
	 * slots.
	 */
	private static final String[] strings;

	
	static {
		// decode the string table: two encoded blocks of length-prefixed chunks, each XOR-masked
		String[] decoded =new String[133];
		// Index of the next free slot in decoded, advanced once per chunk.
		int count =0;
		String data ="";
		int dataLength =data.length();
		// Length of the first chunk; the length of each later chunk is read from the single char
		// that follows the previous chunk.
		int chunkLength =31;
		// Starts at -1 because the loop increments before reading; later the increment skips the
		// length char, e.g. a 31-char chunk at 0..30 puts its successor's length at 31 and the
		// next chunk starts at 32.
		int pos =-1;
		int key =82;
		boolean lastBlock =false;
		while (true) {
			pos++;
			char[] chars =data.substring(pos, pos+chunkLength).toCharArray();
			int j =0;
			do {
				int mask;
				// The mask cycles through seven values by position within the chunk, and each char
				// is XORed with key^mask, so applying the same step twice restores the input.
				switch (j % 7) {
					case 0:
						mask =13;
						break;
					case 1:
						mask =32;
						break;
					case 2:
						mask =52;
						break;
					case 3:
						mask =53;
						break;
					case 4:
						mask =127;
						break;
					case 5:
						mask =4;
						break;
					default:
						mask =22;
						break;
				}
				chars[j] =(char)(chars[j] ^ (key ^ mask));
				j++;
			} while (j < chars.length);
			// Interning makes equal entries share one String instance.
			decoded[count++] =new String(chars).intern();
			
			// If more data remains, the char at the new position is taken as the next chunk's
			// length.
			if ((pos +=chunkLength) < dataLength) {
				chunkLength =data.charAt(pos);
				continue;
			}
			// After the first block is used up, the loop is reset for a second block with its own
			// first-chunk length and key, and lastBlock ends the loop after that block.
			if (lastBlock)
				break;
			
			data ="";
			dataLength =data.length();
			chunkLength =13;
			pos =-1;
			key =30;
			lastBlock =true;
		}
		strings =decoded;
        // These constants are drawn from the table, so they must be assigned after it is filled.
        reportTitle =strings[62];
        reportFormat =strings[65];
        appName =strings[9];
        // Read once per JVM; the constructor uses it for the thread spinner's default and maximum.
        cpuCount =Runtime.getRuntime().availableProcessors();
     }
	
	/**
	 * Create the frame.
	 */
	public FileSearchFrame() {
		// Icon loaded through ImageUtil relative to this class.
		setIconImage(ImageUtil.loadImage(FileSearchFrame.class, strings[107]));
		{
			// Theme properties are handed to the JTattoo aluminium theme before its look and feel
			// is installed, so the components created below take its UI delegates.
			Properties props =new Properties();
			props.put(strings[46], "");
			props.put(strings[8], strings[63]);
			props.put(strings[42], strings[83]);
			props.put(strings[100], strings[83]);
			props.put(strings[126], strings[22]);
			props.put(strings[7], strings[34]);
			props.put(strings[131], strings[112]);
			
			try {
				AluminiumLookAndFeel.setTheme(props);
				UIManager.setLookAndFeel(strings[97]);
			}
			catch (Exception e) {
				// A failure is only logged at debug level, and the window is still built with
				// whatever look and feel was active.
				AppLog.log.debug(AppLog.stackTrace(e));
			}
			
			setTitle(strings[5]);
			
			// Closing the window ends the JVM.
			setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
			getContentPane().setLayout(new MigLayout("", strings[35], strings[61]));
		}
		{
			searchPanel =new JPanel();
			searchPanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
			getContentPane().add(searchPanel, strings[80]);
			searchPanel.setLayout(new MigLayout("", strings[68], strings[102]));
			
			// Drops onto the search panel go to PanelDropHandler with this frame.
			new FileDropHandler(searchPanel, new PanelDropHandler(this));
		}
		{
			JLabel pathLabel =new JLabel(strings[105]);
			searchPanel.add(pathLabel, strings[109]);
			
			pathField =new JTextField();
			searchPanel.add(pathField, strings[72]);
			pathField.setFont(new Font(strings[50], Font.PLAIN, 10));
			pathField.addKeyListener(new PathKeyListener(this));
			pathField.setColumns(10);
			
			// Drops onto the path field get a separate handler from those on the panel.
			new FileDropHandler(pathField, new FieldDropHandler(this));
		}
		{
			searchButton =new JButton(strings[37]);
			searchPanel.add(searchButton, strings[110]);
		}
		{
			filterCheck =new JCheckBox(strings[88]);
			// The four filter widgets are shown or hidden together, following the checkbox.
			filterCheck.addActionListener((ActionEvent event) -> {
				filterField.setVisible (filterCheck.isSelected());
				applyFilterButton.setVisible (filterCheck.isSelected());
				filterCountLabel.setVisible (filterCheck.isSelected());
				filterLabel.setVisible (filterCheck.isSelected());
			});
			searchPanel.add(filterCheck, strings[15]);
		}
		{
			listStatusLabel =new JLabel(strings[120]);
			searchPanel.add(listStatusLabel, strings[101]);
			listStatusLabel.setHorizontalAlignment(SwingConstants.LEFT);
		}
		{
			filterLabel =new JLabel(strings[11]);
			searchPanel.add(filterLabel, strings[90]);
		}
		{
			filterField =new JTextField();
			filterField.addKeyListener(new FilterKeyListener(this));
			filterField.setFont(new Font(strings[50], Font.BOLD, 12));
			filterField.setHorizontalAlignment(SwingConstants.CENTER);
			searchPanel.add(filterField, strings[40]);
			filterField.setColumns(10);
		}
		{
			filterCountLabel =new JLabel(strings[129]);
			filterCountLabel.setFont(new Font(strings[50], Font.PLAIN, 11));
			searchPanel.add(filterCountLabel, strings[59]);
		}
		{
			applyFilterButton =new JButton(strings[130]);
			applyFilterButton.addActionListener((ActionEvent event) -> {
				// Pressing apply filters allItems and disables the button; that disabled state is
				// the marker other methods read as "filter applied". With 40 items of which 12
				// match the prefix, the label shows its prefix text followed by 12.
				filteredItems =filterItems(allItems);
				
				applyFilterButton.setEnabled (false);
				filterCountLabel.setText(strings[92]+filteredItems.size());
				filterCountLabel.setFont(new Font(strings[119], Font.BOLD, 11));
			});
			searchPanel.add(applyFilterButton, strings[24]);
			// Starts the four filter widgets in step with the checkbox, which begins unselected,
			// so they are hidden.
			applyFilterButton.setVisible (filterCheck.isSelected());
			filterCountLabel.setVisible (filterCheck.isSelected());
			filterField.setVisible (filterCheck.isSelected());
			filterLabel.setVisible (filterCheck.isSelected());
		}
		{
			searchButton.addActionListener((ActionEvent event) -> {
				chooseFolder();
			});
		}
		
		settingsPanel =new JPanel();
		settingsPanel.setBorder(new BevelBorder(BevelBorder.LOWERED, null, null, null, null));
		getContentPane().add(settingsPanel, strings[93]);
		settingsPanel.setLayout(new MigLayout("", strings[10], strings[115]));
		
		new SpinnerNumberModel(precision, 0.0f, 1.0f, 0.0001f);
		// Only this model is kept; it starts at ratio (0.1) within 0..1.
		SpinnerNumberModel ratioModel =new SpinnerNumberModel(ratio, 0.0f, 1.0f, 0.01f);
		
		{
			methodPanel =new JPanel();
			methodPanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
			settingsPanel.add(methodPanel, strings[85]);
			methodPanel.setLayout(new MigLayout(strings[94], strings[17], strings[106]));
		}
		{
			adjustRadio =new JRadioButton(strings[36]);
			// Every mode radio's listener recomputes the options panel from adjustRadio, so the
			// options are enabled only while ADJUST is selected.
			adjustRadio.addActionListener((ActionEvent event) -> {
				UiUtil.setEnabled(optionsPanel, adjustRadio.isSelected());
			});
			adjustRadio.setModel(adjustModel);
			modeGroup.add(adjustRadio);
			methodPanel.add(adjustRadio, strings[73]);
			// ADJUST is preselected, so modeGroup.getSelection is not null when Start is first
			// pressed.
			adjustRadio.setSelected(true);
		}
		{
			optionsPanel =new JPanel();
			methodPanel.add(optionsPanel, strings[31]);
			optionsPanel.setLayout(new MigLayout(strings[82], strings[32], strings[64]));
		}
		{
			startLabel =new JLabel(strings[14]);
			optionsPanel.add(startLabel, strings[118]);
		}
		{
			startSpinner =new JSpinner();
			// Created disabled; the UiUtil.setEnabled call after the panel is filled then sets the
			// state of the whole panel.
			startSpinner.setModel(new SpinnerNumberModel(Integer.valueOf(startCount), null, null, new Integer(1)));
			startSpinner.setEnabled(false);
			optionsPanel.add(startSpinner, strings[98]);
		}
		{
			endLabel =new JLabel(strings[78]);
			optionsPanel.add(endLabel, strings[95]);
		}
		{
			endSpinner =new JSpinner();
			endSpinner.setModel(new SpinnerNumberModel(Integer.valueOf(endCount), null, null, new Integer(1)));
			endSpinner.setEnabled(false);
			optionsPanel.add(endSpinner, strings[54]);
		}
		{
			spinLabel =new JLabel(strings[13]);
			optionsPanel.add(spinLabel, strings[33]);
		}
		{
			ratioField =new JTextField();
			// RatioKeyListener receives the frame so it can act on the ratio field's state.
			ratioField.addKeyListener(new RatioKeyListener(this));
			ratioField.addActionListener((ActionEvent event) -> {
			});
			ratioField.setText(strings[29]);
			ratioField.setHorizontalAlignment(SwingConstants.RIGHT);
			optionsPanel.add(ratioField, strings[99]);
			ratioField.setColumns(10);
		}
		{
			statusLabel =new JLabel("");
			optionsPanel.add(statusLabel, strings[123]);
		}
		{
			maxLabel =new JLabel(strings[124]);
			optionsPanel.add(maxLabel, strings[89]);
		}
		{
			ratioSpinner =new JSpinner();
			optionsPanel.add(ratioSpinner, strings[44]);
			ratioSpinner.setModel(ratioModel);
			ratioSpinner.setEnabled(false);
		}
		{
			valueLabel =new JLabel("");
			optionsPanel.add(valueLabel, strings[6]);
		}
		{
			sizeLabel =new JLabel(strings[12]);
			optionsPanel.add(sizeLabel, strings[41]);
		}
		{
			sizeSpinner =new JSpinner();
			sizeSpinner.setToolTipText(strings[127]);
			// Range 1..150, stepping by 10 from 120: the next values are 130, 140 and 150, and
			// stepping past 150 yields no further value.
			sizeSpinner.setModel(new SpinnerNumberModel(120, 1, 150, 10));
			sizeSpinner.setEnabled(false);
			optionsPanel.add(sizeSpinner, strings[121]);
		}
		{
			maxValueLabel =new JLabel(strings[60]);
			optionsPanel.add(maxValueLabel, strings[111]);
		}
		{
			maxSpinner =new JSpinner();
			maxSpinner.setToolTipText(strings[66]);
			// Range 150..255 stepping by 10: from 150 up to 250, where 260 would exceed 255, and
			// it never goes below 150.
			maxSpinner.setModel(new SpinnerNumberModel(150, 150, 255, 10));
			maxSpinner.setEnabled(false);
			optionsPanel.add(maxSpinner, strings[116]);
		}
		{
			enabledCheck =new JCheckBox(strings[74]);
			optionsPanel.add(enabledCheck, strings[56]);
			enabledCheck.setSelected(true);
		}
		// Run after all option widgets are added, so each of them takes the enabled state of the
		// ADJUST radio.
		UiUtil.setEnabled(optionsPanel, adjustRadio.isSelected());
		{
			// Checks the initial ratio text once; its result gates the Start button together with
			// loadInput.
			validInput =validateRatio(ratioField);
			
			reinitPanel =new JPanel();
			reinitPanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
			settingsPanel.add(reinitPanel, strings[16]);
		}
		{
			reinitRadio =new JRadioButton(strings[128]);
			reinitRadio.addActionListener((ActionEvent event) -> {
				UiUtil.setEnabled(optionsPanel, adjustRadio.isSelected());
			});
			reinitRadio.setModel(reinitModel);
			reinitPanel.setLayout(new MigLayout(strings[82], strings[27], strings[103]));
			modeGroup.add(reinitRadio);
			reinitPanel.add(reinitRadio, strings[0]);
		}
		{
			JPanel correctContainer =new JPanel();
			correctContainer.setBorder(new BevelBorder(BevelBorder.LOWERED, null, null, null, null));
			getContentPane().add(correctContainer, strings[79]);
			correctContainer.setLayout(new MigLayout("", strings[43], strings[25]));
			
			correctPanel =new JPanel();
			correctPanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
			correctContainer.add(correctPanel, strings[85]);
			correctPanel.setLayout(new MigLayout("", strings[43], strings[114]));
			
			// Kept only as a local, but its model stays reachable through modeGroup.
			JRadioButton correctRadio =new JRadioButton(strings[132]);
			correctPanel.add(correctRadio, strings[18]);
			correctRadio.setModel(correctModel);
			modeGroup.add(correctRadio);
			correctRadio.addActionListener((ActionEvent event) -> {
				UiUtil.setEnabled(optionsPanel, adjustRadio.isSelected());
			});
		}
		{
			rotateContainer =new JPanel();
			getContentPane().add(rotateContainer, strings[45]);
			rotateContainer.setLayout(new MigLayout("", strings[23], strings[114]));
			
			rotatePanel =new JPanel();
			rotateContainer.add(rotatePanel, strings[3]);
			rotatePanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
			rotatePanel.setLayout(new MigLayout("", strings[125], strings[84]));
		}
		{
			rotateRadio =new JRadioButton(strings[96]);
			rotatePanel.add(rotateRadio, strings[20]);
			rotateRadio.setModel(rotateModel);
			modeGroup.add(rotateRadio);
		}
		{
			anglePanel =new JPanel();
			anglePanel.setBorder(new BevelBorder(BevelBorder.LOWERED, null, null, null, null));
			rotatePanel.add(anglePanel, strings[71]);
			anglePanel.setLayout(new MigLayout("", strings[4], strings[51]));
		}
		{
			autoRadio =new JRadioButton(strings[86]);
			autoRadio.setSelected(true);
			angleGroup.add(autoRadio);
			anglePanel.add(autoRadio, strings[47]);
		}
		{
			manualRadio =new JRadioButton(strings[39]);
			angleGroup.add(manualRadio);
			anglePanel.add(manualRadio, strings[104]);
		}
		{
			angleSpinner =new JSpinner();
			// Steps of 25 over 0..100 allow 0, 25, 50, 75 and 100.
			angleSpinner.setModel(new SpinnerNumberModel(0, 0, 100, 25));
			anglePanel.add(angleSpinner, strings[81]);
			rotateRadio.addActionListener((ActionEvent event) -> {
				UiUtil.setEnabled(optionsPanel, adjustRadio.isSelected());
			});
		}
		
		JPanel progressPanel =new JPanel();
		getContentPane().add(progressPanel, strings[76]);
		progressPanel.setLayout(new MigLayout("", strings[21], strings[58]));
		
		progressLabel =new JLabel("");
		progressPanel.add(progressLabel, strings[118]);
		
		{
			progressBar =new JProgressBar();
			progressPanel.add(progressBar, strings[16]);
		}
		{
			logPanel =new JPanel();
			getContentPane().add(logPanel, strings[91]);
			logPanel.setLayout(new MigLayout(strings[82], strings[117], strings[67]));
			
			logArea =new JTextArea();
			logArea.setFont(new Font(strings[1], Font.PLAIN, 11));
			logArea.setLineWrap(true);
			
			scrollPane =new JScrollPane(logArea);
			logPanel.add(scrollPane, strings[85]);
		}
		
		JPanel controlPanel =new JPanel();
		getContentPane().add(controlPanel, strings[57]);
		controlPanel.setLayout(new MigLayout(strings[82], strings[77], strings[55]));
		
		threadPanel =new JPanel();
		controlPanel.add(threadPanel, strings[69]);
		threadPanel.setLayout(new MigLayout("", strings[87], strings[70]));
		
		{
			threadLabel =new JLabel(strings[19]);
			threadLabel.setFont(new Font(strings[50], Font.PLAIN, 14));
			threadPanel.add(threadLabel, strings[108]);
		}
		{
			threadSpinner =new JSpinner();
			// Leaves two processors free but never drops below 1: 8 CPUs give a default and
			// maximum of 6, while 2 CPUs give max(0, 1) = 1.
			int thread2Count =Math.max(cpuCount-2, 1);
			threadSpinner.setModel(new SpinnerNumberModel(
					new Integer(thread2Count), 
					new Integer(1), 
					new Integer(thread2Count), 
					new Integer(1))
				);
			threadSpinner.setFont(new Font(strings[50], Font.PLAIN, 14));
			threadPanel.add(threadSpinner, strings[2]);
		}
		{
			exitButton =new JButton(strings[52]);
			exitButton.setFont(new Font(strings[50], Font.PLAIN, 14));
			exitButton.addActionListener((ActionEvent event) -> {
				// Acts on the frame stored in instance rather than this one, then ends the JVM.
				instance.setVisible (false);
				instance.dispose();
				System.exit(0);
			});
		}
		{
			startButton =new JButton(strings[26]);
			startButton.setFont(new Font(strings[50], Font.PLAIN, 14));
			startButton.setEnabled(false);
			// Starts with the button disabled; the enable call just after this decides its real
			// state.
			startButton.addActionListener(this::startProcessing);
			controlPanel.add(startButton, strings[122]);
			
			// loadInput scans whatever the path field holds; Start is enabled only if that path
			// exists and the ratio text parsed.
			startButton.setEnabled((loadInput() && validInput));
			controlPanel.add(exitButton, strings[48]);
		}
		{
			// The packed size becomes the minimum size so the layout cannot be squeezed, and a
			// null relative component centres the window on screen.
			pack();
			setMinimumSize(getSize());
			setLocationRelativeTo(null);
			setVisible(true);
		}
	}

	// action for start button
	private void startProcessing(ActionEvent event) {
		// Relies on every mode radio using a MethodModel; any other model would fail this cast.
		ProcessMethod selection =((MethodModel)modeGroup.getSelection()).method;
		int threadCount =(int)threadSpinner.getValue();
		// Uses the filtered list only when the filter is both checked and applied, otherwise the
		// full scan result.
		List<RenderTask> itemsToProcess =allItems;
		if (filterCheck.isSelected() && !applyFilterButton.isEnabled())
			itemsToProcess =filteredItems;
		// The four listed methods fall through to startWorker; any other value logs an error and
		// returns without starting work.
		switch (selection) {
			case ADJUST :
				break;
			case REINIT :
				break;
			case CORRECT :
				break;
			case ROTATE :
				break;
			default :
				AppLog.log.error(strings[49]);
				return;
		}
		startWorker(itemsToProcess, selection, threadCount);
	}

	public static void main(String[] args) {
		// Logging is set up before the frame, so the constructor can log look-and-feel failures.
		AppLog.init(strings[75]);
		
		instance =new FileSearchFrame();
		instance.setVisible(true);
		// Created after the frame is visible; chooseFolder is the only method here that uses it.
		fileChooser =new ExportFileChooser();
	}

	/**
	 * Parses the field's text only to test it and discards the value, then colours ratioField.
	 * "0.25" or "1.5f" parse and give black and true, while "abc" throws and gives red and false.
	 */
	boolean validateRatio (JTextField f) {
		boolean ok =true;
		
		if (f.getText().indexOf("") >-1)
			f.setText(f.getText().replace("", ""));
		
		try {
			Float.parseFloat(f.getText());
		}
		catch (NumberFormatException e) {
			ok =false;
		}
		
		if (ok)
			ratioField.setForeground(Color.BLACK);
		else
			ratioField.setForeground(Color.RED);
		
		return ok;
	}

	// using the path in pathField: populates allItems, and if filterCheck is checked and the filter applied, populates filteredItems
	// returns true if the path exists, false otherwise
	boolean loadInput () {
		// This local, not the field of the same name, is what is returned; the field keeps the
		// ratio result.
		boolean validInput =false;
		
		String pathString =pathField.getText();
		File sourceDir =new File(pathString);
		
		// exists() is true for files as well as directories, and either is passed to scanFolder.
		if (sourceDir.exists()) {
			validInput =true;
			
			// Each call rescans the disk and replaces allItems.
			allItems =scanFolder(sourceDir);
			selectedDir =sourceDir;
			
			// Reapplies an active filter so filteredItems matches the freshly scanned items.
			if (filterCheck.isSelected() && !applyFilterButton.isEnabled())
				filteredItems =filterItems(allItems);
		}
		return validInput;
	}

	// returns a list of RenderTask built from the files found under dir
	private List<RenderTask> scanFolder (File dir) {
		// Status turns orange while the scan runs and changes to green or red when it ends.
		listStatusLabel.setText(strings[113]);
		listStatusLabel.setFont(new Font(strings[50], Font.BOLD, 12));
		listStatusLabel.setForeground(Color.ORANGE);
		
		List<FileWriter> writers =FileChecker.findFiles(dir);

		// Writers without a context map to null instead of a RenderTask.
		List<RenderTask> list =CollectionUtils.map(writers, (FileWriter writer) -> {
				if (writer.getContext() != null)
					return new RenderTask(this, writer.getContext());
				return null;
			}
			, true);
		
		// selectedDir is updated here only for directories.
		if (dir != null && dir.isDirectory())
			selectedDir =dir;
		
		// A non-empty list shows its size with a suffix in dark green (0,120,0); a null or empty
		// list shows a message in red.
		if (!CollectionUtils.isEmpty(list)) {
			listStatusLabel.setText(list.size()+strings[38]);
			listStatusLabel.setFont(new Font(strings[50], Font.BOLD, 12));
			listStatusLabel.setForeground(new Color(0, 120, 0));
		}
		else {
			listStatusLabel.setText(strings[28]);
			listStatusLabel.setFont(new Font(strings[50], Font.BOLD, 12));
			listStatusLabel.setForeground(Color.RED);
		}
		return list;
	}

	// returns a list of RenderTask from items whose name starts with the contents of filterField
	private List<RenderTask> filterItems(List<RenderTask> items) {
		// A null input yields a new empty list rather than null.
		List<RenderTask> list =new ArrayList<RenderTask>();
		if (items ==null)
			return list;
		
		// Both sides are upper-cased, so the prefix match ignores case; a filter of "ab" keeps an
		// item whose images name is "Abc.png".
		String filterText =filterField.getText().toUpperCase();
		for (RenderTask r :items) {
			if (r.images.getName().toUpperCase().startsWith(filterText))
				list.add(r);
		}
		return list;
	}

	void onFilesDropped(File[] files) {
		// Only the first dropped file is used, and an empty drop or a path that does not exist
		// changes nothing.
		if (files.length >0) {
			File dir =files[0];
			if (dir.exists()) {
				String path =dir.getAbsolutePath();
				pathField.setText(path);

				startButton.setEnabled((loadInput() && validInput));
			}
		}
	}

	private void chooseFolder () {
		File dir =null;
		// If the current path exists, the dialog opens there, and that check also rescans it.
		if (loadInput()) {
			lastDirectory =pathField.getText();
			dir =new File(lastDirectory);
			fileChooser.setCurrentDirectory(dir);
		}
		
		fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		fileChooser.setDialogTitle(strings[30]);
		
		File folder;
		// Modal dialog parented on instance; focus returns to the frame afterwards.
		int result =fileChooser.showOpenDialog(instance);
		instance.requestFocus();
		
		// Cancel or any other non-approve result returns with the path and lists unchanged.
		switch (result) {
			case JFileChooser.APPROVE_OPTION:
				break;
			default:
				return;
		}
		
		if (fileChooser.getSelectedFile() == null)
			return;
		
		// A selection that does not exist falls back to its parent, so a typed "new" inside an
		// existing "/data" yields "/data".
		if (fileChooser.getSelectedFile().exists())
			folder =fileChooser.getSelectedFile();
		else
			folder =new File(fileChooser.getSelectedFile().getParent());
		
		pathField.setText(folder.getAbsolutePath());

		startButton.setEnabled((loadInput() && validInput));
	}
	
	/**
	 * Returning Void lets this serve where a callback must return a value.
	 */
	private Void logError(Throwable e) {
		AppLog.log.error(strings[53]);
		AppLog.log.error(AppLog.stackTrace(e));
		return null;
	}
	
	/**
	 * A new thread is started for each run and no reference to it is kept.
	 */
	private void startWorker(List<RenderTask> list, ProcessMethod method, int workerCount) {
		// run the processing on a background thread
        ScanWorker worker =new ScanWorker(this, workerCount, method, list);
        new Thread(worker).start();
	}

	/**
	 * Static bridge that gives callers holding only a frame access to the private logError.
	 */
	static Void reportError(FileSearchFrame frame, Throwable e) {
		return frame.logError(e);
	}

}
