package unnamed;

import com.jtattoo.plaf.aluminium.AluminiumLookAndFeel;

import model.Point2d2;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Calendar;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.IntConsumer;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.EtchedBorder;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;

import net.miginfocom.swing.MigLayout;

/** Main GUI window. */
public class TransferFrame extends JFrame
{
	private static final long serialVersionUID = 1L;

	private static TransferFrame window;
	private DiskScanner _diskScanner = null;

	private static JButton btnBrowse, btnStart, btnExit;
	private BusyIndicator sourceBar;
	private BusyIndicator outputBar;

	private static JTextField sourceField;
	private static ExportFileChooser fileChooser;

	private static String lastDir = "";

	private static JLabel pathLabel;
	private static JPanel optionsPanel;
	static JLabel statusLabel;

	private JScrollPane scrollPaneLog;
	private LogArea txtLog;
	private JPanel panelLog;
	
	private static final ExecutorService executor = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors());

	private JPanel sourcePanel;
	private JLabel sizeLabel;
	private JLabel countLabel;
	private JSpinner countSpinner;
	private JLabel unitLabel;
	private JRadioButton copyRadio;
	private JRadioButton moveRadio;
	private final ButtonGroup modeGroup = new ButtonGroup();

	private JTextField outputField;
	private JLabel outputLabel;
	private JLabel freeLabel;
	private JButton btnOutputBrowse;
	private JPanel sizePanel;

	private BusyIndicator sourceSizeBar;
	FormatChoice fmtADF;
	private FormatChoice fmtEXE;
	FormatChoice fmtGIF, fmtPNG, fmtTXT, fmtDMS, fmtLHA;
	private JLabel l_totalSize;
	private final ButtonGroup formatGroup = new ButtonGroup();

	private boolean sourceValid = false;
	private boolean outputValid = false;
	private long freeBytes = 0;
	private long requiredBytes = 0;
	private float 
		EU_OVERHEAD = 1.5f, 
		OutputOverhead = 28f, 
		DMS_OVERHEAD = 1.0f;
	
	int _fileCount = 0;
	long _totalSize = 0;
	
	private boolean outputChanged = false;
	boolean _running = false;
	
	private JSpinner delaySpinner;
	private JLabel delayLabel;
	private JCheckBox delayCheckBox;
	private JCheckBox countCheckBox;
	private JPanel countPanel;
	
	private static final int[] POWERS_OF_TEN = { 1, 10, 100, 1000,
			10000, 100000, 1000000, };

	private JCheckBox diskCheckBox;
	private JPanel checkPanel;
	JCheckBox copyCheckBox;
	JCheckBox keepTimesCheckBox;
	JCheckBox modeCheckBox;
	private JCheckBox overwriteCheckBox;
	private JRadioButton replaceRadio;
	private JRadioButton skipRadio;
	private final ButtonGroup existingGroup = new ButtonGroup();
	private JComboBox modeComboBox;
	JPanel modePanel;

	public TransferFrame()
	{
		/* Specify action when Close is clicked */
		addWindowListener( new WindowCloser2(this) );

		setIconImage(ImageUtil.loadImage( TransferFrame.class, strings[48]));
		setTitle(strings[82]);
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		getContentPane().setLayout(new MigLayout("", strings[118], strings[87]));

		// Create Source Panel

		sourcePanel = new JPanel();
		String sourceLabel = strings[67];
		TitledBorder titleBorder = new TitledBorder(
				new EtchedBorder(EtchedBorder.LOWERED, null, null), sourceLabel, TitledBorder.LEADING, TitledBorder.TOP, 
				null, new Color(0, 0, 0));
		titleBorder.setTitleFont( titleBorder.getTitleFont().deriveFont( Font.ITALIC + Font.BOLD ));
		sourcePanel.setBorder(titleBorder);
		getContentPane().add(sourcePanel, strings[27]);
		sourcePanel.setLayout(new MigLayout("", strings[97], strings[74]));
		// allow drag and drop
		new FileDropHandler( sourcePanel, ComponentUtil.createDropHint( Color.BLUE, sourceLabel), 
				/* allow multiple files for archives? */ true, 
				files -> this.setSourceFromFiles(files));

		JLabel lblFiles = new JLabel(strings[159]);
		sourcePanel.add(lblFiles, strings[124]);

		sourceSizeBar = new BusyIndicator();
		sourcePanel.add(sourceSizeBar, strings[130]);

		statusLabel = new JLabel(strings[37]);
		sourcePanel.add(statusLabel, strings[115]);
		statusLabel.setHorizontalAlignment(SwingConstants.LEFT);

		sourceField = new JTextField();
		sourcePanel.add(sourceField, strings[84]);
		sourceField.setFont(new Font(strings[70], Font.PLAIN, 10));
		sourceField.addKeyListener( new PathKeyListener(this) );
		sourceField.setColumns(10);
		// allow drag and drop
		new FileDropHandler( sourceField, this::setSourceFromFiles);
		
		btnBrowse = new JButton(strings[64]);
		sourcePanel.add(btnBrowse, strings[90]);
		btnBrowse.addActionListener( e -> browseSource());

		copyRadio = new JRadioButton(strings[106]);
		copyRadio.setSelected(true);
		modeGroup.add(copyRadio);
		sourcePanel.add(copyRadio, strings[73]);
		copyRadio.addActionListener( e -> updateOptions(copyRadio) );

		formatPanel = new JPanel();
		formatPanel.setBorder(new LineBorder( Color.LIGHT_GRAY ));
		sourcePanel.add(formatPanel, strings[29]);

		fmtADF = new FormatChoice(strings[1]);
		formatPanel.add(fmtADF, strings[32]);

		fmtEXE = new FormatChoice(strings[131]);
		formatPanel.add(fmtEXE, strings[126]);

		fmtGIF = new FormatChoice(strings[33]);
		formatPanel.add(fmtGIF, strings[112]);

		fmtPNG = new FormatChoice(strings[100]);
		formatPanel.add(fmtPNG, strings[144]);

		fmtTXT = new FormatChoice(strings[10]);
		formatPanel.add(fmtTXT, strings[93]);

		fmtDMS = new FormatChoice(strings[150]);
		formatPanel.add(fmtDMS, strings[122]);

		fmtLHA = new FormatChoice(strings[137]);
		formatPanel.add(fmtLHA, strings[123]);
		formatPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));

		// Configuration panel
		
		optionsPanel = new JPanel();
		
		JLabel borderLabel = new JLabel(strings[99]);
		borderLabel.setOpaque(true);
		borderLabel.setFont( borderLabel.getFont().deriveFont(Font.ITALIC + Font.BOLD) );
		ForwardingBorder tb = new ForwardingBorder( borderLabel, optionsPanel, BorderFactory.createEtchedBorder() );
		optionsPanel.setBorder( tb );
		// allow drag and drop
		new FileDropHandler( optionsPanel, ComponentUtil.createDropHint( Color.BLUE, borderLabel.getText()), 
				/* allow multiple files for archives? */ true, 
				files -> this.setOutputFromFiles(files));

		getContentPane().add(optionsPanel, strings[76]);
		optionsPanel.setLayout(new MigLayout("", strings[4], strings[129]));

		outputLabel = new JLabel(strings[80]);
		optionsPanel.add(outputLabel, strings[156]);

		outputField = new JTextField();
		outputField.setFont(new Font(strings[70], Font.PLAIN, 10));
		outputField.setColumns(10);
		outputField.addKeyListener( new OutputKeyListener(this) );
		optionsPanel.add(outputField, strings[51]);

		btnOutputBrowse = new JButton(strings[31]);
		btnOutputBrowse.addActionListener( e -> browseOutput() );
		optionsPanel.add(btnOutputBrowse, strings[9]);
		
		countPanel = new JPanel();
		optionsPanel.add(countPanel, strings[52]);
		countPanel.setLayout(new MigLayout("", strings[85], strings[13]));

		countCheckBox = new JCheckBox(strings[147]);
		countCheckBox.addActionListener( e -> updateOptions(countCheckBox) );
		countPanel.add(countCheckBox, strings[149]);
		countCheckBox.setSelected(true);

		countSpinner = new JSpinner();
		countSpinner.setFont(new Font(strings[70], Font.BOLD, 11));
		countPanel.add(countSpinner, strings[132]);
		countSpinner.setModel(new SpinnerNumberModel(new Integer(40), new Integer(0), null, new Integer(10)));
		countSpinner.setMinimumSize( new Dimension(50,20) );
		
		unitLabel = new JLabel("");
		unitLabel.setFont(new Font(strings[70], Font.BOLD, 11));
		countPanel.add(unitLabel, strings[151]);

		delayCheckBox = new JCheckBox(strings[136]);
		delayCheckBox.setEnabled(false);
		delayCheckBox.addActionListener( e -> updateOptions(delayCheckBox) );
		countPanel.add(delayCheckBox, strings[94]);

		delaySpinner = new JSpinner();
		delaySpinner.setFont( new Font (strings[70], Font.BOLD, 11));
		delaySpinner.setEnabled(false);
		countPanel.add(delaySpinner, strings[109]);
		delaySpinner.setModel(new SpinnerNumberModel(3, 1, 50, 1));
		delaySpinner.setMinimumSize( new Dimension(50,20) );
		
		delayLabel = new JLabel(strings[116]);
		delayLabel.setFont( new Font (strings[70], Font.BOLD, 11));
		countPanel.add(delayLabel, strings[125]);
		
		panelLog = new JPanel();
		getContentPane().add(panelLog, strings[91]);
		panelLog.setLayout(new MigLayout( strings[63], strings[45], strings[157]));

		txtLog = new LogArea();
		txtLog.setFont(new Font( strings[139], Font.PLAIN, 11));
		txtLog.setLineWrap(true);
		scrollPaneLog = new JScrollPane( txtLog);
		panelLog.add(scrollPaneLog, strings[75]);
		
		JPanel panelButtons = new JPanel();
		getContentPane().add(panelButtons, strings[95]);
		panelButtons.setLayout(new MigLayout(strings[152], strings[68], strings[140]));

		JPanel panelStatus = new JPanel();
		panelButtons.add(panelStatus, strings[133]);
		panelStatus.setLayout(new MigLayout("", strings[30], strings[5]));

		pathLabel = new JLabel("");
		panelStatus.add(pathLabel, strings[50]);

		countLabel = new JLabel(strings[114]);
		panelStatus.add(countLabel, strings[128]);

		outputBar = new BusyIndicator( );
		panelStatus.add(outputBar, strings[8]);

		sizeLabel = new JLabel(strings[55]);
		panelStatus.add(sizeLabel, strings[69]);

		sourceBar = new BusyIndicator();
		panelStatus.add(sourceBar, strings[49]);

		btnExit = new JButton(strings[127]);
		btnExit.addActionListener( e -> confirmExit());

		btnStart = new JButton(strings[146]);
		btnStart.setEnabled(false);
		btnStart.addActionListener( e -> {
			CompletableFuture.runAsync( () -> run(_diskScanner.getArchives()));
		} );

		panelButtons.add(btnStart, strings[54]);
		btnStart.setEnabled(false);
		panelButtons.add(btnExit, strings[102]);

		sizePanel = new JPanel();
		optionsPanel.add(sizePanel, strings[23]);
		sizePanel.setLayout(new MigLayout(strings[152], strings[101], strings[104]));

		freeLabel = new JLabel( strings[38]);
		sizePanel.add(freeLabel, strings[126]);
		
		l_totalSize = new JLabel( strings[39]);
		sizePanel.add(l_totalSize, strings[34]);
		
		sourceSizeBar.setVisible(false);
		updateOptions(copyRadio);

		skipRadio = new JRadioButton(strings[15]);
		skipRadio.setSelected(true);
		existingGroup.add(skipRadio);
		sourcePanel.add(skipRadio, strings[16]);

		moveRadio = new JRadioButton(strings[86]);
		moveRadio.setEnabled(false);
		moveRadio.setSelected(true);
		modeGroup.add(moveRadio);
		sourcePanel.add(moveRadio, strings[41]);

		replaceRadio = new JRadioButton(strings[42]);
		existingGroup.add(replaceRadio);
		sourcePanel.add(replaceRadio, strings[19]);

		moveRadio.addActionListener( e -> updateOptions(moveRadio) );
		pack();

		// prevent GUI from shrinking below it's initial size
		setMinimumSize(getSize());
		
		setLocationRelativeTo(null);

		setEnabledRecursive(optionsPanel, false);

		checkPanel = new JPanel();
		optionsPanel.add(checkPanel, strings[83]);
		checkPanel.setLayout(new MigLayout("", strings[89], strings[5]));

		copyCheckBox = new JCheckBox(strings[141]);
		copyCheckBox.addActionListener(new CopyActionListener(this));
		copyCheckBox.setSelected(true);
		checkPanel.add(copyCheckBox, strings[149]);

		keepTimesCheckBox = new JCheckBox(strings[98]);
		keepTimesCheckBox.addActionListener(new KeepTimesActionListener(this));
		checkPanel.add(keepTimesCheckBox, strings[25]);
		
		modePanel = new JPanel();
		checkPanel.add(modePanel, strings[108]);
		modePanel.setLayout(new MigLayout(strings[152], strings[117], strings[35]));
		
		modeCheckBox = new JCheckBox(strings[92]);
		modePanel.add(modeCheckBox, strings[57]);

		overwriteCheckBox = new JCheckBox(strings[58]);
		modePanel.add(overwriteCheckBox, strings[128]);

		modeComboBox = new JComboBox();
		modePanel.add(modeComboBox, strings[110]);
		modeComboBox.addActionListener(new ModeActionListener(this));
		modeComboBox.setModel( new DefaultComboBoxModel<>( 
				new String[] { strings[18], strings[47] }
					));
		modeComboBox.setSelectedIndex(0);
		modeComboBox.setMaximumRowCount(2);
		modeComboBox.setEditable(false);
		modeCheckBox.addActionListener( new OverwriteActionListener(this) );

		diskCheckBox = new JCheckBox(strings[153]);
		checkPanel.add(diskCheckBox, strings[61]);
		
		ComponentUtil.setEnabledChildren( modePanel, keepTimesCheckBox.isSelected() );
		
		this.revalidate();
		setVisible(true);
	}

	/** Warn if not finished. */
	public void confirmExit()
	{
		int ok = 0;
		if( _running )
		{
			ok = JOptionPane.showConfirmDialog( window,
					strings[11], 
					strings[79], JOptionPane.YES_NO_OPTION);
		}
		if( ok == JOptionPane.YES_OPTION )
		{
			this.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
			System.exit(2);
		}
	}

	public static void main(String[] args)
	{
		Properties props = new Properties();
		props.put(strings[72], "");
		props.put(strings[7], strings[145]);
		props.put(strings[111], strings[26]);
		props.put(strings[56], strings[26]);
		props.put(strings[66], strings[12]);
		props.put(strings[121], strings[53]);
		props.put(strings[17], strings[135]);
		
		try {
			// JTattoo
			AluminiumLookAndFeel.setTheme(props);
			/// Apply GUI style 
			UIManager.setLookAndFeel(strings[44]);

		} catch (Exception e) {
			Log.logger.debug( Log.stackTrace(e));
		}

		Log.info(strings[28]);
		window = new TransferFrame();
		window.setVisible(true);
		fileChooser = new ExportFileChooser();
	}
	
	private void updateOptions( AbstractButton b )
	{
		updateFont( copyRadio );
		updateFont( moveRadio );
		updateFont( countCheckBox );
		countSpinner.setVisible(countCheckBox.isSelected());
		unitLabel.setVisible(countCheckBox.isSelected());
		updateFont( delayCheckBox );
		delaySpinner.setVisible( delayCheckBox.isSelected() );
		delayLabel.setVisible( delayCheckBox.isSelected() );
	}
	
	private void updateFont( AbstractButton button )
	{
		if( button != null )
		{
			button.setFont( button.isSelected() ? Theme.boldFont : Theme.plainFont );
		}
	}
	
	final boolean loadSource() 
	{
		sourceValid = false;
		String path = sourceField.getText();
		File dir = new File( path );
		if( dir.exists() )
		{
			Path root = null;
			try {
				root = Paths.get(path).toRealPath().getRoot();
			} catch (IOException e2) {
				Log.logger.debug(Log.stackTrace(e2));
			}
			if( root != null )
			{
				System.out.println( root );
				sourceValid = true;
				if( _diskScanner != null )
					_diskScanner = null;

				_diskScanner = new DiskScanner( this, dir, statusLabel, sourceSizeBar );
				_diskScanner.scan(dir);

				if( ! outputChanged )
				{
					// get default output path
					String defPath = dir.getParent().toString()+File.separator+strings[113];
					outputField.setText(defPath);
					loadOutput();
				}
			}
		}
		
		btnStart.setEnabled( sourceValid );

		setEnabledRecursive( optionsPanel, sourceValid);

		return sourceValid;
	}

	final boolean loadOutput()
	{
		outputValid = false;
		String path = outputField.getText();
		String ext = strings[43];

		File outputFile = new File(path);
		/* If the user manually enters the name, tolerate it */ 
		if( path.endsWith( ext ) )
		{
			outputFile = new File( outputFile.getParent() );
		}
		if (outputFile.exists()) 
		{
			Path root = null;
			root = outputFile.toPath().getRoot();
			if (root != null) {
				freeBytes = root.toFile().getUsableSpace();
				System.out.println(root);
				outputValid = updateSizeEstimate();
			}
		}
		btnStart.setEnabled( sourceValid );
		setEnabledRecursive( optionsPanel, sourceValid);
		
		return sourceValid;
	}
	
	private float toGigabytes( long b )
	{
		long kb = b/1024;
		long mb = kb/1024;
		float gb = mb/1024.0f;

		return gb;
	}
	
	final boolean updateSizeEstimate()
	{
		long nextSize = (long) (_fileCount * EU_OVERHEAD);
		
		long outputRequired = 0;
		if( copyCheckBox.isSelected() )
		{
			outputRequired = (long) (_totalSize * OutputOverhead);
		}
		if( modeCheckBox.isSelected() )
		{
			if( modeComboBox.getSelectedItem().toString().equalsIgnoreCase( strings[0] ) )
			{
				outputRequired += (long) (_totalSize * OutputOverhead);
			}
			else
			{
				outputRequired += (long) (_totalSize * DMS_OVERHEAD);
			}
		}
				
		requiredBytes = Math.max( nextSize, outputRequired);
		
		float freeGB = toGigabytes( freeBytes );
		String freeLabelText = strings[3] + String.format( strings[71], freeGB) + strings[2];
		freeLabel.setText( freeLabelText );

		float sizeGB = toGigabytes( requiredBytes );
		String labelText = strings[22] + String.format( strings[21], sizeGB) + strings[158];
		l_totalSize.setText(labelText);
		
		if( requiredBytes > freeBytes * 1.001 )
		{
			freeLabel.setForeground( Color.RED);
			freeLabel.setFont( new Font(strings[6], Font.BOLD, 12) );
			l_totalSize.setForeground( Color.RED );
			l_totalSize.setFont( new Font(strings[70], Font.BOLD, 12) );
			
			return false;
		}
		else
		{
			freeLabel.setForeground( Theme.textColor );
			freeLabel.setFont( new Font(strings[70], Font.BOLD, 12) );

			l_totalSize.setForeground( Theme.textColor );
			l_totalSize.setFont( new Font(strings[70], Font.BOLD, 12) );

			return true;
		}
	}
	
	private void setSourceFromFiles( File[] files )
	{
		if( files.length > 0 )
		{
			File file = files[0];
			if( file.exists() )
			{
				String path = file.getAbsolutePath();
				sourceField.setText( path );
				loadSource();
			}
		}
	}
	
	private void setOutputFromFiles( File[] files )
	{
		File file = files[0];
		if( file != null && file.exists() )
		{
			String path = file.getAbsolutePath();
			outputField.setText( path );
			loadOutput();
		}
	}
	private void browseSource()
	{
		String accept = strings[119];
		
		if( sourceValid)
		{
			lastDir = sourceField.getText();
			File fileSource = new File( lastDir );
			fileChooser.setCurrentDirectory( fileSource );
		}
		fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		fileChooser.setDialogTitle( accept );
		File sel = null;

		int status = fileChooser.showOpenDialog( window );
		window.requestFocus();
		
		switch( status )
		{
			case JFileChooser.APPROVE_OPTION:
			{
				if( fileChooser.getSelectedFile() != null )
				{
					if( fileChooser.getSelectedFile().exists() )
					{
						sel = fileChooser.getSelectedFile();
					}
					else
					{
						sel = new File( fileChooser.getSelectedFile().getParent() );
					}
					sourceField.setText( sel.getAbsolutePath() );
					loadSource();
				}
				break;
			}
			case JFileChooser.ERROR_OPTION:
			{
				break;
			}
		}
	}
	
	private void browseOutput()
	{
		String accept = strings[81];
		if( outputValid)
		{
			File outputFile = new File( outputField.getText() );
			File currentDir = new File( outputFile.getParent() );
			fileChooser.setCurrentDirectory( currentDir );
		}
		fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		fileChooser.setDialogTitle( accept );
		File sel = null;

		int status = fileChooser.showOpenDialog( window );
		window.requestFocus();
		
		switch( status )
		{
		case JFileChooser.APPROVE_OPTION:
		{
			if( fileChooser.getSelectedFile() != null )
			{
				if( fileChooser.getSelectedFile().exists() )
					sel = fileChooser.getSelectedFile();
				else
					sel = new File( fileChooser.getSelectedFile().getParent() );
				outputField.setText( sel.getAbsolutePath() );
				loadOutput();
			}
			break;
		}
		case JFileChooser.ERROR_OPTION:
		{
			break;
		}
		}
	}
	
	
	public void setEnabledRecursive(Container c, boolean enable)
	{
		ComponentUtil.setEnabledTree( c, enable);
		updateOptions( null );
	}
	
	private static String withSeparator( String dir)
	{
		if( ! dir.endsWith(File.separator) )
		{
			dir += File.separator;
		}
		return dir;
	}
	
	/** Runs the process */
	public void run( List<ArchiveFile> files )
	{
		_running = true;
		
		String _sourcePath = withSeparator( sourceField.getText() );
		String _outputPath = withSeparator( outputField.getText() );
		
		File dir = new File( _outputPath );
		if( ! dir.exists() )
			dir.mkdirs();
		Log.info(dir.getPath() + strings[155]);

		int targetFiles = 1;
		int countMax = 0;
		double delay = 0;
		if( countCheckBox.isSelected() )
		{
			countMax = Integer.parseInt( countSpinner.getValue().toString());
		}
		if( delayCheckBox.isSelected() )
		{
			delay = Double.parseDouble( delaySpinner.getValue().toString())/1000.0;
		}

		txtLog.addLine(strings[20]);
		txtLog.addLine(strings[77]);
		txtLog.addLine(strings[78] + _outputPath );
		txtLog.addLine(strings[105] + files.size() );
		txtLog.addLine(strings[103] + countMax + strings[142] );
		txtLog.addLine(strings[65] );

		long t0 = Calendar.getInstance().getTimeInMillis();

		if( copyRadio.isSelected() )
		{
			String check = "";
			if( modeCheckBox.isSelected() )
				check = strings[107];
			String checkMode = modeComboBox.getSelectedItem().toString();

			processJobs( _outputPath, files, new Point2d2( 0.0, 0.0), 
					countMax,
					delay,
					// copy
					copyCheckBox.isSelected(),
					// keep times 
					keepTimesCheckBox.isSelected(),
					check,
					checkMode,
					diskCheckBox.isSelected(), 
					txtLog, sizeLabel, sourceBar, 
					countLabel, outputBar);
		}

		_running = false;
		String elapsed = ProgressReporter2.elapsedSince( strings[134], t0);
		txtLog.addLine("");
		txtLog.addLine(elapsed);
	}
	
	/** Process on source directory.  */
	public void processJobs( String outputPath, List<ArchiveFile> jobs, Point2d2 unused,
			int countMax,
			double delay,
			boolean shouldCopy, 
			boolean keepTime,
			String checkData,
			String checkMode,
			boolean diskCheck,
			LogArea _txtLog, JLabel status, BusyIndicator local, JLabel linesLabel, BusyIndicator main ) {
		try {
			File dir0 = new File( outputPath );

			if( ! dir0.exists() )
			{
				dir0.mkdirs();
			}
			
			String outputDir = outputPath;

			File dir = new File( outputDir );
			
			if( ! dir.exists() )
			{
				dir.mkdirs();
			}
			
			int counter = 0;
			int max = jobs.size();
			int percent = 0;
			double totalScale = countMax * countMax;
			for( ArchiveFile temp : jobs )
			{
				counter++;
				percent = (int) (counter * 100f / max);
				
				if( status != null)
				{
					status.setText( strings[59] + temp.getName());
					linesLabel.setText(String.format( strings[148], counter, max));

					main.setProgress( percent );
					_txtLog.addLine( strings[96] + temp.getName()
						+ strings[36] +  counter + "" + max 
						+ strings[40] + percent + strings[88]);
				}

				System.out.println( strings[14] + temp.getName()
				+ strings[24] +  counter + "" + max 
				+ strings[154] + percent + strings[62]);

				IntConsumer progress = local::setProgress;
				long t0 = System.currentTimeMillis();

				temp.process( outputPath, checkData, overwriteCheckBox.isSelected(), shouldCopy, 
						diskCheck,
						keepTime,
						checkMode,
						progress,
						totalScale);

				long t1 = System.currentTimeMillis();
				System.out.println();
				String elapsed = String.format( strings[120], (t1 - t0) / 1000.0f );

				String msg = strings[60] + elapsed + strings[46];

				System.out.println (msg);
				System.out.println("");
				_txtLog.addLine(msg);
			}

			System.out.println(strings[143]);
			System.out.println(strings[138]);
			System.out.println("");
		} catch (Exception e) {
			Log.logger.debug( Log.stackTrace(e));
			System.out.println( e.getMessage() );
		}
	}

	static String formatDecimal( double value, StringBuilder sb )
	{
        /*
         * Check for sign.
         */
        if (value < 0.)
        {
            sb.append('-');
            value = -value;
        }
        /*
         * Round to 5 decimal places
         */
        int scale = 100000;
        long scaled = (long) (value * scale + 0.5);
        sb.append(scaled / scale).append('.');
        long dec = scaled % scale;

        // pad the fraction with leading zeros
        for (int digits = 4; digits > 0 && dec < POWERS_OF_TEN[digits]; digits--)
        {
            sb.append('0');
        }
        sb.append(dec);

		return sb.toString();
	}

	private JPanel formatPanel;
	
	private static final String[] strings;

	// decodes the XOR-encoded string table, stored as two blocks of length-prefixed chunks
	static
	{
		String[] decoded = new String[160];
		int count = 0;
		String data = "";
		int dataLength = data.length();
		char chunkLength = '\u0003';
		int pos = -1;
		int key = 50;
		boolean lastBlock = false;
		while( true )
		{
			pos++;
			String chunk = data.substring( pos, pos + chunkLength );
			char[] chars = chunk.toCharArray();
			for( int index = 0; index < chars.length; index++ )
			{
				int mask;
				switch( index % 7 )
				{
					case 0:
						mask = 3;
						break;
					case 1:
						mask = 88;
						break;
					case 2:
						mask = 77;
						break;
					case 3:
						mask = 47;
						break;
					case 4:
						mask = 50;
						break;
					case 5:
						mask = 3;
						break;
					default:
						mask = 66;
						break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
			}
			decoded[count++] = new String( chars ).intern();
			pos += chunkLength;
			if( pos < dataLength )
			{
				chunkLength = data.charAt( pos );
				continue;
			}
			if( lastBlock )
				break;
			data = "";
			dataLength = data.length();
			chunkLength = '\u0003';
			pos = -1;
			key = 45;
			lastBlock = true;
		}
		strings = decoded;
	}
}
