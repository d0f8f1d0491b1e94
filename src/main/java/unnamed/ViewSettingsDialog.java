/*
 * Builds a tabbed Swing dialog for the view settings held by an AppHost. Unit-tab controls are
 * written into the active image's Sliders model by pushChanges and writeSettings, and read back
 * from the defaults and that model by refreshControls and loadValues. A shared updating flag keeps
 * the two directions apart, so controls set from code do not write back. The colour, segmentation,
 * object and overlay tabs are added only when the touch-screen feature is off, and each then needs
 * its own feature check to pass. The overlay edits static Settings2 ranges and zoom/scale values
 * and invalidates scene nodes. The last tab index, a tab-state number read by several branches,
 * and the string table filled by the static block are static, so every instance shares them.
 */
package unnamed;

import annotations.NonNull;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.Iterator;
import java.util.Objects;
import java.util.Optional;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSlider;
import javax.swing.JTabbedPane;
import javax.swing.KeyStroke;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.colorchooser.AbstractColorChooserPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import net.miginfocom.swing.MigLayout;

public class ViewSettingsDialog extends JDialog implements KeyHandler {

	private static final long serialVersionUID = 1L;

	/**
	 * Source of the context, active session and view/edit flags. The constructor rejects null, yet
	 * pushChanges and updateSiteVisibility still test it before use.
	 */
	@NonNull
	private AppHost document;

	private JPanel contentPanel;

	private JTabbedPane tabbedPane;
	private JPanel unitsPanel;
	private JRadioButton radioOption1;
	private JRadioButton radioOption2;
	private JRadioButton radioOption3;
	private JPanel radioPanel;
	private JPanel secondOptionPanel;
	private JPanel optionsPanel;
	private JPanel sizePanel;
	private JPanel otherOptionsPanel;
	private JPanel contentTab;
	private StatsPanel statsTab;
	private JPanel firstOptionPanel;
	private ChoiceComboBox projectionCombo;
	private JCheckBox checkBoxFlag2;
	private JCheckBox checkBoxFlag1;
	private JComboBox<Object> lengthUnitCombo;
	private JSlider distanceSlider;
	private JSlider offsetSlider;
	private JSlider spacingSlider;
	private JSlider ratioSlider;
	private JSlider heightSlider;
	private JSlider decimetreSlider;
	private JSlider metreSlider;
	private JSlider minSlider;
	private JSlider maxSlider;
	private JSlider thirdSlider;
	/**
	 * These four sliders have package visibility rather than private, so other classes in the
	 * package can read or set them directly.
	 */
	JSlider opacitySlider;
	private JSlider secondaryOpacitySlider;
	private JSlider tertiarySlider;
	JSlider topSlider;
	JSlider minimumSlider;
	JSlider maximumSlider;
	/**
	 * Re-entrancy guard. While it is true, pushChanges, writeSettings, refreshControls and the
	 * apply methods return at once, so values that code puts into the controls do not echo back
	 * into the model or context.
	 */
	private boolean updating = false;
	/**
	 * Assigned only by addDebugTab, so it stays null unless the debug or POC feature is on;
	 * refreshOverlay checks for this.
	 */
	private OverlayDialog overlayDialog;
	private JLabel infoLabel;
    
	/**
	 * Ignores its arguments and always reports false.
	 */
	public static boolean isHeadlessMode(String[] args) {
		
		return false;
	}
	
	/**
	 * Bound to Escape in the constructor, so the key closes and disposes the dialog the same way
	 * the close button does.
	 */
	private ActionListener escListener = event -> dispose();
	
	@Override
	public void doLayout() {
		
		// The minimum size is reapplied on every layout pass before the superclass lays out the
		// children; the 437x500 size set in the constructor is above it.
		setMinimumSize(new Dimension(430, 450));
		
		super.doLayout();
	}
	
	@NonNull
	private AppContext2 getSettings() {
		return document.getContext();
	}
	
	public ViewSettingsDialog(JFrame owner, @NonNull AppHost document1) {
		
		super(owner);
		
		// Fails fast before any Swing state is touched, using a message from the string table.
		document = Objects.requireNonNull(document1, strings[56]);
		
		// TOOLKIT_EXCLUDE keeps the dialog usable while a modal dialog elsewhere in the
		// application is open.
		setModalExclusionType(Dialog.ModalExclusionType.TOOLKIT_EXCLUDE);
		
		KeyStroke escStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
		
		// WHEN_IN_FOCUSED_WINDOW fires Escape from whichever child holds focus, not only from the
		// root pane.
		this.getRootPane().registerKeyboardAction(escListener, escStroke,
				JComponent.WHEN_IN_FOCUSED_WINDOW);
		
		// Any exception while building is logged and swallowed, so the dialog can still appear
		// with only the tabs built up to that point.
		try {
			
			setSize(437, 500);
			// The dialog is centred on the host's main frame, which can be a different window from
			// the owner passed to super.
			setLocationRelativeTo(document1.getMainFrame());
			setTitle(Messages2.get(strings[50]));
			setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
			setResizable(true);
			
			contentPanel = new JPanel();
			contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
			contentPanel.setLayout(new BorderLayout(0, 0));
			setContentPane(contentPanel);
			
			this.tabbedPane = new JTabbedPane(JTabbedPane.TOP);
			tabbedPane.setBorder(null);
			contentPanel.add(tabbedPane, strings[107]);
			
			// The radio buttons and radioPanel must exist before buildUnitsTab, which lays them
			// out and groups them, and before updateVisibility and writeSettings read their
			// selection.
			this.radioOption1 = new JRadioButton(Messages2.get(strings[53]));
			this.radioOption2 = new JRadioButton(Messages2.get(strings[139]));
			this.radioOption3 = new JRadioButton(Messages2.get(strings[10]));
			radioPanel = new JPanel();
			radioPanel.setBorder(null);
			
			buildUnitsTab();
			buildViewTab();
			
			// Under touch-screen mode only the units, view, content and stats tabs exist, which
			// changes the tab indices that selectTab and lastTabIndex refer to.
			if (!Feature.TOUCH_SCREEN.isEnabled()) {
				
				addView3DTab();
				addSegmentationTab();
				addObjectTab();
				addDebugTab();
			}
			
			addContentTab();
			addStatsTab();
			
			// The listener is attached after all tabs are added, so the insertions above do not
			// overwrite lastTabIndex.
			tabbedPane.addChangeListener(this::onTabChanged);
			
			// refreshControls selects radios from code, which fires no action events.
			// applyViewFlags therefore does not run, and updateVisibility must be called
			// afterwards to show the matching option panel.
			refreshControls();
			
			updateVisibility();
			
		} catch (Exception ex) {
			
			AppLog.log.error(AppLog.format(ex));
		}
	}
	
	/**
	 * Raises updating around the context call, so that listeners triggered by the update cannot
	 * call back into pushChanges or another apply method.
	 */
	private void applyDistance(double value, boolean visible) {
		
		if (!updating) {
			
			updating = true;
			
			AppContext2 context = getSettings();
			
			context.updateDistance(value, visible);
			
			updating = false;
		}
	}

	/**
	 * Same guard pattern as applyDistance, applied to the context's height.
	 */
	final void applyHeight(double value, boolean visible) {
		
		if (!updating) {
			
			updating = true;
			getSettings().updateHeight(value, visible);
			updating = false;
		}
	}

	final void applyOffset(double value, boolean visible) {
		
		if (!updating) {
			
			updating = true;
			
			AppContext2 context = getSettings();
			
			context.updateOffset(value, visible);
			updating = false;
		}
	}

	/**
	 * Skipped while updating, but unlike the other apply methods it does not raise the guard
	 * around its own call.
	 */
	final void applyScale(double value, boolean visible) {
		
		if (!updating) {
			
			getSettings().updateScale(value, visible);
		}
	}

	/**
	 * Returns a colour chooser with an empty preview panel and with every panel removed whose
	 * display name equals one of five entries in the string table. Panels with other names stay.
	 */
	public static JColorChooser createColorChooser() {
		
		int flag = ViewSettingsDialog.getTabState();
		
		JColorChooser chooser = new JColorChooser();
		// An empty JPanel as preview replaces the default swatch-and-text preview area.
		chooser.setPreviewPanel(new JPanel());
		
		AbstractColorChooserPanel[] panels = chooser.getChooserPanels();
		
		AbstractColorChooserPanel[] array = panels;
		
		int i = 0;
		
		int j = array.length;
		
		// While getTabState is non-zero, which it is from class load onward unless changed, the
		// bound check runs before every element, including the first.
		boolean checkBounds = flag != 0;
		
		while (true) {
			
			if (checkBounds && i >= j) {
				
				break;
			}
			
			AbstractColorChooserPanel chooserPanel = array[i];
			
			String panelName = chooserPanel.getDisplayName();
			
			// The hash picks a candidate case and equals confirms it, so a name that only shares a
			// hash removes nothing.
			switch (panelName.hashCode()) {
			
			case 71841:
				
				if (panelName.equals(strings[40])) {
					
					chooser.removeChooserPanel(chooserPanel);
				}
				
				break;
			
			case 71851:
				
				if (panelName.equals(strings[129])) {
					
					chooser.removeChooserPanel(chooserPanel);
				}
				break;
			
			case 83373:
				
				if (panelName.equals(strings[51])) {
					
					chooser.removeChooserPanel(chooserPanel);
				}
				break;
			
			case 83383:
				
				if (panelName.equals(strings[86])) {
					
					chooser.removeChooserPanel(chooserPanel);
				}
				
				break;
			
			case 2072828:
				
				if (panelName.equals(strings[151])) {
					
					chooser.removeChooserPanel(chooserPanel);
				}
				break;
				
			default:
				break;
			}
			
			i++;
			
			checkBounds = true;
		}
		
		return chooser;
	}
	
	/**
	 * Builds the first tab: the radio choice between two option panels, their sliders and combos,
	 * and a size panel. Each control's listener routes changes back through this dialog.
	 */
	private void buildUnitsTab() {
		
		this.unitsPanel = new JPanel();
		unitsPanel.setBorder(null);
		tabbedPane.addTab(Messages2.get(strings[132]), null, unitsPanel, null);
		unitsPanel
				.setLayout(new MigLayout(strings[95], strings[76], strings[24]));
		
		optionsPanel = new JPanel();
		optionsPanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.RAISED, null, null),
				Messages2.get(strings[87]), TitledBorder.LEADING, TitledBorder.TOP, null));
		unitsPanel.add(optionsPanel, strings[81]);
		optionsPanel.setLayout(new MigLayout("", strings[157], strings[136]));
		
		optionsPanel.add(radioPanel, strings[155]);
		// Grouping makes the three radios exclusive; radioOption1 is preselected, so
		// updateVisibility shows firstOptionPanel until the model says otherwise.
		ButtonGroup buttonGroup = new ButtonGroup();
		radioPanel.setLayout(new MigLayout(strings[120], strings[73], strings[119]));
		
		radioPanel.add(radioOption1, strings[150]);
		radioOption1.setSelected(true);
		buttonGroup.add(radioOption1);
		radioPanel.add(radioOption2, strings[2]);
		buttonGroup.add(radioOption2);
		radioPanel.add(radioOption3, strings[38]);
		buttonGroup.add(radioOption3);
		
		firstOptionPanel = new JPanel();
		optionsPanel.add(firstOptionPanel, strings[68]);
		firstOptionPanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
		firstOptionPanel.setLayout(new MigLayout("", strings[85], strings[70]));
		
		JLabel distanceLabel = new JLabel(Messages2.get(strings[61]));
		
		firstOptionPanel.add(distanceLabel, strings[128]);
		distanceLabel.setToolTipText(Messages2.get(strings[93]));
		
		// The range comes from Sliders and the value is in centimetres. writeSettings divides it
		// by 100 into metres, so 150 is stored as 1.5.
		this.distanceSlider = new JSlider(Sliders.getMinDistance(),
		        Sliders.getMaxDistance());
		
		distanceSlider.addChangeListener(new UnitSliderListener(this));
		
		SliderBinder.bindLabels(distanceSlider, value -> {
			
			return new Conversion<>(Unit.CENTIMETRE, value)
					.format(0);
		});
		
		firstOptionPanel.add(distanceSlider, strings[100]);
		
		JLabel unitLabel = new JLabel(Messages2.get(strings[20]));
		
		firstOptionPanel.add(unitLabel, strings[52]);
		
		this.lengthUnitCombo = new JComboBox<>();
		firstOptionPanel.add(lengthUnitCombo, strings[65]);
		// Items are added before the listener is attached. The first addItem auto-selects and
		// fires an action event that would otherwise reach pushChanges during construction.
		lengthUnitCombo.addItem(Messages2.get(strings[117]));
		lengthUnitCombo.addItem(Messages2.get(strings[0]));
		lengthUnitCombo.addActionListener(event -> pushChanges());
		
		otherOptionsPanel = new JPanel();
		optionsPanel.add(otherOptionsPanel, strings[82]);
		otherOptionsPanel.setBorder(null);
		
		otherOptionsPanel.setLayout(new MigLayout("", strings[14], strings[112]));
		
		JCheckBox disabledCheckBox = new JCheckBox(
		
		Messages2.get(strings[62]));
		
		// Shown permanently disabled and never read.
		disabledCheckBox.setEnabled(false);
		
		otherOptionsPanel.add(disabledCheckBox, strings[138]);
		
		JCheckBox selectionCheckBox = new JCheckBox(
		
		Messages2.get(strings[54]));
		
		selectionCheckBox.setEnabled(true);
		
		selectionCheckBox.setSelected(
		
		Selection.isActive());
		
		otherOptionsPanel.add(selectionCheckBox, strings[45]);
		
		// Writes straight to the global Selection state, bypassing pushChanges and the updating
		// guard.
		selectionCheckBox.addActionListener(event -> {
			
			Selection.setActive(selectionCheckBox.isSelected());
		});
		
		JLabel decimetreLabel = new JLabel(Messages2.get(strings[21]));
		decimetreLabel.setToolTipText(Messages2.get(strings[99]));
		otherOptionsPanel.add(decimetreLabel, strings[127]);
		
		// Slider units are decimetres. The label shows value × 0.1 m, so 25 reads 2.5 m, and
		// writeSettings converts the value through Unit.DECIMETRE to the same metres.
		this.decimetreSlider = new JSlider(10, 300);
		
		decimetreSlider.addChangeListener(new ScaleSliderListener(this));
		
		SliderBinder.bindLabels(decimetreSlider, value -> {
			
			return new Conversion<>(Unit.METRE, value * 0.1F)
					.format(1);
		});
		
		otherOptionsPanel.add(decimetreSlider, strings[118]);
		
		JLabel metreLabel = new JLabel(Messages2.get(strings[91]));
		metreLabel.setToolTipText(Messages2.get(strings[89]));
		otherOptionsPanel.add(metreLabel, strings[48]);
		
		// Whole metres from 0 to 40, stored unchanged by writeSettings.
		this.metreSlider = new JSlider(0, 40);
		metreSlider.addChangeListener(new HeightSliderListener(this));
		
		SliderBinder.bindLabels(metreSlider, value -> {
			
			return new Conversion<>(Unit.METRE, value)
					.format(1);
		});
		
		otherOptionsPanel.add(metreSlider, strings[153]);
		
		secondOptionPanel = new JPanel();
		secondOptionPanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
		optionsPanel.add(secondOptionPanel, strings[49]);
		secondOptionPanel.setLayout(new MigLayout("", strings[126], strings[102]));
		
		this.projectionCombo = new ChoiceComboBox();
		
		projectionCombo.setEditable(false);
		
		projectionCombo.setChoices(strings[57]);
		
		// The initial selection happens before the action listener exists, so it does not trigger
		// pushChanges.
		projectionCombo.setSelectedIndex(0);
		
		projectionCombo.setFont(new Font(strings[9], Font.BOLD, 12));
		
		projectionCombo.addActionListener(event -> {
			
			ViewSettingsDialog.this.pushChanges();
		});
		
		secondOptionPanel.add(projectionCombo, strings[134]);
		
		this.checkBoxFlag1 = new JCheckBox(Messages2.get(strings[78]));
		
		// Checkbox states are combined into a bitmask in writeSettings: flag 1 adds 1 and flag 2
		// adds 2.
		checkBoxFlag1.addChangeListener(new FlagCheckListener(this));
		
		secondOptionPanel.add(checkBoxFlag1, strings[17]);
		
		this.checkBoxFlag2 = new JCheckBox(Messages2.get(strings[84]));
		
		checkBoxFlag2.setHorizontalAlignment(SwingConstants.TRAILING);
		
		checkBoxFlag2.addChangeListener(new SideCheckListener(this));
		
		secondOptionPanel.add(checkBoxFlag2, strings[160]);
		
		JCheckBox checkBoxFlag3 = new JCheckBox(Messages2.get(strings[79]));
		
		secondOptionPanel.add(checkBoxFlag3, strings[98]);
		
		// Hidden at once and held only in a local variable, so writeSettings never reads it.
		checkBoxFlag3.setVisible(false);
		
		JLabel heightLabel = new JLabel(Messages2.get(strings[124]));
		
		heightLabel.setToolTipText(Messages2.get(strings[44]));
		
		secondOptionPanel.add(heightLabel, strings[1]);
		
		// Each step is 10 cm. The label shows 10 × value in centimetres, so 5 reads 50 cm, and
		// writeSettings stores 0.5 m.
		this.heightSlider = new JSlider(1, 100);
		
		heightSlider.addChangeListener(new SpacingListener(this));
		
		SliderBinder.bindLabels(heightSlider, value -> {
			
			return new Conversion<>(Unit.CENTIMETRE, 10 * value).format(0);
		});
		
		secondOptionPanel.add(heightSlider, strings[114]);
		
		// Option 3 passes false while options 1 and 2 pass true; applyViewFlags forwards this to
		// both document flags.
		radioOption3.addActionListener(event -> {
			
			applyViewFlags(false);
		});
		
		radioOption2.addActionListener(event -> {
			
			applyViewFlags(true);
		});
		
		radioOption1.addActionListener(event -> {
			
			applyViewFlags(true);
		});
		
		sizePanel = new JPanel();
		
		sizePanel.setBorder(new TitledBorder(
				new EtchedBorder(EtchedBorder.RAISED, null, null), Messages2.get(strings[11]),
				TitledBorder.LEADING, TitledBorder.TOP, null));
		
		unitsPanel.add(sizePanel, strings[96]);
		
		sizePanel.setLayout(new MigLayout("", strings[71], strings[72]));
		
		JLabel diameterLabel = new JLabel(Messages2.get(strings[92]));
		
		diameterLabel.setToolTipText(Messages2.get(strings[130]));
		
		sizePanel.add(diameterLabel, strings[122]);
		
		JLabel offsetLabel = new JLabel(Messages2.get(strings[19]));
		
		offsetLabel.setHorizontalAlignment(SwingConstants.LEFT);
		
		sizePanel.add(offsetLabel, strings[3]);
		
		offsetLabel.setToolTipText(Messages2.get(strings[105]));
		
		// The offset is in centimetres, 20 to 250, and is stored in metres. writeSettings always
		// resets the scale to 1 alongside it.
		this.offsetSlider = new JSlider(20, 250);
		
		SliderBinder.bindLabels(offsetSlider, value -> {
			
			return new Conversion<>(Unit.CENTIMETRE, value).format(0);
		});
		
		sizePanel.add(offsetSlider, strings[110]);
		
		offsetSlider.addChangeListener(new OffsetListener(this));
		
		// Raw steps 1 to 10, treated as centimetres on write, so they become 0.01 to 0.1 m.
		this.spacingSlider = new JSlider(1, 10);
		
		SliderBinder.bindDefaultLabels(spacingSlider);
		
		sizePanel.add(spacingSlider, strings[125]);
		
		spacingSlider.addChangeListener(new WidthListener(this));
		
		JLabel labelRatio = new JLabel(Messages2.get(strings[143]));
		
		labelRatio.setToolTipText(Messages2.get(strings[75]));
		
		sizePanel.add(labelRatio, strings[6]);
		
		// Each step is 200 cm. writeSettings stores 3 as 6 m, and refreshControls divides the
		// centimetres by 200 to get back.
		this.ratioSlider = new JSlider(1, 10);
		
		SliderBinder.bindDefaultLabels(ratioSlider);
		
		ratioSlider.addChangeListener(new RatioListener(this));
		
		sizePanel.add(ratioSlider, strings[67]);
		
		// An explicit bounds call; with the tab pane's layout in charge, the panel's final size
		// comes from that layout.
		unitsPanel.setBounds(0, 0, 425, 500);
	}
	
	/**
	 * updateVisibility runs first, so the option panels match the new radio choice before the
	 * document flags are set and the model is written.
	 */
	private void applyViewFlags(boolean hidden) {
		
		updateVisibility();
		
		document.setViewFlag(hidden);
		
		document.setEditFlag(hidden);
		
		pushChanges();
	}

	/**
	 * Builds the second tab: range sliders, the display-mode radios chosen from stored attributes,
	 * a hidden extra panel, and opacity sliders laid out with absolute bounds.
	 */
	private void buildViewTab() {
		
		final JPanel viewPanel = new JPanel();
		tabbedPane.addTab(Messages2.get(strings[140]), null, viewPanel, null);
		viewPanel.setLayout(new MigLayout(strings[74], strings[18], strings[133]));
		
		JPanel leftPanel = new JPanel();
		viewPanel.add(leftPanel, strings[154]);
		
		JPanel topLeftPanel = new JPanel();
		topLeftPanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.RAISED, null, null),
				Messages2.get(strings[28]), TitledBorder.LEADING, TitledBorder.TOP, null));
		viewPanel.add(topLeftPanel, strings[59]);
		topLeftPanel.setLayout(new MigLayout("", strings[77], strings[60]));
		
		JLabel limitLabel = new JLabel(Messages2.get(strings[46]));
		
		limitLabel.setToolTipText(Messages2.get(strings[4]));
		
		topLeftPanel.add(limitLabel, strings[122]);
		
		JLabel limitOffsetLabel = new JLabel(Messages2.get(strings[113]));
		
		limitOffsetLabel.setToolTipText(Messages2.get(strings[69]));
		
		limitOffsetLabel.setHorizontalAlignment(SwingConstants.LEFT);
		
		topLeftPanel.add(limitOffsetLabel, strings[3]);
		
		// The upper bounds come from Settings2 limits. loadValues clamps stored values to the same
		// limits before setting them.
		this.minimumSlider = new JSlider(1, Settings2.getMinimumLimit());
		
		SliderBinder.bindLabels(minimumSlider, value -> {
			
			return new Conversion<>(Unit.METRE, value).format(0);
		});
		
		minimumSlider.addChangeListener(new MinSliderListener(this));
		
		topLeftPanel.add(minimumSlider, strings[110]);

		this.maximumSlider = new JSlider(1, Settings2.getMaximumLimit());

		SliderBinder.bindLabels(maximumSlider, value -> {

			return new Conversion<>(Unit.METRE, value).format(0);
		});

		maximumSlider.addChangeListener(new MaxSliderListener(this));
		
		topLeftPanel.add(maximumSlider, strings[104]);
		
		JPanel rightPanel = new JPanel();
		viewPanel.add(rightPanel, strings[42]);
		rightPanel.setLayout(new MigLayout("", strings[161], strings[30]));
		
		Attributes2 properties = getSettings().getAttributes();
		
		DisplayMode displayMode = DisplayMode.DEFAULT;
		
		// Without attributes, DEFAULT is used. Otherwise the stored mode string is parsed, with
		// DEFAULT's own text as the fallback value.
		if (null != properties) {
			
			displayMode = SceneNode
					.parseDisplayMode(properties.getString(strings[66],
							DisplayMode.DEFAULT.toString()));
		}
		
		boolean extendedModesAvailable = false;
		
		ExportSession session = Session.getCurrent();
		
		if (null != session.getProject()) {
			
			extendedModesAvailable = session.getProject()
					.supportsSiteAreas();
		}
		
		// Projects that do not support site areas cannot keep either site-local mode, so a stored
		// site-local mode reverts to DEFAULT.
		if (!extendedModesAvailable && (displayMode == DisplayMode.DISPLAY_ATTACHED_SITE_LOCAL_AREAS
				|| displayMode == DisplayMode.DISPLAY_NEAREST_SITE_LOCAL_AREAS)) {
			
			displayMode = DisplayMode.DEFAULT;
		}
		
		String displayModeLabel = strings[25];
		
		JLabel modeInfoLabel = new JLabel(Messages2.get(displayModeLabel));
		
		rightPanel.add(modeInfoLabel, strings[137]);
		
		// The info label's text is replaced with a different message when the extended modes are
		// unavailable, and radios 3 and 4 are disabled below.
		if (!extendedModesAvailable) {
			
			displayModeLabel = strings[26];
			
			modeInfoLabel.setText(Messages2.get(displayModeLabel));
		}
		
		JRadioButton[] radioButtons = new JRadioButton[4];
		
		String label = strings[115];
		
		JRadioButton radioButton1 = new JRadioButton(Messages2.get(label));
		
		rightPanel.add(radioButton1, strings[37]);
		
		radioButton1.setEnabled(true);
		
		radioButtons[0] = radioButton1;
		
		label = strings[144];
		
		JRadioButton radioButton2 = new JRadioButton(Messages2.get(label));
		
		rightPanel.add(radioButton2, strings[162]);
		
		radioButton2.setEnabled(true);
		
		radioButtons[1] = radioButton2;
		
		String radioLabel = strings[123];
		
		JRadioButton radioButton3 = new JRadioButton(Messages2.get(radioLabel));
		
		rightPanel.add(radioButton3, strings[7]);
		
		radioButton3.setEnabled(extendedModesAvailable);
		
		radioButtons[2] = radioButton3;
		
		String label2 = strings[27];
		
		JRadioButton radioButton4 = new JRadioButton(Messages2.get(label2));
		
		rightPanel.add(radioButton4, strings[163]);
		
		radioButton4.setEnabled(extendedModesAvailable);
		
		radioButtons[3] = radioButton4;
		
		ButtonGroup bg = new ButtonGroup();
		
		bg.add(radioButton1);
		bg.add(radioButton2);
		bg.add(radioButton3);
		bg.add(radioButton4);
		
		// Mode index n selects radioButtons[n - 1]. Index 3, for example, selects radioButton3,
		// and index 0 leaves all four unselected.
		int depth = displayMode.getIndex();
		
		if (depth > 0) {
			
			radioButtons[depth - 1].setSelected(true);
		}
		
		JPanel extraPanel = new JPanel();
		// A null layout means every child below is placed only by its setBounds call.
		extraPanel.setLayout(null);
		
		String extraPanelTitle = strings[101];
		
		TitledBorder extraPanelBorder = new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null),
				Messages2.get(extraPanelTitle), TitledBorder.LEADING, TitledBorder.TOP, null);
		
		extraPanel.setBorder(extraPanelBorder);
		
		viewPanel.add(extraPanel, strings[158]);
		
		// The whole extra panel is hidden, so the combo, checkboxes and the four sliders in it are
		// built but never shown. minSlider, maxSlider and thirdSlider are still kept in fields.
		extraPanel.setVisible(
		
		false);
		
		JLabel comboLabel = new JLabel(Messages2.get(strings[147]));
		
		comboLabel.setToolTipText(Messages2.get(strings[108]));
		
		comboLabel.setBounds(10, 77, 64, 14);
		
		extraPanel.add(comboLabel);
		
		ChoiceComboBox extraCombo = new ChoiceComboBox();
		
		extraCombo.setSelectedIndex(0);
		
		extraCombo.setChoices(strings[31]);
		
		extraCombo.setFont(new Font(strings[15], Font.BOLD, 12));
		
		extraCombo.setEditable(false);
		
		extraCombo.setBounds(10, 20, 218, 20);
		
		extraPanel.add(extraCombo);
		
		JCheckBox firstExtraCheckBox = new JCheckBox(Messages2.get(strings[90]));
		
		firstExtraCheckBox.setBounds(253, 20, 58, 23);
		
		extraPanel.add(firstExtraCheckBox);
		
		JCheckBox secondExtraCheckBox = new JCheckBox(Messages2.get(strings[145]));
		
		secondExtraCheckBox.setHorizontalAlignment(SwingConstants.TRAILING);
		
		secondExtraCheckBox.setBounds(313, 20, 70, 23);
		
		extraPanel.add(secondExtraCheckBox);
		
		JLabel minLabel = new JLabel(Messages2.get(strings[97]));
		
		minLabel.setToolTipText(Messages2.get(strings[141]));
		
		minLabel.setBounds(10, 54, 55, 14);
		
		extraPanel.add(minLabel);
		
		this.minSlider = new JSlider(1, 100);
		
		minSlider.setBounds(70, 51, 330, 20);
		
		SliderBinder.bindDefaultLabels(minSlider);
		
		extraPanel.add(minSlider);
		
		this.maxSlider = new JSlider(1, 30);
		
		maxSlider.setBounds(70, 74, 330, 20);
		
		SliderBinder.bindDefaultLabels(maxSlider);
		
		extraPanel.add(maxSlider);
		
		this.thirdSlider = new JSlider(1, 10);
		
		thirdSlider.setBounds(70, 97, 330, 20);
		
		SliderBinder.bindDefaultLabels(thirdSlider);
		
		extraPanel.add(thirdSlider);
		
		String maxLabelKey = strings[13];
		
		JLabel maxLabel = new JLabel(Messages2.get(maxLabelKey));
		
		maxLabel.setToolTipText(Messages2.get(strings[121]));
		
		maxLabel.setBounds(10, 100, 64, 14);
		
		extraPanel.add(maxLabel);
		
		JSlider fourthSlider = new JSlider(1, 100);
		
		fourthSlider.setBounds(70, 120, 330, 20);
		
		extraPanel.add(fourthSlider);
		
		SliderBinder.bindDefaultLabels(fourthSlider);
		
		JLabel sliderLabel = new JLabel(Messages2.get(strings[29]));
		
		sliderLabel.setBounds(10, 123, 64, 14);
		
		extraPanel.add(sliderLabel);
		
		sliderLabel.setToolTipText(Messages2.get(strings[32]));
		
		JPanel opacityPanel = new JPanel();
		opacityPanel.setLayout(null);
		opacityPanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.RAISED, null, null),
				Messages2.get(strings[47]), TitledBorder.LEADING, TitledBorder.TOP, null));
		viewPanel.add(opacityPanel, strings[33]);
		
		JLabel opacityLabel = new JLabel(Messages2.get(strings[23]));
		
		opacityLabel.setToolTipText(Messages2.get(strings[34]));
		
		opacityLabel.setHorizontalAlignment(SwingConstants.LEFT);
		
		opacityLabel.setBounds(10, 53, 58, 14);
		
		opacityPanel.add(opacityLabel);
		
		// Its change listener receives this dialog. loadValues sets the slider to 100 × the stored
		// fraction, so 0.75 becomes 75.
		this.opacitySlider = new JSlider(1, 100);
		
		opacitySlider.setBounds(70, 50, 330, 20);
		
		SliderBinder.bindDefaultLabels(opacitySlider);
		
		opacityPanel.add(opacitySlider);
		
		opacitySlider.addChangeListener(new OpacityListener(this));
		
		this.secondaryOpacitySlider = new JSlider(1, 10);
		
		// Both secondary sliders end disabled and hidden: the setVisible(true) calls are
		// overridden by the later setVisible(false) calls.
		secondaryOpacitySlider.setEnabled(false);
		
		secondaryOpacitySlider.setVisible(true);
		
		secondaryOpacitySlider.setBounds(70, 73, 330, 20);
		
		SliderBinder.bindDefaultLabels(secondaryOpacitySlider);
		
		opacityPanel.add(secondaryOpacitySlider);
		
		secondaryOpacitySlider.setVisible(false);
		
		this.tertiarySlider = new JSlider(1, 10);
		
		tertiarySlider.setEnabled(false);
		
		tertiarySlider.setVisible(true);
		
		tertiarySlider.setBounds(70, 96, 330, 20);
		
		SliderBinder.bindDefaultLabels(tertiarySlider);
		
		opacityPanel.add(tertiarySlider);
		
		tertiarySlider.setVisible(false);
		
		JLabel topLabel = new JLabel(Messages2.get(strings[22]));
		
		topLabel.setToolTipText(Messages2.get(strings[12]));
		
		topLabel.setHorizontalAlignment(SwingConstants.LEFT);
		
		topLabel.setBounds(10, 30, 58, 14);
		
		opacityPanel.add(topLabel);
		
		// Fed by loadValues the same way as the opacity slider, at 100 × the stored fraction.
		this.topSlider = new JSlider(1, 100);
		
		topSlider.setVisible(true);
		
		SliderBinder.bindDefaultLabels(topSlider);
		
		topSlider.setBounds(70, 27, 330, 20);
		
		opacityPanel.add(topSlider);
		
		topSlider.addChangeListener(new TopSliderListener(this));
	}
	
	private void addView3DTab() {
		
		// The tab is skipped when the 3D feature is unavailable or the context's quality matches
		// VERY_LOW.
		if (!Feature.view3D.isAvailable() ||
				
				Quality.VERY_LOW.matches(getSettings().getQuality())) {
			
			return;
		}
		
		ColorSettingsPanel settingsPanel = new ColorSettingsPanel(document);
		
		tabbedPane.addTab(Messages2.get(strings[39]),
				null, settingsPanel, null);
	}
	
	private void addContentTab() {
		
		// The content and stats tabs are added regardless of feature flags or touch-screen mode.
		contentTab = createContentPanel();
		
		String contentTitleText = strings[109];
		
		tabbedPane.addTab(Messages2.get(contentTitleText), null, contentTab, null);
	}
	
	private void addStatsTab() {
		
		statsTab = createStatsPanel();
		
		tabbedPane.addTab(Messages2.get(strings[36]), null, statsTab, null);
	}
	
	private void addSegmentationTab() {
		
		// Any exception while building the panel is logged and the tab is left out. Its title is
		// used as is, without going through Messages2.
		if (Feature.DEMOL_VIEW.isEnabled() ||
				Feature.CloudSegmentation.isEnabled()) {
			
			try {
				
				SegmentationPanel segmentationPanel = new SegmentationPanel();
				
				String segmentationTitle = strings[94];
				
				tabbedPane.addTab(segmentationTitle,
						null, wrapInScrollPane(segmentationPanel), null);
			} catch (Exception ex) {
				
				AppLog.log.error(AppLog.format(ex));
			}
		}
	}
	
	private void addObjectTab() {
		
		if (Feature.anyEnabled(Feature.ObjectConstruction, Feature.DebugMode,
				Feature.AutoDetection)) {
			
			try {
				
				JComponent panel = ObjectPanelFactory.createPanel(Environment.getInstance());
				
				JPanel container = new JPanel();
				
				String objectLayoutString = strings[111];
				String objectColumnConstraints = strings[131];
				String objectRowConstraints = strings[148];
				
				container.setLayout(new MigLayout(objectLayoutString, objectColumnConstraints, objectRowConstraints));
				
				// A null panel still produces a tab, holding only the empty MigLayout container.
				if (panel != null) {
					
					container.add(panel);
				}
				
				String str = strings[135];
				
				tabbedPane.addTab(str, null, container, null);
				
			} catch (Exception ex) {
				
				AppLog.log.error(AppLog.format(ex));
			}
		}
	}
	
	private void addDebugTab() {
		
		if (Feature.POCFeatures.isEnabled() ||
				Feature.DebugMode.isEnabled()) {
			
			// The overlay panel is kept in a field so that refreshOverlay can reach it later.
			this.overlayDialog = createOverlayPanel();
			tabbedPane.addTab(Messages2.get(strings[142]), null, overlayDialog, null);
		}
	}
	
	@SuppressWarnings("unused")
	private void addExtraTab() {
		
		LayersPanel panel = new LayersPanel();
		tabbedPane.addTab(Messages2.get(strings[88]), null, wrapInScrollPane(panel), null);
	}
	
	private void onTabChanged(ChangeEvent event) {
		
		// The index is stored in a static field, so the next dialog instance reopens on the same
		// tab through updateVisibility.
		Component component = tabbedPane.getSelectedComponent();
		
		ViewSettingsDialog.lastTabIndex = tabbedPane.getSelectedIndex();
		
		if (null != component) {
			
			component.validate();
		}
	}
	
	/**
	 * With horizontal scrolling disabled, the wrapped view is fitted to the viewport width and
	 * scrolls only vertically.
	 */
	private JScrollPane wrapInScrollPane(Component view) {
		
		JScrollPane scrollPanel = new JScrollPane(view);
		
		scrollPanel.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		
		scrollPanel.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
		
		return scrollPanel;
	}
	
	/**
	 * Builds the overlay tab. Two range sliders and three step sliders edit static Settings2
	 * values, with separate value sets for colour mode and greyscale mode. After each edit the
	 * scene nodes are invalidated.
	 */
	private OverlayDialog createOverlayPanel() {
		
		OverlayState state = new OverlayState(this);
		
		String redLabel = strings[149];
		
		// The range sliders span 0 to 255 and start from the A pair of Settings2 ranges.
		final LabeledSlider redSlider = new LabeledSlider(
				Messages2.get(redLabel), 0, 255, Settings2.rangeMinA);
		
		String greenLabel = strings[64];
		
		final LabeledSlider greenSlider = new LabeledSlider(
				Messages2.get(greenLabel), 0, 255, Settings2.rangeMaxA);
		
		// Calls setValid(false) on the nodes from the context's node list. Both the slider
		// handlers and the reset button use it after changing Settings2.
		Runnable sessionChangeHandler = () -> {
			
			Iterator<SceneNode> nodes = getSettings().getNodes().iterator();
			
			boolean checkNext = ViewSettingsDialog.getControlFlag() == 0;
			
			while (true) {
				
				if (checkNext && !nodes.hasNext()) {
					
					return;
				}
				
				nodes.next().setValid(false);
				
				checkNext = true;
			}
		};
		
		JRadioButtonMenuItem colorModeRadioButton = new JRadioButtonMenuItem(
				Messages2.get(strings[35]));
		
		JRadioButtonMenuItem grayScaleRadioButton = new JRadioButtonMenuItem(
				Messages2.get(strings[103]));
		
		// Grouping makes the two menu radio items exclusive. Only the colour item gets a change
		// listener, because toggling either item changes the colour item's selection.
		ButtonGroup modeGroup = new ButtonGroup();
		
		modeGroup.add(colorModeRadioButton);
		modeGroup.add(grayScaleRadioButton);
		
		ActionListener redGreenListener = event -> {
			
			boolean offset = ViewSettingsDialog.getTabState() != 0;
			
			// In colour mode the B range is written, and the A range too when getTabState is zero.
			// In greyscale mode only the A range is written.
			if (colorModeRadioButton.isSelected()) {
				
				Settings2.rangeMinB = redSlider.getSliderValue();
				Settings2.rangeMaxB = greenSlider.getSliderValue();
				
				if (!offset) {
					
					Settings2.rangeMinA = redSlider.getSliderValue();
					Settings2.rangeMaxA = greenSlider.getSliderValue();
				}
				
			} else {
				
				Settings2.rangeMinA = redSlider.getSliderValue();
				Settings2.rangeMaxA = greenSlider.getSliderValue();
			}
			
			// Here node invalidation is handed to Scheduler with the given arguments, while
			// subSliderHandler runs it inline.
			Scheduler.schedule(sessionChangeHandler,
					500_000_000L, 50L);
		};
		
		redSlider.setEnabled(true);
		
		greenSlider.setEnabled(true);
		
		redSlider.addSliderListener(redGreenListener);
		
		greenSlider.addSliderListener(redGreenListener);
		
		// Each step slider spans −100 to 100. Its starting value is converted from the matching
		// Settings2 float by the stepFrom… function that the handler below inverts with the
		// …FromStep function.
		int brightnessValue = Settings2.stepFromScale(Settings2.zoomA);
		
		final LabeledSlider rxSlider = new LabeledSlider(
				Messages2.get(strings[5]), -100, 100, brightnessValue);
		
		int contrastValue = Settings2.stepFromGain(Settings2.zoomB);
		
		final LabeledSlider rySlider = new LabeledSlider(
				Messages2.get(strings[16]), -100, 100, contrastValue);
		
		int saturationValue = Settings2.stepFromZoom(Settings2.zoomC);
		
		final LabeledSlider bxSlider = new LabeledSlider(
				Messages2.get(strings[83]), -100, 100, saturationValue);
		
		// Reloads all five sliders for the selected mode. Colour mode shows the zoom values and
		// the B range, locks the range sliders and enables bx. Greyscale shows the scale values
		// and the A range, unlocks the range sliders and disables bx.
		ChangeListener modeChangeListener = event -> {
			
			boolean offset = ViewSettingsDialog.getTabState() != 0;
			
			if (colorModeRadioButton.isSelected()) {
				
				rxSlider.setSliderValue(Settings2.stepFromScale(Settings2.zoomA));
				rySlider.setSliderValue(Settings2.stepFromGain(Settings2.zoomB));
				bxSlider.setSliderValue(Settings2.stepFromZoom(Settings2.zoomC));
				
				redSlider.setSliderValue(Settings2.rangeMinB);
				greenSlider.setSliderValue(Settings2.rangeMaxB);
				
				redSlider.setEnabled(false);
				greenSlider.setEnabled(false);
				
				bxSlider.setEnabled(true);
				
				// The return happens only while getTabState is non-zero. With a zero tab state,
				// execution goes on into the greyscale loading below.
				if (offset) {
					
					return;
				}
			}
			
			rxSlider.setSliderValue(Settings2.stepFromScale(Settings2.scaleA));
			rySlider.setSliderValue(Settings2.stepFromGain(Settings2.scaleB));
			bxSlider.setSliderValue(Settings2.stepFromZoom(Settings2.zoomC));
			
			redSlider.setSliderValue(Settings2.rangeMinA);
			greenSlider.setSliderValue(Settings2.rangeMaxA);
			
			redSlider.setEnabled(true);
			greenSlider.setEnabled(true);
			
			bxSlider.setEnabled(false);
		};
		
		// Decides which mode the overlay should show and syncs the radio items and sliders to it.
		Runnable overlayInitializer = () -> {
			
			boolean offset = ViewSettingsDialog.getTabState() != 0;
			
			boolean colored = false;
			
			boolean fromState = false;
			
			// A colour choice held in OverlayState wins only while getTabState is non-zero.
			// Otherwise the active registry's colour mode is used: any mode other than GRAY counts
			// as colour.
			if (null != state.colorOverride) {
				
				colored = state.colorOverride;
				
				fromState = offset;
			}
			
			if (!fromState) {
				
				ProjectRegistry activeSession = ProjectRegistry.getActive();
				
				if (null != activeSession) {
					
					colored = activeSession.getColorSettings()
							.getMode() != ColorMode.GRAY;
				}
			}
			
			// Changing the selection already fires modeChangeListener through the colour item's
			// change listener, so the method returns early here.
			if (colorModeRadioButton.isSelected() != colored) {
				
				colorModeRadioButton.setSelected(colored);
				grayScaleRadioButton.setSelected(!colored);
				
				if (offset) {
					
					return;
				}
			}
			
			// This path is reached when the selection was already correct. The listener is called
			// directly, and it ignores its null event.
			modeChangeListener.stateChanged(null);
		};
		
		final OverlayDialog overlayDialog = new OverlayDialog(this, 1, overlayInitializer);
		overlayDialog.addFocusListener(new FocusHandler2(this, sessionChangeHandler, overlayInitializer));
		overlayDialog.addComponentListener(new ResizeHandler(this, sessionChangeHandler, overlayInitializer, colorModeRadioButton, grayScaleRadioButton, state));
		
		// Converts the three step sliders back to floats. In colour mode all three zoom values are
		// set, and scaleA/B too when getTabState is zero; greyscale sets only scaleA/B. Nodes are
		// then invalidated at once.
		ActionListener subSliderHandler = event -> {
			
			boolean offset = ViewSettingsDialog.getTabState() != 0;
			
			float rx = Settings2.scaleFromStep(rxSlider.getSliderValue().intValue());
			float ry = Settings2.gainFromStep(rySlider.getSliderValue().intValue());
			float bx = Settings2.zoomFromStep(bxSlider.getSliderValue().intValue());
			
			if (colorModeRadioButton.isSelected()) {
				
				Settings2.zoomA = rx;
				Settings2.zoomB = ry;
				Settings2.zoomC = bx;
				
				if (!offset) {
					
					Settings2.scaleA = rx;
					Settings2.scaleB = ry;
				}
				
			} else {
				
				Settings2.scaleA = rx;
				Settings2.scaleB = ry;
				
			}
			
			sessionChangeHandler.run();
		};
		
		colorModeRadioButton.addChangeListener(modeChangeListener);
		rxSlider.addSliderListener(subSliderHandler);
		rySlider.addSliderListener(subSliderHandler);
		bxSlider.addSliderListener(subSliderHandler);
		
		Box subBox = Box.createHorizontalBox();
		subBox.add(colorModeRadioButton);
		
		subBox.add(grayScaleRadioButton);
		
		overlayDialog.add(subBox);
		
		Box redGreenBox = Box.createHorizontalBox();
		
		redGreenBox.add(redSlider);
		
		redGreenBox.add(greenSlider);
		
		overlayDialog.add(redGreenBox);
		
		overlayDialog.add(new JSeparator(SwingConstants.HORIZONTAL));
		
		Box subSliderBox = Box.createHorizontalBox();
		
		subSliderBox.add(rxSlider);
		
		subSliderBox.add(rySlider);
		
		overlayDialog.add(subSliderBox);
		
		overlayDialog.add(bxSlider);
		
		// Keeps bx's own maximum height but lets it grow up to this dialog's maximum width, so it
		// can fill the row while the others share boxes.
		bxSlider.setMaximumSize(new Dimension(
				getMaximumSize().width,
				bxSlider.getMaximumSize().height));
		
		overlayDialog.add(new JSeparator(SwingConstants.HORIZONTAL));
		
		JButton resetButton = new JButton(strings[152]);
		
		// Restores the Settings2 values, invalidates the nodes, then reruns the initializer so the
		// radios and sliders show the restored values.
		resetButton.addActionListener(event -> {
			
			Settings2.restoreFromArrays();
			
			sessionChangeHandler.run();
			
			overlayInitializer.run();
		});
		
		overlayDialog.add(resetButton);
		
		return overlayDialog;
	}
	
	public void refreshOverlay() {
		
		// Does nothing when the debug tab was never built or the overlay is not showing.
		if (this.overlayDialog != null &&
				overlayDialog.isVisible()) {
			
			overlayDialog.refresh();
		}
	}
	
	private JPanel createContentPanel() {
		
		return new ContentPanel3(document);
	}
	
	private StatsPanel createStatsPanel() {
		
		return new StatsPanel(StatsSource.getInstance());
	}
	
	public void selectTab(int index) {
		
		// Indices at or beyond the tab count are ignored. Which tab an index refers to depends on
		// which feature tabs were added.
		if (index < tabbedPane.getTabCount()) {
			
			tabbedPane.setSelectedIndex(index);
			tabbedPane.getSelectedComponent()
					.invalidate();
		}
	}
	
	private void updateVisibility() {
		
		// Option 1 shows the first panel and option 2 the second; option 3 hides both.
		boolean showFirst = this.radioOption1.isSelected();
		boolean showSecond = radioOption2.isSelected();
		
		firstOptionPanel.setVisible(showFirst);
		secondOptionPanel.setVisible(showSecond);
		
		firstOptionPanel.revalidate();
		secondOptionPanel.revalidate();
		optionsPanel.revalidate();
		
		// Reselects the tab remembered from the last tab change in any instance.
		tabbedPane.setSelectedIndex(lastTabIndex);
		
		revalidate();
	}
	
	private Optional<Sliders> findModelSettings() {
		
		// Each link in the chain can be null, and any null yields an empty Optional instead of an
		// exception.
		return Optional.ofNullable(document.getActiveSession())
				
				.map(Session2::getActivePage)
				
				.map(Page::getActiveLayer)
				
				.map(Layer::getImage)
				
				.map(ImageEntry::getModelSettings);
	}
	
	/**
	 * Writes the controls into the active image's Sliders model. It stops silently while updating,
	 * without a document, or when any of session, page, layer, image or settings is missing.
	 */
	final void pushChanges() {
		
		if (this.updating ||
				document == null) {
			
			return;
		}
		
		Session2 activeSession = document.getActiveSession();
		
		Page activeTab = (null != activeSession) ? activeSession.getActivePage() : null;
		
		if (null == activeTab) {
			
			return;
		}
		
		Layer activeLayer = activeTab.getActiveLayer();
		
		if (null == activeLayer) {
			
			return;
		}
		
		ImageEntry activeImage = activeLayer.getImage();
		
		if (null == activeImage) {
			
			return;
		}
		
		Sliders settings = activeImage.getModelSettings();
		
		if (settings == null) {
			
			return;
		}
		
		writeSettings(activeImage, settings);
	}

	/**
	 * Each slider value is converted to metres before it is stored, and the refresh of visible
	 * layers runs afterwards. Any exception is logged at debug level, and the fields already set
	 * stay written.
	 */
	private void writeSettings(ImageEntry activeImage, Sliders settings) {
		
		if (this.updating) {
			
			return;
		}
		
		try {
			
			Sliders modelSettings = settings;
			
			if (settings == null) {
				
				return;
			}
			
			boolean showFirst = radioOption1.isSelected();
			
			boolean showSecond = radioOption2.isSelected();
			
			modelSettings.setFirstOption(showFirst);
			modelSettings.setSecondOption(showSecond);
			
			// The third option is always stored as false, whatever radioOption3 shows.
			boolean showThird = false;
			modelSettings.setThirdOption(showThird);
			
			int unitIndex = lengthUnitCombo.getSelectedIndex();
			
			modelSettings.setUnitIndex(unitIndex);
			
			// Centimetres to metres: a slider at 150 stores 1.5.
			float distanceCentimeters = distanceSlider.getValue();
			
			Conversion sliderQuantity = new Conversion(Unit.CENTIMETRE, distanceCentimeters);
			
			float distanceMeters = sliderQuantity.to(Unit.METRE).floatValue();
			
			modelSettings.setDistance(distanceMeters);
			
			float decimetreValue = decimetreSlider.getValue();
			
			Conversion decimetreQuantity = new Conversion(Unit.DECIMETRE, decimetreValue);
			
			float decimetreMeters = decimetreQuantity.to(Unit.METRE).floatValue();
			
			modelSettings.setDecimetreValue(decimetreMeters);
			
			float metreValue = metreSlider.getValue();
			
			Conversion metreQuantity = new Conversion(Unit.METRE, metreValue);
			
			float metreMeters = metreQuantity.floatValue();
			
			modelSettings.setMetreValue(metreMeters);
			
			// The slider counts tenths of a metre: 5 becomes 50 cm, then 0.5 m.
			float heightCentimeters = 10 * heightSlider.getValue();
			
			Conversion heightQuantity = new Conversion(Unit.CENTIMETRE, heightCentimeters);
			
			float heightMeters = heightQuantity.to(Unit.METRE).floatValue();
			
			modelSettings.setHeight(heightMeters);
			
			float offsetCentimeters = offsetSlider.getValue();
			
			// The scale is reset to 1 on every write; no control in this tab feeds it.
			modelSettings.setScale(1f);
			
			Conversion offsetQuantity = new Conversion(Unit.CENTIMETRE, offsetCentimeters);
			
			float offsetMeters = offsetQuantity.to(Unit.METRE).floatValue();
			
			modelSettings.setOffset(offsetMeters);
			
			float spacingValue = spacingSlider.getValue();
			
			Conversion spacingQuantity = new Conversion(Unit.CENTIMETRE, spacingValue);
			
			float spacingMeters = spacingQuantity.to(Unit.METRE).floatValue();
			
			modelSettings.setSpacing(spacingMeters);
			
			// Each step is 200 cm: 3 becomes 600 cm, then 6 m.
			float ratioCentimeters = 200 * this.ratioSlider.getValue();
			
			Conversion ratioQuantity = new Conversion(Unit.CENTIMETRE, ratioCentimeters);
			
			float ratioMeters = ratioQuantity.to(Unit.METRE).floatValue();
			
			modelSettings.setRatio(ratioMeters);
			
			String projection = (String) projectionCombo.getSelectedChoice();
			
			modelSettings.setProjection(projection);
			
			// Bitmask: flag 1 alone gives 1, flag 2 alone gives 2, both give 3.
			int flags = 0;
			
			if (checkBoxFlag1.isSelected()) {
				
				flags++;
			}
			
			if (checkBoxFlag2.isSelected()) {
				
				flags += 2;
			}
			
			modelSettings.setFlags(flags);
			
			updateSiteVisibility();
			
		} catch (Exception ex) {
			
			AppLog.log.debug(AppLog.format(ex));
		}
	}
	
	/**
	 * Refreshes the layers that show the active image, but only when the active layer is the
	 * page's main layer. Scene nodes without a canvas, or whose canvas layer holds a different
	 * image, are skipped.
	 */
	private void updateSiteVisibility() {
		
		int flag = ViewSettingsDialog.getControlFlag();
		
		if (document == null) {
			
			return;
		}
		
		Session2 activeSession = document.getActiveSession();
		
		Page activeTab = (null != activeSession) ? activeSession.getActivePage() : null;
		
		if (null == activeTab) {
			
			return;
		}
		
		Layer activeLayer = activeTab.getActiveLayer();
		
		ImageEntry activeImage = activeLayer.getImage();
		
		if (null == activeImage) {
			
			return;
		}
		
		if (activeLayer == activeTab.getMainLayer()) {
			
			activeLayer.refresh();
			
			Iterator<SceneNode> nodes = getSettings().getNodes().iterator();
			
			boolean checkNext = flag == 0;
			
			while (true) {
				
				if (checkNext && !nodes.hasNext()) {
					
					return;
				}
				
				checkNext = true;
				
				SiteCanvasPanel canvas = nodes.next().getCanvas();
				
				if (canvas == null) {
					
					continue;
				}
				
				Layer layer = canvas.getCanvas();
				
				if (layer.getImage() != activeImage) {
					
					continue;
				}
				
				layer.refresh();
			}
		}
	}
	
	/**
	 * Returns the image's governing side divided by 70, truncated and capped at 100. Without a
	 * source the side is 1000, giving 14; a width of 4200 gives 60; 7700 would give 110 and is
	 * capped at 100.
	 */
	public int computeStepCount(ImageEntry image) {
		
		int flag = ViewSettingsDialog.getTabState();
		
		float size = 1000.0F;
		
		if (image.hasSource() && image.getSource() != null) {
			
			String fileName = image.getSource().getFileName();
			
			Dimension dimension = ImageUtil.readSize(image.getDirectory().resolve(fileName).toFile());
			
			// A portrait image uses its height while getTabState is non-zero and its width when it
			// is zero. Landscape and square images always use the width.
			if (dimension.height > dimension.width) {
				
				size = dimension.height;
				
				if (flag == 0) {
					
					size = dimension.width;
				}
				
			} else {
				
				size = dimension.width;
			}
		}
		
		int steps = (int) (size / 70.0F);
		
		if (steps > 100) {
			
			steps = 100;
		}
		
		return steps;
	}
	
	public int scaleForType(String type, int value) {
		
		int flag = ViewSettingsDialog.getControlFlag();
		
		// Integer division rounds toward zero, so a value of 7 gives 3.
		int half = value / 2;
		
		int result = value;
		
		// The hash picks a candidate case and equals confirms it. Matching types keep, halve or
		// triple the value, and unmatched types keep it. With the initial tab state of 16,
		// getControlFlag is 0, so the mapped result is returned.
		switch (type.hashCode()) {
		
		case -844695162:
			if (type.equals(strings[41])) {
				result = value;
			}
			break;
			
		case 70682265:
			if (type.equals(strings[43])) {
				result = half;
			}
			break;
			
		case 240797179:
			if (type.equals(strings[63])) {
				result = value * 3;
			}
			break;
			
		case 983090333:
			if (type.equals(strings[55])) {
				result = half;
			}
			break;
			
		case 1535055818:
			if (type.equals(strings[156])) {
				result = half;
			}
			break;
			
		case 1553671612:
			if (type.equals(strings[116])) {
				result = half;
			}
			break;
			
		case 1764510356:
			if (type.equals(strings[80])) {
				result = half;
			}
			break;
			
		case 2076649480:
			if (type.equals(strings[8])) {
				result = value;
			}
			break;
			
		default:
			break;
		}
		
		// a non-zero control flag leaves every type at the given value
		return flag == 0 ? result : value;
	}
	
	/**
	 * Fills the unit-tab controls from the shared Sliders defaults and the layer's unit index,
	 * then picks the radio from the active model. updating stays raised throughout, so the
	 * listeners fired by setValue and setSelectedIndex do not write back.
	 */
	private void refreshControls() {
		
		if (this.updating) {
			
			return;
		}
		
		this.updating = true;
		
		try {
			
			// The unit index stays 0 when there is no active page or the active layer has no unit
			// settings.
			int unitIndex = 0;
			
			Page activeTab = getSettings().getActivePage();
			
			if (activeTab != null &&
					activeTab.getActiveLayer()
							.getUnitSettings() != null) {
				
				unitIndex = activeTab.getActiveLayer()
						.getUnitSettings()
						.getUnitIndex();
			}
			
			lengthUnitCombo.setSelectedIndex(unitIndex);
			
			// Each default in metres goes through Conversion and Math.round. A 1.5 m default
			// becomes 150 on the distance slider, and a decimetre default of 2.5 m becomes 25.
			float distanceMeters = Sliders.getDefaults()
					.getDistance();
			
			Conversion distanceQuantity = new Conversion(Unit.METRE, distanceMeters);
			
			float distanceCentimeters = distanceQuantity.to(Unit.CENTIMETRE).floatValue();
			
			int distanceSliderValue = Math.round(distanceCentimeters);
			
			distanceSlider.setValue(distanceSliderValue);
			
			float decimetreMeters = Sliders.getDefaults()
					.getDecimetreValue();
			
			Conversion decimetreQuantity = new Conversion(Unit.METRE, decimetreMeters);
			
			float decimetreValue = decimetreQuantity.to(Unit.DECIMETRE).floatValue();
			
			int decimetreSliderValue = Math.round(decimetreValue);
			
			decimetreSlider.setValue(decimetreSliderValue);
			
			float metreMeters = Sliders.getDefaults()
					.getMetreValue();
			
			Conversion metreQuantity = new Conversion(Unit.METRE, metreMeters);
			
			float metreValue = metreQuantity.floatValue();
			
			int metreSliderValue = Math.round(metreValue);
			
			metreSlider.setValue(metreSliderValue);
			
			float offsetMeters = Sliders.getDefaults()
					.getOffset();
			
			Conversion offsetQuantity = new Conversion(Unit.METRE, offsetMeters);
			
			float offsetCentimeters = offsetQuantity.to(Unit.CENTIMETRE).floatValue();
			
			int offsetSliderValue = Math.round(offsetCentimeters);
			
			offsetSlider.setValue(offsetSliderValue);
			
			float ratioMeters = Sliders.getDefaults()
					.getRatio();
			
			Conversion ratioQuantity = new Conversion(Unit.METRE, ratioMeters);
			
			float ratioCentimeters = ratioQuantity.to(Unit.CENTIMETRE).floatValue();
			
			int ratioSliderValue = Math.round(ratioCentimeters);
			
			// The rounded centimetres are divided by 200 in integer arithmetic: 6 m gives 3, and 5
			// m gives 500 / 200 = 2.
			ratioSlider.setValue(ratioSliderValue / 200);
			
			float heightMeters = Sliders.getDefaults()
					.getHeight();
			
			Conversion heightQuantity = new Conversion(Unit.METRE, heightMeters);
			
			float heightCentimeters = heightQuantity.to(Unit.CENTIMETRE).floatValue();
			
			int heightSliderValue = Math.round(heightCentimeters);
			
			// The rounded centimetres are divided by 10 in integer arithmetic, so 0.5 m becomes 50
			// cm and then 5.
			heightSlider.setValue(heightSliderValue / 10);
			
			// While getTabState is non-zero, the first flag set in the model picks its radio and
			// returns. A model with neither flag selects option 3, and without a model the radios
			// stay as they were.
			findModelSettings().ifPresent(settings -> {
				
				boolean offset = ViewSettingsDialog.getTabState() != 0;
				
				boolean showFirst = settings.isFirstOption();
				boolean showSecond = settings.isSecondOption();
				
				if (showFirst) {
					
					radioOption1.setSelected(true);
					
					if (offset) {
						
						return;
					}
				}
				
				if (showSecond) {
					
					radioOption2.setSelected(true);
					
					if (offset) {
						
						return;
					}
				}
				
				radioOption3.setSelected(true);
			});
			
		} finally {
			
			this.updating = false;
		}
	}
	
	/**
	 * Reads five numeric attributes, updates the level and sets four sliders under the updating
	 * guard, then refreshes the unit tab. A missing or non-Double attribute throws, and that stops
	 * the remaining sliders from loading; the exception is logged at debug level.
	 */
	public void loadValues() {
		
		try {
			
			updating = true;
			
			String levelKey = strings[159];
			
			double levelValue = (Double) getSettings().getAttributes()
			        .get(levelKey);
			
			getSettings().updateLevel(levelValue, false);
			
			String opacitySliderKey = strings[146];
			
			double opacityValue = (Double) getSettings().getAttributes()
			        .get(opacitySliderKey);
			
			// Stored as a fraction: 0.75 becomes 75 on the 1-to-100 slider.
			opacityValue = 100 * opacityValue;
			
			opacitySlider.setValue((int) opacityValue);
			
			String topSliderKey = strings[58];
			
			double topValue = (Double) getSettings().getAttributes()
			        .get(topSliderKey);
			
			topValue = 100 * topValue;
			
			topSlider.setValue((int) topValue);
			
			String maximumSliderKey = strings[106];
			
			double maximumValue = (Double) getSettings().getAttributes()
			        .get(maximumSliderKey);
			
			// Stored values above the Settings2 limit are clamped to it, matching the slider's own
			// upper bound set in buildViewTab.
			maximumValue = Math.min(maximumValue, Settings2.getMaximumLimit());
			
			maximumSlider.setValue((int) maximumValue);
			
			String minimumSliderKey = strings[164];
			
			double minimumValue = (Double) getSettings().getAttributes()
					.get(minimumSliderKey);
			
			minimumValue = Math.min(minimumValue, Settings2.getMinimumLimit());
			
			minimumSlider.setValue((int) minimumValue);
			
		} catch (Exception ex) {
			
			AppLog.log.debug(AppLog.format(ex));
			
		} finally {
			
			updating = false;
		}
		
		// This runs outside the try, after updating has been cleared, because refreshControls
		// returns at once if the guard is still raised.
		refreshControls();
	}
	
	@Override
	public void dispose() {
		
		// The dialog unregisters from the context before the window is released.
		getSettings().removeSettingsDialog(this);
		
		super.dispose();
	}
	
	@Override
	public void setVisible(boolean visible) {
		
		// Showing the dialog reloads the values and registers it with the context; it is
		// unregistered at once while getTabState is zero. Hiding always unregisters it. The
		// superclass call runs last.
		int flag = ViewSettingsDialog.getTabState();
		
		if (visible) {
			
			loadValues();
			
			getSettings().addSettingsDialog(this);
			
			if (flag == 0) {
				
				getSettings().removeSettingsDialog(this);
			}
			
		} else {
			
			getSettings().removeSettingsDialog(this);
		}
		
		super.setVisible(visible);
	}
	
	/**
	 * Static, so every dialog instance shares it. onTabChanged writes it and updateVisibility
	 * reselects it.
	 */
	private static int lastTabIndex = 0;
	
	/**
	 * Returns true only while this dialog is the active window.
	 */
	@Override
	public boolean handleKey(KeyEvent event) {
		
		return isActive();
	}
	
	/**
	 * Changes the state that getControlFlag and every tab-state branch in this class read, for all
	 * instances.
	 */
	public static void setTabState(int state) {
		
		ViewSettingsDialog.tabState = state;
	}
	
	public static int getTabState() {
		
		return ViewSettingsDialog.tabState;
	}
	
	// 39 while the tab state is zero, otherwise 0
	public static int getControlFlag() {
		
		if (getTabState() == 0) {
			
			return 39;
		}
		
		return 0;
	}

	/**
	 * Set to 16 by the static block, so it starts non-zero.
	 */
	private static int tabState;
	/**
	 * Filled once by the static block. Every label, layout constraint and attribute key above is
	 * looked up here by index.
	 */
	private static final String[] strings;
	
	// Decodes the string table: each chunk is prefixed by its length and every
	// character is masked with 76 and a key that repeats every seven characters.
	static {
		
		String[] decoded = new String[165];
		int count = 0;
		String data = "";
		int dataLength = "".length();
		char chunkLength = '%';
		// This runs before any instance exists, so getTabState starts at 16 and getControlFlag at
		// 0 until setTabState is called.
		setTabState(16);
		int position = -1;
		boolean firstBlock = true;
		
		while (true) {
			
			position++;
			
			// Each pass takes chunkLength characters after position. The character that follows a
			// chunk supplies the next chunk's length.
			char[] chars = data.substring(position, position + chunkLength).toCharArray();
			
			int index = 0;
			
			do {
				
				int key;
				
				switch (index % 7) {
					case 0:
						key = 23;
						break;
					case 1:
						key = 28;
						break;
					case 2:
						key = 40;
						break;
					case 3:
						key = 1;
						break;
					case 4:
						key = 122;
						break;
					case 5:
						key = 65;
						break;
					default:
						key = 91;
						break;
				}
				
				chars[index] = (char) (chars[index] ^ (76 ^ key));
				
				index++;
				
			} while (index < chars.length);
			
			// Strings are stored in the order they are read. The indices used throughout the class
			// depend on that order.
			decoded[count++] = new String(chars).intern();
			
			position += chunkLength;
			
			if (position < dataLength) {
				
				chunkLength = data.charAt(position);
				
				continue;
			}
			
			// Two passes run; the table is published only when the second pass reaches the end of
			// its data.
			if (!firstBlock) {
				
				strings = decoded;
				lastTabIndex = 0;
				break;
			}
			
			firstBlock = false;
			data = "";
			dataLength = "".length();
			chunkLength = '\b';
			position = -1;
		}
	}
}
