package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A section of scan parameters: named values read from {@code key value} lines (see
 * {@link Environment#parseSection}) or set by the code that prepares a scan. The kinds of sections are
 * subclasses, chosen by the format version of the text.
 */
public class ScanSupport {
	private final Map<String, String> values = new LinkedHashMap<>();

	public ScanSupport() {
	}

	/** Reads {@code key value} (or {@code key=value}) lines; lines without a key are skipped. */
	public void parse(String[] lines) {
		for (String line : lines) {
			String text = line.trim();
			if (text.isEmpty() || text.startsWith("#")) {
				continue;
			}
			String[] parts = text.split("[=\\s]+", 2);
			values.put(parts[0], parts.length > 1 ? parts[1].trim() : "");
		}
	}

	public void set(String key, Object value) {
		values.put(key, String.valueOf(value));
	}

	public String get(String key) {
		return values.get(key);
	}

	public double getDouble(String key, double fallback) {
		String v = values.get(key);
		if (v == null) {
			return fallback;
		}
		try {
			return Double.parseDouble(v);
		} catch (NumberFormatException e) {
			return fallback;
		}
	}

	public Map<String, String> getValues() {
		return values;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> e : values.entrySet()) {
			sb.append(e.getKey()).append(' ').append(e.getValue()).append('\n');
		}
		return sb.toString();
	}
}
