/*
 * Holds build metadata (version text, build time and a sorted dump of manifest attributes) in
 * static fields for the getters to return. The static initializer runs first: it builds a string
 * table that supplies every lookup key, format pattern and default, then seeds the fields. Later,
 * readManifest or readVersionProperties overwrites them, and whichever runs last decides
 * versionString.
 */
package unnamed;

import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.jar.Attributes;
import java.util.jar.Manifest;

public class BuildInfo {
	public static final String baseDir;
	public static final String appName;
	public static final Path dataPath;

	private static final String buildKey;
	private static final String emptyValue = "";

	private static String buildTime;
	private static String versionString;

	private static String attributesText;
	public static String getAttributesText() {
		return attributesText;
	}
	public static String getName() {
		return stringTable[27];
	}
	public static String getDefaultSuffix() {
		return emptyValue;
	}
	public static String getBuildTime() {
		return buildTime;
	}
	public static String getVersionString() {
		return versionString;
	}
	
	public static final boolean enabled = true;

	private BuildInfo() {
	}

	/**
	 * Reads one named manifest section. If that section is absent, the fields keep their earlier
	 * values and nothing is appended.
	 */
	public static void readManifest(Manifest manifest) {
		System.out.println(stringTable[9]);
		Attributes manifestAttributes = manifest.getEntries().get(stringTable[12]); 
		String branch = stringTable[7];
		// When the flag is set, each matched key fills only its own local variable, and the
		// build-time key no longer touches state.
		boolean flag = Config.isFlagSet();
		String state = emptyValue;
		String buildNumber = null;

		if (manifestAttributes != null) {
			List<String> stringifiedAttributes = new ArrayList<String>(manifestAttributes.size());
			for (Map.Entry<Object, Object> entry : manifestAttributes.entrySet()) {
				String key = entry.getKey().toString();
				String value = entry.getValue().toString();

				// Every attribute is recorded, whether or not its key is matched below.
				stringifiedAttributes.add(key + stringTable[24] + value);

				int target;
				if (key.equals(stringTable[23])) {
					buildTime = value;
					if (flag)
						continue;
					target = 0;
				} else if (key.equals(stringTable[4])) {
					target = 0;
				} else if (key.equals(stringTable[25])) {
					target = 1;
				} else if (key.equals(stringTable[11])) {
					target = 2;
				} else {
					continue;
				}

				// Without the flag, a matched key also fills all following fields
				switch (target) {
					// Without the flag, key stringTable[4] falls through all three cases, so
					// state, branch and buildNumber all take its value. Key stringTable[11] sets
					// only buildNumber, and a later match overwrites an earlier one.
					case 0:
						state = value;
						if (flag)
							break;
					case 1:
						branch = value;
						if (flag)
							break;
					case 2:
						buildNumber = value;
				}
			}

			// Sorting makes attributesText independent of the manifest's map iteration order.
			stringifiedAttributes.sort((String a, String b) -> {
				return a.compareTo(b);
			});

			attributesText = String.join("\n", stringifiedAttributes);
			versionString = String.format(stringTable[19], branch, state);
		}

		// An absent or empty build number leaves versionString unchanged.
		if (buildNumber != null && !buildNumber.equals(emptyValue)) {
			versionString = String.format(stringTable[14], versionString, buildNumber);
		}
	}

	public static void readBuildProperties(Properties git, Properties version, Properties build) {
		readVersionProperties(version, build);
	}

	public static void readVersionProperties(Properties version, Properties build) {
		// A missing property defaults to the empty string, which makes parseInt throw
		// NumberFormatException, so all four numbers must be present and decimal.
		int versionMajor = Integer.parseInt(version.getProperty(stringTable[26], emptyValue));
		int versionMinor = Integer.parseInt(version.getProperty(stringTable[5], emptyValue));
		int versionPatch = Integer.parseInt(version.getProperty(stringTable[3], emptyValue));
		int buildNumber = Integer.parseInt(build.getProperty(stringTable[1], emptyValue));
		String state = version.getProperty(stringTable[10], emptyValue);

		versionString = String.format(stringTable[18], versionMajor, versionMinor, versionPatch, buildNumber);
		if (state != null && !state.equals(emptyValue)) {
			versionString = String.format(stringTable[16], versionString, state);
		}

		// The build time is the moment of this call, not a value read from the properties.
		buildTime = new SimpleDateFormat(stringTable[29]).format(new java.util.Date());
		versionString = versionString + stringTable[20];
	}

		private static final String[] stringTable;
		// Decodes the string table from two length-prefixed blocks
		static {
			String[] table = new String[33];
			int tableIndex = 0;
			String buffer = "";
			int bufferSize = buffer.length();
			char c = 11;
			int position = -1;
			int keyBase = 79;
			boolean secondBlock = false;
			while (true) {
				// Each entry is the c characters after its length character, where position points
				// at that length character.
				char[] chars = buffer.substring(++position, position + c).toCharArray();
				int charIndex = 0;
				do {
					// Each character's key is keyBase XOR one of seven constants, cycling on
					// charIndex % 7, so index 8 uses the second constant.
					chars[charIndex] = (char) (chars[charIndex] ^ (keyBase ^ switch (charIndex % 7) {
					case 0 ->
						74;
					case 1 ->
						79;
					case 2 ->
						60;
					case 3 ->
						86;
					case 4 ->
						43;
					case 5 ->
						9;
					default ->
						50;
					}));
					charIndex++;
				} while (charIndex < chars.length);

				String result = new String(chars).intern();
				table[tableIndex++] = result;
				position += c;
				// The character after an entry gives the next entry's length.
				if (position < bufferSize) {
					c = buffer.charAt(position);
					continue;
				}
				// When the first block ends, the loop resets its state and reads the second block
				// with a new keyBase. When the second block ends, the loop exits.
				if (secondBlock)
					break;
				buffer = "";
				bufferSize = buffer.length();
				c = 11;
				position = -1;
				keyBase = 122;
				secondBlock = true;
			}
			stringTable = table;
			// Named fields are taken from fixed slots only after the whole table is filled.
			// baseDir also depends on DataExporter's static state.
			buildKey = table[21];
			appName = table[0];
			baseDir = table[8] + DataExporter.pathTemplateI.getExtension();
			dataPath = Paths.get(table[31], baseDir);
			buildTime = table[6];
			versionString = table[2];
		}
	}
