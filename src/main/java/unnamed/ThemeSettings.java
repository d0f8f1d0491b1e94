/*
 * Builds a horizontal tool bar bound to a Controller and keeps it in step with the controller's
 * current tree node. The tool bar holds mode and orientation radio buttons, action buttons and a
 * status label. The first four radio buttons call applyOptions, which writes mode, selection type
 * and orientation to the controller, calls optionsChanged and then refresh. refresh re-reads the
 * current node and resets visibility, enablement, selection, tooltips and status text. All labels,
 * icon names, fonts and message keys come from a static string table filled when the class loads,
 * so it is ready before any instance is built.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.JToolBar;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;

import model.Orientation;

public class ThemeSettings {

	/**
	 * The controller is the only source of state here: current node, mode, selection type,
	 * orientation and auto mode are read from it, and applyOptions writes back to it.
	 */
	Controller model;

	private JToolBar toolBar;
	private JRadioButton noneRadio = null;
	private JRadioButton manualRadio = null;
	private JRadioButton rightRadio = null;
	private JRadioButton leftRadio = null;
	private JRadioButton fitWidthRadio = null;
	private JRadioButton fitPageRadio = null;
	private JRadioButton zoomRadio = null;
	private JRadioButton autoRadio = null;
	private JRadioButton gridRadio = null;
	private JRadioButton ruleRadio = null;

	private JButton undoButton = null;
	private JButton redoButton = null;
	private JButton exportButton = null;
	private JButton printButton = null;
	private JButton helpButton = null;
	private JLabel statusLabel = null;
	private ProgressBar state = new ProgressBar();
	/** Have widgets been built yet? */
	private boolean built = false;
	/**
	 * This field is set only when the copy menu item fires, and it holds the system clipboard last
	 * used.
	 */
	private Clipboard clipboard = null;
	/**
	 * This value is static, so it is shared by every instance. The static block sets it to a
	 * non-null value, so the branches in refresh that test for null run only after
	 * setSharedText(null).
	 */
	private static String sharedText;

	/**
	 * Obtains the tool bar.
	 * 
	 * @return the tool bar
	 */
	public JToolBar getToolBar() {
		return toolBar;
	}

	/**
	 * The model must be non-null, because buildToolBar calls isAutoMode and getCurrentNode on it
	 * directly. The bar is built here, so getToolBar never returns null after construction.
	 */
	public ThemeSettings(Controller model) {
		this.model = model;
		toolBar = buildToolBar();
	}

	/**
	 * Helper method to build the tool bar.
	 * 
	 * @return the tool bar
	 */
	private JToolBar buildToolBar() {
		// An orientation of 0 is SwingConstants.HORIZONTAL.
		JToolBar bar = new JToolBar(0);
		bar.setFloatable(false);

		String id = strings[35];
		String suffix = strings[46];
		int glyphSize = 26;
		JToolBar fileTools = new JToolBar();
		fileTools.setBorder(BorderFactory.createCompoundBorder(
				new EtchedBorder(), new EmptyBorder(0, 1, 0, 1)));
		JRadioButton tool;

		Messages source = Messages.DEFAULT;
		String sourceKey = id + suffix;

		tool = ButtonFactory.createIconRadioButton(
				source,
				ButtonFactory.iconName(strings[14], strings[29], strings[41]), sourceKey,
				null, null, new Messages(strings[9]), glyphSize);
		
		// The current orientation is passed through unchanged, so only the mode and selection type
		// change. applyOptions may still force the selection type to 1.
		tool.addActionListener(event -> applyOptions(1,1, model.getOrientation()));
		
		fileTools.add(tool);
		noneRadio = tool;

		tool = ButtonFactory.createIconRadioButton(
				source,
				ButtonFactory.iconName(strings[5], strings[71], strings[45]), sourceKey, null, null, new Messages(strings[79]), glyphSize);
		
		// This asks for selection type 2, but applyOptions turns it into 1 for certain node types.
		tool.addActionListener(event -> applyOptions(1,2, model.getOrientation()));
				
		tool.setDisabledIcon(IconLoader.load(sourceKey,
				strings[6], glyphSize));
		fileTools.add(tool);
		manualRadio = tool;

		tool = ButtonFactory.createIconRadioButton(
				source,
				ButtonFactory.iconName(strings[49], strings[27], strings[26]), sourceKey,
				null, null, new Messages(strings[62]), glyphSize);
		// The right radio keeps the current selection type and sets orientation 2. The left radio
		// below sets orientation 1, which matches the checks in refresh.
		tool.addActionListener(event -> applyOptions(2, model.getSelectionType(), 2));
		
		fileTools.add(tool);
		rightRadio = tool;

		tool = ButtonFactory.createIconRadioButton(
				source,
				ButtonFactory.iconName(strings[76],strings[81], strings[25]),	sourceKey, null, null, new Messages(strings[70]), glyphSize);
		tool.addActionListener(event -> applyOptions(2, model.getSelectionType(), 1));
		fileTools.add(tool);
		leftRadio = tool;

		tool = ButtonFactory.createRadioButton(
				source,
				strings[28],
				strings[28], strings[28], strings[28],
				id, null, new SetModeNormalAction(this, ""),
				new Messages(strings[51]),
				glyphSize);
		fileTools.add(tool);
		fitWidthRadio = tool;
		fitWidthRadio.setSelected(true);

		tool = ButtonFactory.createRadioButton(
				source,
				strings[40],
				strings[0], strings[0], strings[0],
				id, null, new SetModeFastAction(this, ""),
				new Messages(strings[53]),
				glyphSize);
		fileTools.add(tool);
		fitPageRadio = tool;
		fitPageRadio.setSelected(true);

		tool = ButtonFactory.createRadioButton(
				source,
				strings[32],
				strings[32], strings[32], strings[32],
				id, null, new SetModeSlowAction(this, ""),
				new Messages(strings[33]),
				glyphSize);
		fileTools.add(tool);
		zoomRadio = tool;
		zoomRadio.setSelected(true);

		tool = ButtonFactory
				.createRadioButton(
						source,
						strings[68], 
						strings[12],
						strings[72],
						strings[80],
						id, null, new SetModeAutoAction(this, ""),
						new Messages(strings[48]),
						glyphSize);
		fileTools.add(tool);
		autoRadio = tool;
		// This radio reflects the controller's auto mode, whereas the three radios above are
		// always set selected when built.
		autoRadio.setSelected(model.isAutoMode());

		tool = ButtonFactory
				.createRadioButton(
						source,
						strings[1],
						strings[1], strings[1], strings[1],
						id, null, new SetModeDebugAction(this, ""),
						new Messages(strings[57]),
						glyphSize);
		fileTools.add(tool);
		gridRadio = tool;

		tool = ButtonFactory
				.createRadioButton(
						source,
						strings[2],
						strings[2], strings[2], strings[2],
						id, null, new SetModeStepAction(this, ""),
						new Messages(strings[7]),
						glyphSize);
		fileTools.add(tool);
		ruleRadio = tool;

		bar.add(fileTools);
		bar.addSeparator();

		JToolBar buttonTools = new JToolBar();
		buttonTools.setBorder(BorderFactory.createCompoundBorder(
				new EtchedBorder(), new EmptyBorder(0, 1, 0, 1)));

		buttonTools.addSeparator();

		model.getCurrentNode();

		JButton command;

		command = ButtonFactory
				.createButton(source,
						strings[30], 
						strings[30],	strings[30],
						strings[30],
						id, null, new ReadAction(this, ""),
						new Messages(strings[10]),
						glyphSize);
		// Each action button starts enabled only when the PLATINE_DETECTION feature is on; refresh
		// re-applies this rule later. The button built with ReadAction is the one kept in
		// undoButton.
		command.setEnabled(Feature.PLATINE_DETECTION.isEnabled());
		buttonTools.add(command);
		buttonTools.addSeparator();
		undoButton = command;

		undoButton.setDisabledIcon(IconLoader.load(id,
				strings[61], glyphSize));

		command = ButtonFactory.createButton(source,
				strings[17], strings[17], strings[17],
						strings[17],
						id, null, new WriteAction(this, ""),
						new Messages(strings[78]),
						glyphSize);
		command.setEnabled(Feature.PLATINE_DETECTION.isEnabled());
		buttonTools.add(command);
		buttonTools.addSeparator();
		redoButton = command;
		redoButton.setDisabledIcon(IconLoader.load(id,
				strings[65], glyphSize));

		command = ButtonFactory
				.createButton(source,
						strings[66], strings[42], strings[74],
								strings[34],
						id, null, new EraseAction(this, ""),
						new Messages(strings[21]),
						glyphSize);
		command.setEnabled(Feature.PLATINE_DETECTION.isEnabled());
		buttonTools.add(command);
		buttonTools.addSeparator();
		exportButton = command;
		exportButton.setDisabledIcon(IconLoader.load(id,
				strings[54], glyphSize));

		command = ButtonFactory.createButton(source,
				strings[75], strings[23], strings[73],
						strings[11],
						id, null, new PrintAction(this, ""), new Messages(strings[13]),glyphSize);
		command.setEnabled(Feature.PLATINE_DETECTION.isEnabled());
		buttonTools.add(command);
		buttonTools.addSeparator();
		printButton = command;
		printButton.setDisabledIcon(IconLoader.load(id,
				strings[22], glyphSize));

		bar.add(buttonTools);

		command = ButtonFactory
				.createButton(source,
						strings[44], strings[44], strings[44],
						strings[44],
						id, null, new HelpAction(this, ""),
						new Messages(strings[36]),
						glyphSize);
		// The glue takes up the spare width, which pushes the help button and the status label to
		// the right end of the bar.
		bar.add(Box.createHorizontalGlue());
		bar.add(command);
		helpButton = command;

		statusLabel = new JLabel(strings[58]);
		statusLabel.setFont(new Font(strings[3], Font.BOLD,14));
		statusLabel.setBorder(new EmptyBorder(5, 20, 5, 10));
		// With trim true, the copy item copies only part of the label text, as described in
		// addCopyMenu.
		addCopyMenu(statusLabel,
				Messages.get(strings[59]), true);	
		bar.add(statusLabel);

		// refresh checks this flag and does nothing until every widget field has been assigned.
		built = true;
		bar.invalidate();
		return bar;
	}

	/**
	 * Adds a popup menu whose item copies the label text to the clipboard.
	 * 
	 * @param label
	 *            the label to click
	 * @param text
	 *            the text of the menu item
	 * @param trim
	 *            whether to copy only a part of the label text
	 */
	private void addCopyMenu(JLabel label, String text, boolean trim) {
		JPopupMenu menu = new JPopupMenu();
		attachPopupMenu(label, menu);
		JMenuItem item = new JMenuItem(text);
		// The text is read when the item is clicked, not when the menu is built, so it copies
		// whatever the label currently shows.
		item.addActionListener(exx -> {
				String value;
				value = label.getText();
				if (trim) {
					if (value.contains(strings[67])) {
						// The text is cut to start one character past the start of the first match
						// of this table entry. In the ready state the status label is built as
						// label + this entry + detail.
						value = value.substring(value.indexOf(strings[67])+1);
					}
					if (value.contains("")) {
						value = value.substring(0, value.indexOf(""));
					}
				}
				value = value.trim();
				StringSelection selection = new StringSelection(value);
				// The system clipboard is fetched again on each click rather than cached ahead of
				// time.
				clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
				clipboard.setContents(selection, null);
		});
		menu.add(item);
	}

	/**
	 * Attaches the popup menu to the component.
	 * 
	 * @param component
	 *            the component
	 * @param menu
	 *            the popup menu
	 */
	private static void attachPopupMenu(final Component component,
			final JPopupMenu menu) {

		// The listener object owns the menu and decides when to show it; this method only
		// registers it.
		component.addMouseListener(new PopupTrigger(menu));
	}

	/**
	 * Refreshes the tool bar state.
	 */
	public void refresh() {
		// The shared text is read before the built check. Every later test of text == null uses
		// this one snapshot.
		String text = getSharedText();
		if (! built) {
			return;
		}
		// Every widget is first made visible. So with no current node, the method returns with the
		// whole bar shown and the old selection and enablement left as they were.
		boolean visible = true;
		TreeNode node = model.getCurrentNode();
		
		noneRadio.setVisible(visible);
		manualRadio.setVisible(visible);
		rightRadio.setVisible(visible);
		leftRadio.setVisible(visible);
	
		fitWidthRadio.setVisible(visible);
		fitPageRadio.setVisible(visible);
		zoomRadio.setVisible(visible);
		autoRadio.setVisible(visible);
		
		gridRadio.setVisible(visible);
		ruleRadio.setVisible(visible);
		
		undoButton.setVisible(visible);
		redoButton.setVisible(visible);
		printButton.setVisible(visible);
		exportButton.setVisible(visible);
		helpButton.setVisible(visible);
		statusLabel.setVisible(visible);
	
		if (node == null) {
			return;
		}
		Orientation normal = node.getNormal();
		boolean isRotated = false;
		// A normal with y equal to 1 or -1 counts as rotated. For example, y = -1 gives an
		// absolute value of 1, which sets isRotated.
		if (Math.abs(normal.y) == 1)
			isRotated = true;

		// The second settings also apply while no shared text is set
		if (isRotated) {
			rightRadio.setToolTipText(Messages.get(strings[64]));
			leftRadio.setToolTipText(Messages
					.get(strings[24]));
		}
		if (!isRotated || text == null) {
			rightRadio.setToolTipText(Messages.get(strings[39]));
			leftRadio.setToolTipText(Messages.get(strings[50]));
		}
		
		boolean selectionMode = model.getMode() == 1;
		if (selectionMode) {
			String ext = node.getType();
			// In mode 1 these five node types disable the manual radio, unless the shared text is
			// null. Any other type enables it.
			if (ext.equals(strings[8]) || ext.equals(strings[16]) || ext.equals(strings[69]) || ext.equals(strings[37]) || ext.equals(strings[47])) {
			manualRadio.setEnabled(false);
			if (text == null) {
				manualRadio.setEnabled(true);
				}
			}
			else {
			manualRadio.setEnabled(true);
			}
			// In mode 1 the radios reflect the selection type: type 1 selects noneRadio, any other
			// value selects manualRadio, and the orientation radios are cleared.
			noneRadio.setSelected(model.getSelectionType() == 1);
			manualRadio.setSelected(model.getSelectionType() != 1);
			rightRadio.setSelected(false);
			leftRadio.setSelected(false);
		}
		if (!selectionMode || text == null) {
			noneRadio.setSelected(false);
			manualRadio.setSelected(false);
			// Otherwise the orientation drives the radios: 2 selects rightRadio, 1 selects
			// leftRadio, and any other value selects neither.
			rightRadio.setSelected(model.getOrientation() == 2);
			leftRadio.setSelected(model.getOrientation() == 1);
		}

		// The node decides the visibility of the secondary widgets only. The four selection
		// radios, undoButton and statusLabel keep the visibility set above.
		visible = node.isToolbarVisible();
		fitWidthRadio.setVisible(visible);
		
		fitPageRadio.setVisible(visible);
		zoomRadio.setVisible(visible);
		autoRadio.setVisible(visible);

		gridRadio.setVisible(visible);
		ruleRadio.setVisible(visible);
		
		redoButton.setVisible(visible);
		printButton.setVisible(visible);
		exportButton.setVisible(visible);
		helpButton.setVisible(visible);
		String monitored, placed = node.getLabel();
		monitored = node.getLabel();
		// A label that starts with this table entry is shown as a fixed table string instead. The
		// original label is still read on every call.
		if (monitored.startsWith(strings[63])) {
			placed = strings[18];
		}
		// The redo button's minimum width goes back to 50 on each refresh and is widened to 100
		// only in the ready branch below.
		redoButton.setMinimumSize(new Dimension(50, 40));
		// Flag 2 marks the node as ready. When it is not set, the undo, redo and print buttons are
		// disabled and the status is shown in grey italics with an extra message appended.
		boolean ready = node.hasFlag((byte) 2);
		if (!ready) {
			undoButton.setEnabled(false);
			undoButton.setToolTipText(Messages
					.get(strings[60]));
			redoButton.setEnabled(false);
			redoButton.setToolTipText(Messages.get(strings[19]));
			printButton.setEnabled(false);
			statusLabel.setText(placed + strings[31]
					+ node.getDetail()
					+ Messages.get(strings[38]));
			statusLabel.setToolTipText(statusLabel.getText());
			statusLabel.setFont(new Font(strings[55],  Font.ITALIC , 14));
			statusLabel.setForeground(Color.GRAY);
		}
		// When the node is ready, or the shared text is null, enablement follows the feature flag
		// and the status shows label, separator and detail in black bold. When both conditions
		// hold after the branch above, this branch overwrites it.
		if (ready || text == null) {
			undoButton.setEnabled(Feature.PLATINE_DETECTION.isEnabled());
			undoButton.setToolTipText(Messages.get(strings[4]));
			redoButton.setEnabled(Feature.PLATINE_DETECTION.isEnabled());
			redoButton.setToolTipText(Messages.get(strings[82]));
			printButton.setEnabled(Feature.PLATINE_DETECTION.isEnabled());
			statusLabel.setText(placed + strings[67]
					+ node.getDetail());
			statusLabel.setToolTipText(statusLabel.getText());
			statusLabel.setFont(new Font(strings[55],  Font.BOLD , 14));
			statusLabel.setForeground(Color.BLACK);
			
			redoButton.setMinimumSize(new Dimension(100, 40));
		}
		exportButton.setMinimumSize(new Dimension(50, 40));
		// The export button is disabled on every refresh. It is enabled again only when the node
		// has flag 2, is exportable and has one of these two types, and the feature flag is on.
		exportButton.setEnabled(false);
		String ext = node.getType();
			if (node.hasFlag((byte) 2)) {
				if (node.isExportable()) {
					if (ext.equals(strings[52])
							|| ext.equals(strings[56])) {
						exportButton.setEnabled(Feature.PLATINE_DETECTION.isEnabled());
						exportButton.setToolTipText(Messages
								.get(strings[20]));
						exportButton.setMinimumSize(new Dimension(100, 40));
					}
				}
			}		
		return;
	}

	/**
	 * Changes options by updating the model and refreshes the tool bar.
	 * 
	 * @param option
	 *            the mode
	 * @param useNone
	 *            the selection type, forced to 1 in mode 1 for some node types
	 * @param dragMode
	 *            the orientation
	 */

	public void applyOptions(int option, int useNone, int dragMode) {
		// With no current node the arguments are passed through unchanged. Only mode 1 looks at
		// the node type.
		TreeNode node = model.getCurrentNode();
		if (node != null) {
			if (option == 1) {
				String ext = node.getType();
				if (ext.equals(strings[52]) || ext.equals(strings[43]) || ext.equals(strings[15])
						|| ext.equals(strings[56]) || ext.equals(strings[77])) {
					// For example, manualRadio calls applyOptions(1, 2, o). If the node type is
					// one of these five, the model receives selection type 1 instead of 2.
					useNone = 1;
				}
		}
		}
		model.setMode(option);
		model.setSelectionType(useNone);
		model.setOrientation(dragMode);
		// The model is updated first and then notified; refresh runs last so that it reads the new
		// values.
		model.optionsChanged();
		refresh();
	}

	public static void setSharedText(String text) {
		ThemeSettings.sharedText = text;
	}

	public static String getSharedText() {
		return sharedText;
	}

	private static final String[] strings;

	// Decodes the packed string table
	static {
		// The table has 83 slots, and the code indexes entries 0 through 82.
		String[] table = new String[83];
		int index = 0;
		// This runs before the table exists, so the shared text is non-null from the moment the
		// class loads.
		setSharedText("");
		String source = "";
		int sourceLength = ("").length();
		char step = 17;
		int pos = -1;
		int seed = 101;
		boolean lastSource = false;
		while (true) {
			pos++;
			// Each chunk is step characters long and starts right after pos. The first chunk's
			// length is the initial step, 17 here and 11 in the second pass. Each later length is
			// the single character that follows the previous chunk.
			char[] chars = source.substring(pos, pos + step).toCharArray();
			int k = 0;
			do {
				int mask;
				switch (k % 7) {
				case 0: mask = 109; break;
				case 1: mask = 5; break;
				case 2: mask = 57; break;
				case 3: mask = 61; break;
				case 4: mask = 81; break;
				case 5: mask = 104; break;
				default: mask = 74; break;
				}
				// Each character is XORed with seed ^ mask, and the mask cycles every 7 positions.
				// With seed 101, position 0 uses 101 ^ 109 = 8 and position 1 uses 101 ^ 5 = 96.
				chars[k] = (char) (chars[k] ^ (seed ^ mask));
				k++;
			} while (k < chars.length);
			table[index++] = new String(chars).intern();
			pos += step;
			if (pos < sourceLength) {
				// The character at pos is the length of the next chunk. The pos++ at the top of
				// the loop then skips over that length character.
				step = source.charAt(pos);
				continue;
			}
			if (lastSource) {
				break;
			}
			// When the first source is used up, decoding moves on once to a second source with its
			// own starting length and seed. Entries keep filling the same table from the current
			// index, and the loop breaks when the second source is used up.
			source = ("");
			sourceLength = source.length();
			step = 11;
			pos = -1;
			seed = 38;
			lastSource = true;
		}
		strings = table;
	}

}
