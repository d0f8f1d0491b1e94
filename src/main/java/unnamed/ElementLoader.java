package unnamed;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

/**
 * Loads an element file into a document: each non-empty line that does not start with {@code #} names one
 * element, {@code name;key=value;key=value...}, which becomes a document below the target with those
 * attributes. What was loaded and what failed is noted in the load log.
 */
public class ElementLoader {
	static final String NAME_SEPARATOR = ";";

	private final Application2 application;
	private final LoadOptions log;

	public ElementLoader(Application2 application, LoadOptions log) {
		this.application = application;
		this.log = log;
	}

	/**
	 * @param path the element file
	 * @param target the document the elements go below
	 * @param filter the names of the elements to load, null for all
	 * @return whether at least one element was loaded and no line failed
	 */
	public boolean load(String path, Document3 target, List<String> filter) {
		List<String> lines;
		try {
			lines = Files.readAllLines(Paths.get(path), StandardCharsets.UTF_8);
		} catch (IOException e) {
			log.write(path, e.getMessage() != null ? e.getMessage() : e.toString(), true);
			return false;
		}
		int loaded = 0;
		int failed = 0;
		for (int i = 0; i < lines.size(); i++) {
			String line = lines.get(i).trim();
			if (line.isEmpty() || line.startsWith("#")) {
				continue;
			}
			int cut = line.indexOf(NAME_SEPARATOR);
			String name = (cut < 0 ? line : line.substring(0, cut)).trim();
			if (name.isEmpty()) {
				failed++;
				log.addMessage(String.valueOf(i + 1), line);
				continue;
			}
			if (filter != null && !filter.contains(name)) {
				continue;
			}
			Attributes2 attributes = new Attributes2();
			if (cut >= 0) {
				attributes.parse(line.substring(cut + 1));
			}
			Document3.create(target != null ? target.getSource() : null, attributes, application, name, name, null,
					target, false, true);
			log.put(name, String.valueOf(attributes.size()));
			loaded++;
		}
		return loaded > 0 && failed == 0;
	}
}
