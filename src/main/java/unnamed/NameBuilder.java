package unnamed;

import java.awt.Dimension;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.Map;

import app.storage.TileOrder;

/**
 * Builds the names of the folders and image files of an archive from its base name, tag and tiling
 * settings. The settings live in a property map: the archive's own properties for the builder of an
 * archive, so that they are saved with it.
 */
public class NameBuilder {

	/** Order of the parts of a built name. */
	public enum Order {
		/** base name, then tag */
		BASE_FIRST,
		/** tag, then base name */
		TAG_FIRST
	}

	static final String BASE = "name.base";
	static final String DIR = "name.dir";
	static final String TAG = "name.tag";
	static final String ORDER = "name.order";
	static final String TILE_ORDER = "name.tileOrder";
	static final String ROWS = "name.rows";
	static final String OVERLAP = "name.overlap";
	static final String TILT = "name.tilt";
	static final String PINCH = "name.pinch";
	static final String FULL_SIZE = "name.fullSize";
	static final String IMAGE_SIZE = "name.imageSize";

	private final Map<String, Object> settings;
	private final StringBuilder appended = new StringBuilder();
	private Path root;

	public NameBuilder() {
		this(new LinkedHashMap<>(), null);
	}

	/**
	 * @param settings the map the settings are read from and written to
	 * @param root the folder the paths of the images are resolved against (may be null: the working directory)
	 */
	public NameBuilder(Map<String, Object> settings, Path root) {
		this.settings = settings;
		this.root = root;
	}

	// ------------------------------------------------------------ static naming

	/**
	 * The name of an image of the type: the base, the size of the type (if it has one) and, when
	 * asked for, the suffix of the type.
	 */
	public static String build(FormatType format, String base, boolean withSuffix) {
		StringBuilder sb = new StringBuilder(base == null ? "" : base);
		if (format.hasSize()) {
			if (sb.length() > 0) {
				sb.append('_');
			}
			sb.append(format.getWidth()).append('x').append(format.getHeight());
		}
		if (withSuffix) {
			sb.append(format.getSuffix());
		}
		return sb.toString();
	}

	// ------------------------------------------------------------ free names

	public void setBase(String base) {
		settings.put(BASE, base);
	}

	/** Appends a part to the name being built. */
	public NameBuilder append(String part) {
		appended.append(part);
		return this;
	}

	/** The base name followed by the appended parts. */
	public String build() {
		return getBaseName() + appended;
	}

	/** The identifier of the named set: the built name. */
	public String getId() {
		return build();
	}

	// ------------------------------------------------------------ names of an archive's files

	public String getBaseName() {
		return text(BASE, "");
	}

	/** The folder of the images: the folder name set, else the base name. */
	public String getFolderName() {
		String dir = text(DIR, "");
		return dir.isEmpty() ? getBaseName() : dir;
	}

	public void setDirName(String dirName) {
		settings.put(DIR, dirName);
	}

	public String getTag() {
		return text(TAG, "");
	}

	public void setTag(String tag) {
		settings.put(TAG, tag);
	}

	public Order getOrder() {
		String value = text(ORDER, Order.BASE_FIRST.name());
		try {
			return Order.valueOf(value);
		} catch (IllegalArgumentException e) {
			return Order.BASE_FIRST;
		}
	}

	public void setOrder(Order order) {
		settings.put(ORDER, order.name());
	}

	/** The tile order of the images, {@link TileOrder#UNDEFINED} when none is stored. */
	public TileOrder getTileOrder() {
		Object value = settings.get(TILE_ORDER);
		if (value instanceof TileOrder) {
			return (TileOrder) value;
		}
		if (value == null) {
			return TileOrder.UNDEFINED;
		}
		try {
			return TileOrder.valueOf(value.toString());
		} catch (IllegalArgumentException e) {
			return TileOrder.UNDEFINED;
		}
	}

	public void setTileOrder(TileOrder order) {
		settings.put(TILE_ORDER, order == null ? null : order.toString());
	}

	/** The conversion that brings the images into their stored form: their tile order. */
	public TileOrder getConversion() {
		return getTileOrder();
	}

	/** The name of an image file: base and tag in the name order, type suffix, extra text and extension. */
	public String getFileName(FormatType type, String extra, ImageFormat format) {
		String base = getBaseName();
		String tag = getTag();
		String name;
		if (tag.isEmpty()) {
			name = base;
		} else if (getOrder() == Order.TAG_FIRST) {
			name = base.isEmpty() ? tag : tag + "_" + base;
		} else {
			name = base.isEmpty() ? tag : base + "_" + tag;
		}
		return format.toFileName(name + type.getSuffix() + (extra == null ? "" : extra), false);
	}

	/** The path of the PNG image of the type in the image folder. */
	public Path getPath(FormatType type) {
		Path dir = root == null ? Paths.get(getFolderName()) : root.resolve(getFolderName());
		return dir.resolve(getFileName(type, "", ImageFormat.PNG));
	}

	public Path getRoot() {
		return root;
	}

	public void setRoot(Path root) {
		this.root = root;
	}

	// ------------------------------------------------------------ tiling settings

	public void setFullSize(Dimension size) {
		settings.put(FULL_SIZE, size.width + "x" + size.height);
	}

	public Dimension getFullSize() {
		return size(FULL_SIZE);
	}

	public void setImageSize(Dimension size) {
		settings.put(IMAGE_SIZE, size.width + "x" + size.height);
	}

	public Dimension getImageSize() {
		return size(IMAGE_SIZE);
	}

	public void setRowCount(int rows) {
		settings.put(ROWS, String.valueOf(rows));
	}

	public int getRowCount() {
		return (int) number(ROWS, 0);
	}

	public void setOverlap(int overlap) {
		settings.put(OVERLAP, String.valueOf(overlap));
	}

	public void setTilt(double tilt) {
		settings.put(TILT, String.valueOf(tilt));
	}

	public double getTilt() {
		return number(TILT, 0);
	}

	public void setPinch(double pinch) {
		settings.put(PINCH, String.valueOf(pinch));
	}

	/** All settings of the names and tiles, as text. */
	public Map<String, String> getSettings() {
		Map<String, String> result = new LinkedHashMap<>();
		settings.forEach((k, v) -> {
			if (k.startsWith("name.") && v != null) {
				result.put(k, v.toString());
			}
		});
		return result;
	}

	private String text(String key, String defaultValue) {
		Object value = settings.get(key);
		return value == null ? defaultValue : value.toString();
	}

	private double number(String key, double defaultValue) {
		try {
			return Double.parseDouble(text(key, String.valueOf(defaultValue)));
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}

	private Dimension size(String key) {
		String value = text(key, "");
		int x = value.indexOf('x');
		if (x < 0) {
			return null;
		}
		try {
			return new Dimension(Integer.parseInt(value.substring(0, x)), Integer.parseInt(value.substring(x + 1)));
		} catch (NumberFormatException e) {
			return null;
		}
	}

	@Override
	public String toString() {
		return build();
	}
}
