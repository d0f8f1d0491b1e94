package unnamed;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Report of a load or import: an ordered list of (key, text) entries collected while the job runs,
 * shown to the user afterwards ({@link #getMessages()}, {@link #getEntries()}) or printed
 * ({@link #describe()}) and written to the application log ({@link #flush()}).
 */
public class LoadOptions {

	private static final String SEPARATOR = ": ";

	private final List<Map.Entry<String, String>> entries = new ArrayList<>();
	private int flushed;

	/** Adds a message under a title. */
	public synchronized void addMessage(String title, String message) {
		entries.add(new AbstractMap.SimpleEntry<>(title, message));
	}

	/** Sets the value of a key: replaces the entry of that key, or adds one. */
	public synchronized void put(String key, String value) {
		for (Map.Entry<String, String> entry : entries) {
			if (entry.getKey() != null && entry.getKey().equals(key)) {
				entry.setValue(value);
				return;
			}
		}
		entries.add(new AbstractMap.SimpleEntry<>(key, value));
	}

	/** Adds a message of a category; with {@code echo} it also goes to the application log at once. */
	public void write(String category, String message, boolean echo) {
		addMessage(category, message);
		if (echo) Log.logger.info(format(category, message));
	}

	/** The entries, in the order they were made. */
	public synchronized List<Map.Entry<String, String>> getEntries() {
		return Collections.unmodifiableList(new ArrayList<>(entries));
	}

	/** The entries as lines {@code key: text}. */
	public synchronized List<String> getMessages() {
		List<String> messages = new ArrayList<>(entries.size());
		for (Map.Entry<String, String> entry : entries) {
			messages.add(format(entry.getKey(), entry.getValue()));
		}
		return messages;
	}

	/** All the entries, one line each. */
	public String describe() {
		StringBuilder text = new StringBuilder();
		for (String line : getMessages()) {
			text.append(line).append(System.lineSeparator());
		}
		return text.toString();
	}

	/** Writes the entries not yet written to the application log. */
	public synchronized void flush() {
		for (; flushed < entries.size(); flushed++) {
			Map.Entry<String, String> entry = entries.get(flushed);
			Log.logger.info(format(entry.getKey(), entry.getValue()));
		}
	}

	public synchronized void clear() {
		entries.clear();
		flushed = 0;
	}

	private static String format(String key, String value) {
		if (key == null || key.isEmpty()) return String.valueOf(value);
		return key + SEPARATOR + value;
	}
}
