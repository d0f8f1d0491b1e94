package unnamed;

import java.util.EnumMap;
import java.util.Map;

/**
 * Command line options of the scan tools. An option is given as
 * {@code -option value} or {@code -option=value}.
 */
public enum ArgKey {
	FOLDER_INPUT_PATH("-input"),
	FOLDER_OUTPUT_PATH("-output");

	private final String option;

	ArgKey(String option) {
		this.option = option;
	}

	/**
	 * Reads the known options of a command line; unknown arguments are skipped,
	 * a later option replaces an earlier one.
	 *
	 * @param args the command line, may be null
	 * @return the value of each option given
	 */
	public static Map<ArgKey, String> parse(String[] args) {
		Map<ArgKey, String> map = new EnumMap<>(ArgKey.class);
		if (args == null) {
			return map;
		}
		for (int i = 0; i < args.length; i++) {
			String arg = args[i];
			if (arg == null) {
				continue;
			}
			for (ArgKey key : values()) {
				if (arg.equalsIgnoreCase(key.option) && i + 1 < args.length) {
					map.put(key, args[++i]);
					break;
				}
				if (arg.regionMatches(true, 0, key.option + "=", 0, key.option.length() + 1)) {
					map.put(key, arg.substring(key.option.length() + 1));
					break;
				}
			}
		}
		return map;
	}
}
