package unnamed;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * A scan of a scan file listed for conversion in the {@link ScanImportFrame}: the file, the
 * position of the scan in it, its id, the rule of its output name and the position of the
 * scanner (used to find scans that stand twice).
 */
public class NamingScan extends ArrayHelper {

	/** Joins the parts of an output name. */
	static final String SEPARATOR = "_";
	/** Position of a scan whose pose is unknown. */
	static final String NO_POSITION = "";

	private final String scanName;
	private final boolean computeRgb;

	/**
	 * @param table the table that shows the scan
	 * @param file the scan file
	 * @param scanIndex the position of the scan in the file
	 * @param scanName the base name of the output
	 * @param id the id of the scan
	 * @param computeRgb whether grey colours are computed from the intensity of scans without colours
	 */
	public NamingScan(final ResultTableModel2 table, final File file, final int scanIndex, final String scanName, final int id,
			final boolean computeRgb) {
		super(table, file, FileTypeRules.E57RGBBW, scanName, scanIndex, DuplicateState.READY.value(), "");
		this.scanName = scanName;
		this.computeRgb = computeRgb;
		setId(id);
		setPosition(readPosition(file, scanIndex));
	}

	/** The position of the scanner of the scan as text, {@link #NO_POSITION} when it cannot be read. */
	private static String readPosition(final File file, final int scanIndex) {
		try {
			final SceneNode2 node = findScan(AudioFile.openFile(file, false), scanIndex);
			if (node != null) {
				return String.format(Locale.ROOT, "%.3f %.3f %.3f", node.position.x, node.position.y, node.position.z);
			}
		} catch (final RuntimeException | LinkageError e) {
			Log.logger.warn("cannot read the position of scan " + scanIndex + " of " + file + ": " + e);
		}
		return NO_POSITION;
	}

	/** The scan at a position of a file, null when there is none. */
	static SceneNode2 findScan(final AudioFile file, final int scanIndex) {
		if (file == null) {
			return null;
		}
		for (final SceneNode2 node : file.getNodes()) {
			if (node.getIndex() == scanIndex) {
				return node;
			}
		}
		return null;
	}

	/**
	 * Builds the output name from the chosen parts, joined by {@value #SEPARATOR}: the custom text
	 * as prefix, the base name, the id, the custom text as suffix. The direction places the id:
	 * {@code 1} (ascending) before the base name, {@code -1} (descending) or {@code 0} after it.
	 *
	 * @param id the id of the scan
	 * @param baseName whether the base name is part of the name
	 * @param useId whether the id is part of the name
	 * @param prefix whether the custom text comes first
	 * @param suffix whether the custom text comes last
	 * @param direction where the id goes
	 * @param customText the custom text
	 * @return the name (the base name when no part is chosen)
	 */
	public String buildOutputName(final int id, final boolean baseName, final boolean useId, final boolean prefix,
			final boolean suffix, final int direction, final String customText) {
		final List<String> parts = new ArrayList<>();
		final String text = customText == null ? "" : customText.trim();
		if (prefix && !text.isEmpty()) {
			parts.add(text);
		}
		if (useId && direction > 0) {
			parts.add(String.valueOf(id));
		}
		if (baseName) {
			parts.add(scanName);
		}
		if (useId && direction <= 0) {
			parts.add(String.valueOf(id));
		}
		if (suffix && !text.isEmpty()) {
			parts.add(text);
		}
		return parts.isEmpty() ? scanName : String.join(SEPARATOR, parts);
	}

	/** Whether grey colours are computed from the intensity of a scan without colours. */
	public boolean isComputeRgb() {
		return computeRgb;
	}
}
