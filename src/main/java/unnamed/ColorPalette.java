package unnamed;

import annotations.NonNull;

import java.awt.Color;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 
 * Palette of named colors loaded from a configuration file,
 * falling back to the default color
 * 
 */

public class ColorPalette {

	public static Color defaultColor;

	private static NamedColor defaultEntry;

	private static NamedColor[] defaultEntries;

	private int scale;

	/***
	 * A constructor for default initialization,
	 * it handle as hasn't in configuration file any color attributes,
	 * it will be single valued return default color
	 */

	public ColorPalette() {
		this.primaryCount = 1;
		this.secondaryCount = 1;
		this.entries = defaultEntries;
		this.names = new ArrayList<>();
		this.names.add(defaultEntry.getName());
	}

	/***
	 * A constructor loading the palette from a configuration file
	 * 
	 * @param path a path to configuration file
	 */

	public ColorPalette(String path) {
		this.names = new ArrayList<>();
		try {
			Map<String, String> map = NumberParser.parseMap(path);

			int primaryEntriesCount = Integer.parseInt(map.get(keys[9])), totalCount;

			map.remove(keys[0]);

			this.scale = 1;

			if (map.containsKey(keys[5])) {
				this.scale = ((int) Float.parseFloat(map.get(keys[8])));
				map.remove(keys[8]);
			}

			totalCount = map.size() + 1;

			this.primaryCount = totalCount - primaryEntriesCount;
			this.secondaryCount = totalCount - primaryCount;

			if (secondaryCount < 0 || primaryCount < 0) {
				Log.logger.error(keys[2]);
				return;
			}

			assert primaryCount + secondaryCount == totalCount;

			this.entries = new NamedColor[primaryCount];
			this.names.clear();

			int index = 0;

			for (Map.Entry<String, String> element : map.entrySet()) {
				if (NumberUtils.isNumeric(element.getKey())) {
					int inName = Integer.parseInt(element.getKey());
					if (inName >= this.names.size()) {
						for (int i = this.names.size(); i < inName; i++) {
							this.names.add(null);
						}
					}

					if (inName < this.names.size()) {
						this.names.set(inName, element.getValue());
					} else {
						this.names.add(Integer.parseInt(element.getKey()), element.getValue());
					}
				} else if (primaryCount > 0) {
					String colorName = element.getKey().toString();
					Color color = NumberParser.parseColor(element.getValue().toString());
					this.entries[++index % primaryCount] = new NamedColor(colorName, color);
				}
			}
		} catch (FileNotFoundException ex) {

			if (Log.logger != null) {
				Log.logger.error(ex.toString());
			}
		}
	}

	/***
	 * Getter for scale of the palette
	 */

	public int getScale() {
		return this.scale;
	}

	/***
	 * Getter for a color name of the palette by its index
	 */

	public String getName(int index) {
		return this.names == null || null == this.names.get(index) ? keys[4] : this.names.get(index);
	}

	/***
	 * Getter for color of the palette
	 */

	public Color getColor(int index) {
		if (names.isEmpty()) {
			return defaultColor;
		}

		index = index % this.names.size();
		String name = null != this.names.get(index) ? this.names.get(index).toUpperCase() : keys[7];

		for (int i = 0; i < entries.length; i++) {
			if (entries[i] != null && name.equals(entries[i].getName().toUpperCase())) {
				return entries[i].getColor();
			}
		}
		return defaultColor;
	}

	/***
	 * Finds a color by its name (parameter)
	 */

	public Color findColor(String name) {
		if (entries == null) {
			return null;
		}

		for (int i = 0; i < entries.length; i++) {
			if (entries[i] != null && entries[i].getName().toUpperCase().equals(name.toUpperCase())) {
				return (Color) entries[i].getValue();
			}
		}

		Log.logger.error(keys[3] + name + keys[1]);
		return defaultColor;
	}

	/***
	 * Returns boolean wheather received parameters 
	 * present in RGBA format is default color or not
	 */

	public static boolean isDefaultRgba(int red, int green, int blue, int alpha) {
		return red == ColorPalette.defaultColor.getRed()
				&& green == ColorPalette.defaultColor.getGreen()
				&& blue == ColorPalette.defaultColor.getBlue()
				&& alpha == ColorPalette.defaultColor.getAlpha();
	}

	/***
	 * Returns boolean wheather received parameters
	 * is default color or not
	 */

	public static boolean isDefaultColor(Color clr) {
		return null == clr ? true : ColorPalette.isDefaultRgba(
				clr.getRed(),
				clr.getGreen(),
				clr.getBlue(),
				clr.getAlpha());
	}

	/***
	 * Returns number of primaryCount color of the palette
	 */

	public int getPrimaryCount() {
		return this.primaryCount;
	}

	/***
	 * Returns number of secondary color of the palette
	 */

	public int getSecondaryCount() {
		return this.secondaryCount;
	}

	private NamedColor[] entries;

	/***
	 * Color names of the palette by their index
	 */

	@NonNull
	private final List<String> names;

	private int primaryCount;

	private int secondaryCount;

	private static final String[] keys;

	static {
		// Decodes the key table, chunk by chunk, from its encoded form
		String[] decoded = new String[10];
		int count = 0;
		String data = "";
		int length = data.length();
		char chunkLength = '\t';
		int position = -1;
		int key = 7;
		boolean lastPart = false;
		while (true) {
			position++;
			char[] chars = data.substring(position, position + chunkLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
					case 0:
						mask = 14;
						break;
					case 1:
						mask = 87;
						break;
					case 2:
						mask = 85;
						break;
					case 3:
						mask = 35;
						break;
					case 4:
						mask = 66;
						break;
					case 5:
						mask = 35;
						break;
					default:
						mask = 66;
						break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			position += chunkLength;
			if (position < length) {
				chunkLength = data.charAt(position);
				continue;
			}
			if (lastPart) {
				break;
			}
			data = "";
			length = data.length();
			chunkLength = '\u0007';
			position = -1;
			key = 91;
			lastPart = true;
		}
		keys = decoded;
		defaultColor = Palette.base;
		defaultEntry = new NamedColor(keys[6], defaultColor);
		defaultEntries = new NamedColor[] { defaultEntry };
	}
}
