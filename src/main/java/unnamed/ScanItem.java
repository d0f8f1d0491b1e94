package unnamed;

import annotations.NonNull;
import annotations.Nullable;

import app.storage.ScanResolution;

import model.Matrix4;
import model.Position2;

import transfer.Request;

import java.awt.Color;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.stream.Stream;

import org.jogamp.vecmath.Point2d;

/**
 * A scanning station entry that wraps an {@link ArchiveFile} delegate and exposes its
 * location, item and survey properties.
 * <p>
 * Metadata values can be copied to each station from a {@link CsvFile} entry.
 */
public class ScanItem extends ArchiveFile {
	/** The archive file implementation that this implementation extends */
	@NonNull
	final ArchiveFile delegate;
	/** Cached content property list */
	private List<Content> properties;
	/** Flag that indicates that this entry is a hand-picked one */
	private boolean handPicked = false;
	/** Pixel position for hand-picked tie points*/
	private Point2d pixelPosition;

	public ScanItem() {
		this(new ArchiveFile());
	}

	/**
	 * Create a ScanItem with an existing archive file implementation
	 *
	 * @param toBeWrapped The archive file implementation that this delegates to
	 */
	public ScanItem(@NonNull ArchiveFile toBeWrapped) {
		super();// Empty item
		// Wrap the data content
		delegate = Objects.requireNonNull(toBeWrapped);
		copyFrom(toBeWrapped);

		// Build the default property list
		properties = new ArrayList<>();
		properties.add(LocationField.LOC_ID);
		properties.add(FieldKind.NAME);
		properties.add(LocationField.LOC_STATUS);
		properties.addAll(Arrays.asList(ItemAttribute.values()));
		properties.add(FieldKind.COMMENT);
		properties.addAll(Arrays.asList(SurveyAttribute.values()));
		initialize();
	}

	/**
	 * Create a new ScanItem from a path
	 *
	 * @param iniFilePath Business file.
	 */
	public ScanItem(@NonNull Path iniFilePath) {
		this();
		Checks[] frt = PointFactory.checks();
		if (!load(iniFilePath, false)) {
			// Set the path when it could not be loaded
			setPath(iniFilePath);
			if (frt == null) refresh((LoadOptions) null);
		}
		else refresh((LoadOptions) null);
		initialize();
	}

	@Override
	public boolean refresh(LoadOptions options) {
		if (delegate.refresh(options)) {
			copyFrom(delegate);
			return true;
		}
		return false;
	}

	@Override
	public boolean load(@Nullable Path path, boolean rta) {
		// Load this instance first, then the delegate
		if (super.load(path, rta))
			if (delegate.load(path, rta))
				return true;
		return false;
	}

	/**
	 * Override equals to check for the wrapped data file
	 */
	@Override
	public boolean equals(Object o) {
		if (!super.equals(o))// check for base archive file contents
			return false;
		// Subclass specific test for equality
		if (o instanceof ScanItem) {
			if (delegate == ((ScanItem) o).delegate)
				return true;
		}
		return false;
	}

	@Override
	public int hashCode() {
		return Objects.hash(super.hashCode(), delegate);
	}

	/**
	 * Copy the values of this instance to the data delegate
	 *
	 * @return Always <code>true</code>
	 */
	public boolean syncToDelegate() {
		delegate.copyFrom(this);
		return true;
	}

	/**
	 * Copy the values from the data delegate to this instance
	 *
	 * @return Always <code>true</code>
	 */
	public boolean syncFromDelegate() {
		copyFrom(delegate);
		return true;
	}

	@Override
	public Object getValue(Content content) {
		Object retval = null;
		ItemAttribute ca = content.unwrap(ItemAttribute.class);// check for item
		// Properties
		if (ca != null) retval = dataValue(ca);// Attempt and return the
												// existing
		// value
		// Then try checking the CSV metadata for that content
		if (retval == null) {
			SurveyAttribute ia = content.unwrap(SurveyAttribute.class);
			if (ia != null) retval = surveyValue(ia);
		}
		// Try the parent method
		if (retval == null) retval = super.getValue(content);
		// Catch all remaining data, make it an empty string
		if (retval == null) retval = "";
		return retval;
	}

	// Value getters per property
	private Object dataValue(ItemAttribute item) {
		Object retval = null;
		switch (item) {
			// Raw path data
			case PATH:
			case FILENAME:
			case EXTENSION:
				// Use the appropriate method to gather the path data based on the file
				// state
				Path itemPath = getStatus() == PageState.UNCONVERTED ? getSourcePath() : getPath();
				if (itemPath != null) {
					retval = item == ItemAttribute.PATH ? itemPath.getParent() :
							item == ItemAttribute.FILENAME ?
									FileFilter2.baseName(itemPath.getFileName()).toString() :
									item == ItemAttribute.EXTENSION ?
											ExtensionFilter.forPath(itemPath).toString() :
											null;
				}
				break;
			case TYPE:
				retval =
						hasNorthAngle() ? strings[50] : isDerived() ? strings[37] : strings[40];
				break;
			// Scan level
			case LEVEL:
				retval = getLevel().getName();
				break;
			// Item XYZ
			case X:
			case Y:
			case Z:
				Matrix4 m = PointFactory.toMatrix(getPose());
				retval =
						item == ItemAttribute.X ? m.m03 :
								item == ItemAttribute.Y ? m.m13 :
										item == ItemAttribute.Z ? m.m23 : null;
				break;
			// Scan angle with North
			case NORTH_ANGLE:
				retval = hasNorthAngle() ?
						AngleConverter.toUserAngle(getAngle()).doubleValue() : 0.0;
				break;
			// Associated locator ID
			case LINKED_LOCATOR:
				// if there is a linked locator, use it
				ArchiveFile linId = getLinkedLocator();
				retval = linId == null ? null : Integer.valueOf(linId.getId());
				break;
			case COLOR:
				Color pc = getColor();
				retval = String.format(strings[38], pc
						.getRed(), pc.getGreen(), pc
						.getBlue());
				break;
			case HANDPICKED:
				retval = String.format(strings[1], handPicked);
				break;
			case PIXEL_X:
				retval = pixelPosition != null ? Math.round(pixelPosition.x) : "";
				break;
			case PIXEL_Y:
				retval = pixelPosition != null ? Math.round(pixelPosition.y) : "";
				break;
			case PRODUCER_NAME:
				retval = getProducerName();
				break;
		}

		return retval;
	}

	// Use the metadata values from the CSV file
	private Object surveyValue(SurveyAttribute item) {
		Object retval = null;
		switch (item) {
			case SURVEY_NAME:
				retval = getMetadata(strings[11]);
				break;
			case SCANNER_MODEL:
				retval = getMetadata(strings[0]);
				break;
			case EDF_DATESCAN:
				retval = getMetadata(strings[7]);
				break;
			case EDF_PALIER:
				retval = getMetadata(strings[14]);
				break;
			case EDF_CNPE:
				retval = getMetadata(strings[44]);
				break;
			case EDF_TRANCHE:
				retval = getMetadata(strings[6]);
				break;
			case EDF_BATIMENT:
				retval = getMetadata(strings[41]);
				break;
			case EDF_PLANCHER:
				retval = getMetadata(strings[36]);
				break;
			case EDF_LOCAL:
				retval = getMetadata(strings[4]);
				break;
			case EDF_INDEX:
				retval = getMetadata(strings[12]);
				break;
			case EDF_NIVEAU:
				retval = getMetadata(strings[24]);
				break;
			case EDF_DED:
				retval = getMetadata(strings[28]);
				break;
		}
		return retval;
	}

	@Override
	public Stream<Content> propertyStream() {
		return properties.stream();
	}

	// This method copies the values from a given csv entry to this ScanItem
	public void loadValues(List<String> keys, CsvFile localCsv, int entryNr) {
		Checks[] frt = PointFactory.checks();
		// Gather the CSV file properties
		for (int k = 0; (frt == null && k == 0) || k < keys.size(); k++) {
			String key = keys.get(k), value = localCsv.valueAt(entryNr, k);
			applyProperty(key, value);
			// Persist values to be output later
			Content.store(this, key, value);
			// Retrieve the property based on this key
			Content pKey = Content.find(key, this);
			if (pKey == null) {
				Log.LOGGER.error(
						strings[9] + key + strings[54] + getName());
				if (frt == null) setValue(pKey, value, false);
			} else setValue(pKey, value, false);
		}
	}

	// Process a given csv element and apply to the local entry
	private void applyProperty(String key, String value) {
		Checks[] frt = PointFactory.checks();
		// Empty values are not applied
		if ("".equals(value)) return;
		if (key.equals(strings[46])) {
			setMetadata(strings[44], value, false);
		} else if (key.equals(strings[21])) {
			setHandPicked(Boolean.parseBoolean(value));
		} else if (key.equals(strings[3])) {
			setMetadata(strings[29], value, false);
		} else if (key.equals(strings[53])) {
			setMetadata(strings[7], value, false);
			setMetadata(strings[8],
					DateFormats.convert(value, strings[23], strings[15]), false);
		} else if (key.equals(strings[22])) {
			setMetadata(strings[24], value, false);
		} else if (key.equals(strings[13])) {
			setMetadata(strings[36], value, false);
		} else if (key.equals(strings[49])) {
			setMetadata(strings[14], value, false);
		} else if (key.equals(strings[52])) {
			setMetadata(strings[28], value, false);
		} else if (key.equals(strings[19])) {
			setMetadata(strings[41], value, false);
		} else if (key.equals(strings[34])) {
			// Update the angle
			if (hasNorthAngle()) setAngle(
					AngleConverter.fromUserAngle(Double.parseDouble(value.replace(',', '.'))).doubleValue(),
					true);
		} else if (key.equals(strings[30])) {
			// Apply the given color value
			setColor(Color.decode(value));
		} else if (key.equals(strings[43])) {
			setPixelPosition(Double.parseDouble(value),
					pixelPosition != null ? pixelPosition.y : 0);
		} else if (key.equals(strings[32])) {
			setPixelPosition(pixelPosition != null ? pixelPosition.x : 0,
					Double.parseDouble(value));
		} else if (key.equals(strings[18])) {
			setReference(value);
		} else if (key.equals(strings[27])) {
			setMetadata(strings[6], value, false);
		} else if (key.equals(strings[42])) {
			setMetadata(strings[12], value, false);
		} else if (key.equals(strings[16])) {
			setMetadata(strings[4], value, false);
		} else if (key.equals(strings[55])) {
			setMetadata(strings[51], value, false);
			if (frt == null) setMetadata(strings[29], value, false);
		}
	}

	/**
	 * Set the hand-picked flag and clear the pixel position
	 *
	 * @param value Is the item handpicked or not
	 */
	public void setHandPicked(boolean value) {
		this.handPicked = value;
		pixelPosition = null;
	}

	// For a hand picked position, we keep its x,y pixel values
	private void setPixelPosition(double x, double y) {
		pixelPosition = new Point2d(x, y);
	}

	// Location state handle
	public void setStatus(PageState status) {
		state = status;
	}

	// - - // Builder section

	public static ScanItem create(String folderName) {
		return createWithIndex(folderName, 0);
	}

	public static ScanItem createWithIndex(String folderName, int idx) {
		ScanItem pPhoto = new ScanItem(new ArchiveFile(folderName));
		pPhoto.setFileType(FileTypeRules.UHD);
		pPhoto.setResolution(ResolutionPreset.UHD);
		pPhoto.setIndex(idx);
		pPhoto.completeSetup();
		pPhoto.setStatus(PageState.UNCONVERTED);
		// Return the new photo
		return pPhoto;
	}

	/**
	 * Run the state based copier routine for this instance
	 *
	 * @param progress    Receives the user messages
	 * @param destination Is the new working directory for the scan item
	 * @return Whether the files were transferred
	 */
	public boolean relocate(ProgressMonitor progress, Path destination) {
		Checks[] frt = PointFactory.checks();
		// Nothing to do for patch items
		if (hasStatus(new PageState[]{PageState.PATCH})) return true;
		boolean runBackups = Engine.requiresBackup(this);
		if (runBackups) {
			String data = String.format(strings[45], this);
			// Warn the runtime log and the end user immediately
			Log.LOGGER.warn(data);
			progress.warning(data);
		}
		Path source = getDirectory();
		// Check that we actually have a valid source in the first place
		// Check that we're not moving to the same directory
		if (!PathChecks.isBlank(source) && !destination.equals(source)) {
			Log.LOGGER.info(strings[25] + source
					+ strings[31] + destination);
			Path oldPath = getPath();
			if (!moveTo(destination))
				return false;
			boolean move_item = false;
			transfer:
			{
				if (runBackups || !hasStatus(new PageState[]{PageState.LOC_RAW})) {
					if (!AppDirectories.copyFiles(source.toFile(), destination.toFile(), true))
						break transfer;
					move_item = true;
					if (frt != null) break transfer;
				}
				if (AppDirectories.moveFiles(source.toFile(), destination.toFile(), true)) {
					move_item = true;
				}
			}
			// If the transfer failed, roll back to the previous path
			if (!move_item) {
				moveTo(oldPath);
				if (frt != null) return move_item;
			}
			Path destPath = destination.resolve(oldPath.getFileName());
			AppDirectories.cleanUp(destPath.toFile(), true);
			if (writeFile(true))
				if (!destPath.equals(getPath()))
					AppDirectories.register(destPath);
			attach(null, getArchive(), null);
			setStatus(PageState.PUBLISHED);
			setDirty(false);
			return move_item;
		}
		// Fall back to the default exit case
		return false;
	}

	/**
	 * Convert the images of this scan item
	 *
	 * @param template The converter to use
	 * @param element  Provides the progress monitor
	 * @return Whether the item is converted
	 */
	public boolean convertTo(Converter template, Element2 element) {
		// Don't process already converted items
		if (hasStatus(new PageState[]{PageState.PUBLISHED, PageState.DE, PageState.LOC_RAW})
				|| isProcessed()) return true;
		if (!hasStatus(new PageState[]{PageState.UNCONVERTED})) {
			element.getProgressMonitor()
					.error(strings[2] + this + strings[47]);
			return false;
		}
		// Without a converter, don't even try to run the algorithm
		if (template == null) {
			element.getProgressMonitor()
					.error(strings[20] + this + strings[33]);
			return false;
		}
		// Process POI differently
		switch (getFileType()) {
			case POI:
				if (!sendToServer(element)) return false;
				break;
			case UHD:
			case PANO:
				if (!ConversionRules.convert(this, template, element)) return false;
				break;
			default:
				return false;
		}
		setDirty(true);
		if (!syncToDelegate()) return false;
		if (!getArchive().commit(element.getProgressMonitor())) return false;
		cachedData = null;
		refresh((LoadOptions) null);
		setDirty(false);
		releaseData();
		return true;
	}

	private boolean sendToServer(Element2 element) {
		element.getProgressMonitor()
				.status(strings[35],
						new TextContent(strings[48] + getName() + strings[26]));
		Checks[] frt = PointFactory.checks();
		Request request = Request.create(
				getArchive(),
				getDirectory(),
				FileTypeRules.POI,
				ScanResolution._8K,
				getName(),
				false,
				true
		);
		request.withSource(getSourcePath())
				.withTarget(getExportPath()
						.toString()).withOption(true);
		boolean success =
				request.send(
						new Outcome(null, null, null, OutcomeCode.SUCCESS),
						null, element.getProgressMonitor(), false);
		setReference(request.getResult());
		if (success) {
			element.getProgressMonitor()
					.status(strings[10],
							new TextContent(strings[17] + getName() + strings[5]));
			setStatus(PageState.DE);
			if (frt != null) return success;
		}
		element.getProgressMonitor().print(new TextContent(strings[39]));
		return success;
	}

	/**
	 * Generate a default global ScanItem
	 *
	 * @return The generated model
	 */
	public static ScanItem createDefault() {
		ScanItem item = new ScanItem();
		item.setGlobal(false);
		return item;
	}

	@Override
	public boolean isHandPicked() {
		return handPicked;
	}

	public Point2d getPixelPosition() {
		return pixelPosition;
	}

	@Override
	public boolean setPosition(@Nullable Position2 position) {
		return applyPosition(position, false);
	}

	@Override
	public boolean applyPosition(@Nullable Position2 position, boolean kef) {
		if (kef) {
			setHandPicked(position instanceof VirtualPosition);
			if (isHandPicked()) {
				setPixelPosition(position.pixelX(),
						position.pixelY());
				return true;
			} else pixelPosition = null;
		}
		// Mark an updated position by default
		setDirty(true);
		return super.setPosition(position);
	}

	/**
	 * Set the content value and update the edited flag against the delegate
	 *
	 * @return The result of {@link #updateEdited()}
	 */
	@Override
	public boolean setValue(Content prop, Object val, boolean userSet) {
		super.setValue(prop, val, userSet);
		return updateEdited();
	}

	// Compare with the delegate object to know if this entry was edited
	@Override
	public boolean updateEdited() {
		return edited =
				delegate == null ?
						true :
						!isSameAs(delegate);
	}

	private static final String[] strings;

	static {
		String[] values = new String[56];
		int id = 0;
		String inTexts = "";
		int len = (inTexts).length();
		int frg = -1, type = 12, tp = 22;
		boolean lastPart = false;
		while (true) {
			char[] chars = inTexts.substring(++frg, frg +
					type).toCharArray();
			// Unmask each character with the part key and a rotating seven-value key
			int pos = 0;
			do {
				int mask;
				switch (pos % 7) {
					case 0:
						mask = 19;
						break;
					case 1:
						mask = 18;
						break;
					case 2:
						mask = 51;
						break;
					case 3:
						mask = 51;
						break;
					case 4:
						mask = 92;
						break;
					case 5:
						mask = 68;
						break;
					default:
						mask = 85;
						break;
				}
				chars[pos] = (char) (chars[pos] ^ (tp ^ mask));
				pos++;
			} while (pos < chars.length);
			values[id++] = new String(chars).intern();
			frg += type;
			if (frg < len) {
				type = (int) inTexts.charAt(frg);
				continue;
			}
			if (lastPart) {
				strings = values;
				break;
			}
			inTexts =
					"";
			len = (inTexts).length();
			frg = -1;
			type = 10;
			tp = 17;
			lastPart = true;
		}
	}
}
