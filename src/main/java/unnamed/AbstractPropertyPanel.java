/*
 * Builds a tree of Entry groups that describes one Node2's properties, and uses it both to render
 * a Swing panel and to produce a text dump. createNodes always assembles three wrapper groups in
 * this order: the root group (general sections plus a titled optional group), the link group
 * filled through Geometry2 callbacks, and the creator row. Subclasses change what appears by
 * overriding the public and protected hooks, such as the mode presets, the option label lists and
 * getOptionalItems. Shared static state is the lookupStrings table, the layout factories and two
 * AtomicBoolean expanded flags, and every group built here receives those same objects.
 */
package unnamed;

import annotations.NonNull;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Consumer;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.JToggleButton;

import org.apache.logging.log4j.Logger;

/**
 * Implements ItemProvider; each call builds fresh entries for the given node, and the class keeps
 * no per-instance fields.
 */
public abstract class AbstractPropertyPanel implements ItemProvider {

	/**
	 * Set to 32 in the static initializer and passed as the button width for the drawn rows and
	 * the localize row; it is static and mutable, so a change affects every panel built
	 * afterwards.
	 */
	protected static int defaultWidth;

	/**
	 * Used only as the layout of the localize ActionEntry.
	 */
	protected static MigLayoutFactory sharedBuilder;

	/**
	 * Layout used for every root group that createRootNode returns.
	 */
	static MigLayoutFactory rootMenu;

	/**
	 * Passed as the Group level: display and style sections use LEVEL_ONE, and the owner row uses
	 * LEVEL_TWO.
	 */
	public static final int LEVEL_ONE = 1,
		LEVEL_TWO = 2,
		LEVEL_THREE = 3;

	/**
	 * Placeholder returned wherever an item is hidden, so a section keeps its slot count; it
	 * carries Node2.NO_PROPERTY and a Callback built with null.
	 */
	public static final Item emptyItem;
	/**
	 * All labels, layout specs and log prefixes index into this 55-slot table, so the index at
	 * each use must stay matched to the table order.
	 */
	private static final String[] lookupStrings;

	/**
	 * hiddenFlag starts false and goes to the optional group, and visibleFlag starts true and goes
	 * to the link group; being static, one flag object serves every panel.
	 */
	private static AtomicBoolean
		hiddenFlag,
		visibleFlag;

	static {
		// Unpacks the lookup strings: length-prefixed chunks whose characters are xored with a key and a position mask
		String[] strings = new String[55];
		// Index of the next free slot in strings.
		int count = 0;
		String data = "";
		int dataLength = "".length();
		int chunkLength = 8;
		int key = 58;
		boolean lastPart = false;
		// Starts at -1 because the loop increments position before it reads a chunk.
		int position = -1;
		while (true) {
			position++;
			char[] chars = data.substring(position, position + chunkLength).toCharArray();
			int index = 0;
			do {
				int mask;
				// The mask cycles with period 7 over the character index; index 1 and index 6 (the
				// default case) share the same mask.
				switch (index % 7) {
					case 0:
						mask = 16;
						break;
					case 1:
						mask = 26;
						break;
					case 2:
						mask = 116;
						break;
					case 3:
						mask = 46;
						break;
					case 4:
						mask = 71;
						break;
					case 5:
						mask = 41;
						break;
					default:
						mask = 26;
						break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			// Interning lets equal entries share one String instance.
			strings[count++] = new String(chars).intern();
			position += chunkLength;
			if (position < dataLength) {
				chunkLength = data.charAt(position);
				continue;
			}
			// Once the first segment is used up, the second segment is read with its own key and
			// starting chunk length; lastPart makes the loop stop after exactly two segments.
			if (lastPart) {
				break;
			}
			data = "";
			dataLength = "".length();
			chunkLength = 29;
			position = -1;
			key = 20;
			lastPart = true;
		}
		lookupStrings = strings;

		// These statics are built after lookupStrings is assigned because each one reads from the
		// table.
		emptyItem = new Item(new Messages(lookupStrings[11]), Node2.NO_PROPERTY, new Callback(null), null);
		sharedBuilder = new MigLayoutFactory().withLayout(lookupStrings[25]);
		defaultWidth = 32;
		rootMenu = new MigLayoutFactory().withLayout(lookupStrings[1]).withColumns(lookupStrings[27]).withRows("")
			.withConstraints("");
		hiddenFlag = new AtomicBoolean(false);
		visibleFlag = new AtomicBoolean(true);
	}

	/**
	 * Builds the three-group entry tree and hands it to EntryPanelBuilder for rendering.
	 */
	@Override
	public JComponent createPanel(Node2 node) {
		Entry[] nodes = createNodes(node);
		return EntryPanelBuilder.build(nodes);
	}

	/**
	 * The order root, links, creator row is the order in which the panel is built and in which
	 * toText prints.
	 */
	@Override
	public Entry[] createNodes(Node2 node) {

		Group dataNode = createRootNode(node);
		Entry dataArray2 = new Group(null, new Entry[]{dataNode});
		List<Entry> dataList2 = createLinkItems(node);
		Entry dataArray3 = new Group(null, dataList2);
		Entry creator = createCreatorRow(node);
		Entry dataArray4 = new Group(null, new Entry[]{creator});

		Entry[] elements = {dataArray2, dataArray3, dataArray4};
		return elements;
	}

	/**
	 * Output is the header lines, then one id line, then every entry's text appended from depth 0,
	 * all joined with newlines; node must be non-null because getId is called on it.
	 */
	@Override
	public String toText(@NonNull Node2 node) {
		List<String> output = new ArrayList<>();
		addHeaders(output);
		String idString = node.getId();
		output.add(lookupStrings[31] + idString);
		
		for (Entry entry : createNodes(node)) {
			entry.appendText(output, 0);
		}
		return String.join("\n", output);
	}

	/**
	 * Always adds five lines: four fixed headers, then one label.
	 */
	private static void addHeaders(List<String> list) {
		String[] texts = {
			lookupStrings[28],
			lookupStrings[30],
			lookupStrings[23],
			lookupStrings[5]
		};
		for (String text : texts) {
			list.add(text);
		}
		String label = lookupStrings[54];
		list.add(label);
	}

	/**
	 * General items come first and the titled optional group is always the last child; the
	 * capacity of 25 is only a sizing hint.
	 */
	@Override
	public Group createRootNode(Node2 node) {
		int estimatedSize = 25;
		List<Entry> items = new ArrayList<>(estimatedSize);
		Messages additionalTitle = new Messages(lookupStrings[37]);
		items.addAll(getGeneralItems(node));
		List<Entry> optionalItems = getOptionalItems(node);
		Group optionalGroup = new Group(additionalTitle, optionalItems);
		optionalGroup = optionalGroup.withExpandedFlag(hiddenFlag);
		items.add(optionalGroup);
		MigLayoutFactory layout = rootMenu;
		Entry[] entries = items.toArray(new Entry[items.size()]);
		return new Group(null, 0, layout, entries);
	}

	/**
	 * Default preset for buildItems, passed by position. For example, the last argument is
	 * ENABLED, so buildItems adds the name field for every node that is not a Folder.
	 */
	public List<Entry> getGeneralItems(Node2 node) {
		EditMode identifier = EditMode.HIDDEN,
			property = EditMode.HIDDEN,
			option = EditMode.ENABLED,
			attribute = EditMode.ENABLED,
			height = EditMode.ENABLED,
			reference = EditMode.ENABLED,
			fontSize = EditMode.HIDDEN,
			target = EditMode.ENABLED;
		List<Entry> generalItems = buildItems(node, identifier, property, option, attribute, height,
			reference, fontSize, target);
		return generalItems;
	}

	/**
	 * A Folder node gets only the display section and returns early. Any other node also gets the
	 * style section and then the name field slot, giving three entries.
	 */
	public List<Entry> buildItems(Node2 node, EditMode foreground, EditMode background, EditMode semiTransparent, EditMode mapMode, EditMode backgrounds, EditMode header, EditMode propagate, EditMode options) {

		DisplayModes displayModes = new DisplayModes(background, semiTransparent, mapMode, backgrounds, header, options);
		StyleModes styleModes = new StyleModes(foreground, propagate);
		List<Entry> generalList = new ArrayList<>();

		addDisplaySection(node, displayModes, generalList);

		if (node instanceof Folder) {
			return generalList;
		}

		addStyleSection(node, styleModes, generalList);
		addFieldItem(node, options, generalList);
		return generalList;
	}

	/**
	 * Wraps the style items in a LEVEL_ONE group that uses the style-section layout from
	 * ComponentUtil.
	 */
	private void addStyleSection(Node2 node, StyleModes styleModes, List<Entry> generalList) {
		List<Entry> styleItems = buildStyleItems(node, styleModes);
		MigLayoutFactory styleSection = ComponentUtil.styleSectionLayout();
		styleSection.withConstraints("");
		Entry[] styleArray = styleItems.toArray(new Entry[styleItems.size()]);
		generalList.add(new Group(null, LEVEL_ONE, styleSection, styleArray));
	}

	/**
	 * Wraps the display items in a LEVEL_ONE group that uses the display-section layout from
	 * ComponentUtil.
	 */
	private void addDisplaySection(Node2 node, DisplayModes displayModes, List<Entry> generalList) {
		List<Entry> displayItems = buildDisplayItems(node, displayModes);
		MigLayoutFactory displaySection = ComponentUtil.displaySectionLayout();
		displaySection.withConstraints("");
		Entry[] displayArray = displayItems.toArray(new Entry[displayItems.size()]);
		generalList.add(new Group(null, LEVEL_ONE, displaySection, displayArray));
	}

	/**
	 * A HIDDEN mode adds null rather than emptyItem, so code that reads generalList must accept
	 * null entries.
	 */
	private void addFieldItem(Node2 node, EditMode options, List<Entry> generalList) {
		if (options == EditMode.HIDDEN) {
			generalList.add(null);
			return;
		}

		Messages none = Messages.NONE;
		// Four toggle labels shown at width 16 beside a text field that uses the caller's mode.
		List<String> nameOptions = ButtonFactory.labels(lookupStrings[45], lookupStrings[41], lookupStrings[6], lookupStrings[3]);
		ButtonFactory nameButtons = new ButtonFactory(none, none, null, nameOptions, 16, EditMode.ENABLED, false,
			JToggleButton.class, null, null, FieldSpec.DEFAULT_ACTION);
		FieldSpec nameField = new FieldSpec(none, none, options, JTextField.class, 0, true);
		MigLayoutFactory fieldLayout = ComponentUtil.fieldLayout();
		generalList.add(new FieldEntry(
			new Messages(lookupStrings[2]),
			FieldKind.NAME,
			ActionKind.SHOWNAME,
			node, fieldLayout, nameField, nameButtons));
	}

	/**
	 * Always yields five slots: color (null for a Folder), drawn, drawn-in-map, drawn-in-3D, then
	 * localize or emptyItem when localizeMode is HIDDEN.
	 */
	protected List<Entry> buildDisplayItems(Node2 node, DisplayModes displayModes) {
		List<Entry> displayItems = new ArrayList<>();
		if (node instanceof Folder) {
			displayItems.add(null);
		} else {
			displayItems.add(createDrawnItemDefault(node, Attribute.COLOR, displayModes.colorMode));
		}
		displayItems.add(createDrawnItemDefault(node, Attribute.DRAWN, displayModes.drawnMode));
		displayItems.add(createDrawnItemDefault(node, Attribute.DRAWN_IN_MAP, displayModes.drawnInMapMode));
		displayItems.add(createDrawnItemDefault(node, Attribute.DRAWN_IN_3D, displayModes.drawnIn3dMode));
		if (displayModes.localizeMode == EditMode.HIDDEN) {
			displayItems.add(emptyItem);
			return displayItems;
		}
		Item localizeItem = createLocalizeItem(node, displayModes.localizeMode);
		displayItems.add(localizeItem);
		return displayItems;
	}

	/**
	 * Always yields two slots, transparency then propagate, and each hidden one becomes emptyItem.
	 */
	private List<Entry> buildStyleItems(Node2 node, StyleModes styleModes) {
		List<Entry> styleItems = new ArrayList<>();
		if (styleModes.transparencyMode == EditMode.HIDDEN) {
			styleItems.add(emptyItem);
		} else {
			addTransparencyItem(node, styleModes.transparencyMode, styleItems);
		}
		if (styleModes.propagateMode == EditMode.HIDDEN) {
			styleItems.add(emptyItem);
		} else {
			addPropagateItem(node, styleModes.propagateMode, styleItems);
		}
		return styleItems;
	}

	/**
	 * The transparency mode is only checked by the caller and is not passed into the entry itself.
	 */
	private void addTransparencyItem(Node2 node, EditMode transparency, List<Entry> styleItems) {
		TransparencyEntry transparencyItem = new TransparencyEntry(new Messages(lookupStrings[44]),
			Attribute.TRANSPARENCY, node, new MigLayoutFactory().withLayout(lookupStrings[9]).withColumns(lookupStrings[12]).withRows("").withConstraints(lookupStrings[20]));
		styleItems.add(transparencyItem);
	}

	/**
	 * A single checkbox row whose enabled state follows the propagate mode.
	 */
	private void addPropagateItem(Node2 node, EditMode propagate, List<Entry> styleItems) {
		ButtonFactory propagateButtons = new ButtonFactory(new Messages(lookupStrings[39]), Messages.NONE, (String) null, 0, propagate, false,
			JCheckBox.class);
		ActionEntry propagateItem = new ActionEntry(new Messages(lookupStrings[49]), PropagateKind.PROPAGATE, node,
			propagateButtons, null);
		styleItems.add(propagateItem);
	}

	/**
	 * HIDDEN is checked before the switch, so even COLOR returns emptyItem when hidden; any
	 * attribute outside the four cases also yields emptyItem. The COLOR label depends on whether
	 * node is a ClipSource.
	 */
	private Item createDrawnItem(Node2 node, Attribute type, EditMode mode, Messages optionsTitle, Messages optionsMessage) {
		if (mode == EditMode.HIDDEN) {
			return emptyItem;
		}
		switch (type) {
			case COLOR:
				String colorTitle = (node instanceof ClipSource) ? lookupStrings[15] : lookupStrings[18];
				Messages colorLabel = new Messages(colorTitle);
				return new Item(colorLabel, Attribute.COLOR, node, null);

			case DRAWN:
				List<String> colorButtonLabels = colorOptions();
				ButtonFactory colorButtons = new ButtonFactory(optionsTitle, optionsMessage, colorButtonLabels, defaultWidth, mode, false, JToggleButton.class);
				return new ActionEntry(new Messages(lookupStrings[8]), type, node, colorButtons, null);

			case DRAWN_IN_MAP:
				List<String> drawnLabels = drawnOptions();
				ButtonFactory drawnButtons = new ButtonFactory(optionsTitle, optionsMessage, drawnLabels, defaultWidth, mode, false, JToggleButton.class);
				return new ActionEntry(new Messages(lookupStrings[51]), type, node, drawnButtons, null);

			case DRAWN_IN_3D:
				List<String> transformLabels = transformOptions();
				ButtonFactory transformButtons = new ButtonFactory(optionsTitle, optionsMessage, transformLabels, defaultWidth, mode, false, JToggleButton.class);
				return new ActionEntry(new Messages(lookupStrings[48]), type, node, transformButtons, null);

			default:
				return emptyItem;
		}
	}

	/**
	 * Supplies Messages.NONE as both the options title and the options message.
	 */
	protected Item createDrawnItemDefault(Node2 node, Attribute type, EditMode mode) {
		return createDrawnItem(node, type, mode, Messages.NONE, Messages.NONE);
	}

	/**
	 * The three option-label hooks can be overridden; each returns three labels for the toggle
	 * buttons of one drawn row.
	 */
	protected List<String> colorOptions() {
		return ButtonFactory.labels(lookupStrings[35], lookupStrings[33], lookupStrings[21]);
	}

	protected List<String> drawnOptions() {
		return ButtonFactory.labels(lookupStrings[17], lookupStrings[16], lookupStrings[14]);
	}

	protected List<String> transformOptions() {
		return ButtonFactory.labels(lookupStrings[10], lookupStrings[24], lookupStrings[26]);
	}

	/**
	 * Two JButton labels share one ButtonAction bound to this panel; the row text depends on
	 * whether node is a Layer2.
	 */
	public Item createLocalizeItem(Node2 node, EditMode mode) {
		ButtonAction localizeAction = new ButtonAction(this, "");
		List<String> localizeLabels = ButtonFactory.labels(lookupStrings[0], lookupStrings[40]);
		Messages none = Messages.NONE;
		Messages localizeTitle = new Messages(lookupStrings[13]);
		ButtonFactory localizeButtons = new ButtonFactory(none, localizeTitle, null, localizeLabels, defaultWidth,
			mode, false, JButton.class, null, null, localizeAction);
		String localizeText = (node instanceof Layer2) ? lookupStrings[46] : lookupStrings[32];
		Messages localizeMessage = new Messages(localizeText);
		return new ActionEntry(localizeMessage, ActionKind.LOCALIZE,
			node,
			localizeButtons, sharedBuilder);
	}

	/**
	 * All four modes are ENABLED, but emptyItems ignores its mode arguments and returns a new
	 * empty list, so the optional group has no children unless a subclass overrides one of these
	 * methods.
	 */
	public List<Entry> getOptionalItems(Node2 node) {
		EditMode apps = EditMode.ENABLED,
			fields = EditMode.ENABLED,
			options = EditMode.ENABLED,
			drawnStates = EditMode.ENABLED;
		
		List<Entry> optionalItems = emptyItems(node, apps, fields, options, drawnStates);
		return optionalItems;
	}

	public List<Entry> emptyItems(Node2 node, EditMode dim, EditMode sup, EditMode fal, EditMode dri) {
		List<Entry> generalItems = new ArrayList<>();
		return generalItems;
	}

	/**
	 * Returns a one-element list that holds a titled group of whatever addHyperlinks collected,
	 * which may be empty.
	 */
	@Override
	public List<Entry> createLinkItems(Node2 node) {
		List<Entry> gisRootList = new ArrayList<>();
		addHyperlinks(gisRootList, node);
		List<Entry> wrapper = new ArrayList<>();
		wrapper.add(new Group(new Messages(lookupStrings[22]), 0, gisRootList.toArray(new Entry[0]))
			.withExpandedFlag(visibleFlag));
		return wrapper;
	}

	/**
	 * Returns false without touching list when Geometry2 is unavailable; otherwise the consumer
	 * appends to the caller's list during forEachTarget, and that call's result is returned. The
	 * node name is logged only when the debug level is above 1.
	 */
	public boolean addHyperlinks(List<Entry> list, Node2 node) {
		Geometry2 geometry2 = Geometry2.getInstance();
		if (!geometry2.isAvailable()) {
			return false;
		}
		Consumer<GeometryEvent> consumer = (ref) -> {
			GeometryTarget geo = (GeometryTarget) ref;
			addGeometryItem(geo, node, list);
		};
		if (geometry2.getDebugLevel() > 1) {
			Object nodeName = node.getValue(FieldKind.NAME);
			Log.logger.debug(lookupStrings[53] + nodeName);
		}
		return geometry2.forEachTarget(consumer, node);
	}

	/**
	 * Returns false when resolve gives null or no content. ALL_LINKS adds one Item per link type
	 * that is editable or already set. Otherwise a single item is added, with a follow-link entry
	 * for HYPERPATH content. The method logs and returns true even when nothing was added.
	 */
	private boolean addGeometryItem(GeometryTarget geometryTarget, Node2 node, List<Entry> list) {
		GeometryResult result = Geometry2.resolve(geometryTarget, node);
		if ((result == null) || (result.content == null)) {
			return false;
		}
		Content content = result.content;
		if (content == Content.ALL_LINKS) {
			LinkTypes.all().forEach(obj -> {
				if ((obj.getMode(node) == EditMode.ENABLED) || (Geometry2.isSet(node.getValue(obj)))) {
					list.add(new Item(obj.getLabel(), obj, node, ComponentUtil.fieldLayout()));
				}
			});
		} else if ((node.accessFor(content, null) == EditMode.ENABLED) || (Geometry2.isSet(node.getValue(content)))) {
			if (content.getType() == CoordinateType.HYPERPATH) {
				HyperlinkAction action = new HyperlinkAction(this, "", node, content);
				list.add(CoordinateType.createLinkEntry(content.getLabel(), content, ActionKind.FOLLOW_LINK, node, action));
			} else {
				MigLayoutFactory builder = ComponentUtil.fieldLayout();
				list.add(new Item(content.getLabel(), content, node, builder));
			}
		}
		Logger logger = Log.logger;
		String contentName = content.name();
		logger.debug(lookupStrings[52] + contentName);
		return true;
	}

	/**
	 * Creator and date are read-only and the remove button is enabled.
	 */
	@Override
	public Entry createCreatorRow(Node2 node) {
		EditMode creator = EditMode.READ_ONLY,
			button = EditMode.ENABLED,
			date = EditMode.READ_ONLY;
		return createOwnerRow(node, creator, button, date);
	}

	/**
	 * A null mode turns its slot into emptyItem, so the row always has three children: creator,
	 * action, date. actionSection is the same factory object as auditSection, and the creator and
	 * date fields share fieldSection.
	 */
	public Entry createOwnerRow(Node2 node, EditMode creator, EditMode button, EditMode date) {
		MigLayoutFactory rowLayout = new MigLayoutFactory(lookupStrings[50], lookupStrings[47], lookupStrings[36]);
		MigLayoutFactory fieldSection = ComponentUtil.fieldLayout();
		MigLayoutFactory auditSection = new MigLayoutFactory(lookupStrings[34], lookupStrings[29], "");
		auditSection.withConstraints(lookupStrings[4]);
		MigLayoutFactory actionSection = auditSection;
		List<String> buttons = ButtonFactory.labels(lookupStrings[42], lookupStrings[19]);
		FieldSpec creatorField = new FieldSpec(Messages.NONE, Messages.NONE, creator, JTextField.class);
		ButtonFactory actionButtons = new ButtonFactory(Messages.NONE, Messages.NONE, buttons, 32, button, false, JButton.class);
		FieldSpec auditField = new FieldSpec(Messages.NONE, Messages.NONE, date, JTextField.class);

		Entry creatorEntry = (creator == null) ? emptyItem
			: new FieldEntry(new Messages(lookupStrings[7]), FieldKind.CREATOR, node, creatorField, fieldSection);
		Entry actionEntry = (button == null) ? emptyItem
			: new ActionEntry(new Messages(lookupStrings[38]), ActionKind.REMOVE, node, actionButtons,
			actionSection);
		Entry auditEntry = (date == null) ? emptyItem
			: new FieldEntry(new Messages(lookupStrings[43]), FieldKind.DATE_CREATED, node, auditField, fieldSection);

		return new Group(Messages.NONE, LEVEL_TWO, rowLayout, creatorEntry, actionEntry, auditEntry);
	}
}
