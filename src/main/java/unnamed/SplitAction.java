/*
 * Exports the table of the selected tab into a folder the user picks, writing one file per
 * distinct value of the first column. actionPerformed checks the store, asks for the folder and
 * passes the elements to split. split groups the elements in the order their values first appear
 * and gives each file a unique name. Each file is written as a header line followed by one line
 * per element, and an IOException goes to failed.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JFileChooser;
import javax.swing.JFrame;

/**
 * Tool bar action "split" of the time-line window ({@link MainFrame2}): writes the elements of the table
 * of the open tab into a chosen folder, one trace file per value of the first column (files named
 * after the value).
 */
public class SplitAction extends TraceFileAction {

	private static final long serialVersionUID = 1L;

	public SplitAction(final MainFrame2 owner, final String name, final JFrame frame) {
		super(owner, name, frame);
	}

	@Override
	public void actionPerformed(final ActionEvent e) {
		final ElementStore store = TraceActions.selectedStore(owner);
		// An empty store returns before the chooser opens, so split never gets an empty list.
		if (store == null || store.size() == 0) {
			return;
		}
		final JFileChooser chooser = new JFileChooser();
		chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		if (chooser.showSaveDialog(frame) != JFileChooser.APPROVE_OPTION) {
			return;
		}
		try {
			split(store.getElements(), chooser.getSelectedFile());
		} catch (IOException ex) {
			failed(ex);
		}
	}

	/** Writes the elements into {@code folder}, one trace file per value of their first column. */
	static void split(final List<Attributes2> elements, final File folder) throws IOException {
		// The first element's keys fix the columns and their order for every file, so keys found
		// only in later elements are not written.
		final List<Object> columns = new ArrayList<>(elements.get(0).keySet());
		final Map<String, List<Attributes2>> parts = new LinkedHashMap<>();
		for (final Attributes2 element : elements) {
			final String key = String.valueOf(element.get(columns.get(0)));
			parts.computeIfAbsent(key, k -> new ArrayList<>()).add(element);
		}
		final Set<String> used = new HashSet<>();
		for (final Map.Entry<String, List<Attributes2>> part : parts.entrySet()) {
			final String base = part.getKey().replaceAll("[^A-Za-z0-9._-]", "_");
			String name = base + ".txt";
			// add fails on a name already taken, so bases that clash get a suffix: "a b" and "a/b"
			// both become a_b, giving a_b.txt and a_b_2.txt.
			for (int i = 2; !used.add(name); i++) {
				name = base + "_" + i + ".txt";
			}
			try (BufferedWriter writer = Files.newBufferedWriter(new File(folder, name).toPath(), StandardCharsets.UTF_8)) {
				writer.write(join(columns));
				writer.newLine();
				for (final Attributes2 element : part.getValue()) {
					final List<Object> values = new ArrayList<>();
					for (final Object column : columns) {
						final Object value = element.get(column);
						values.add(value == null ? "" : value);
					}
					writer.write(join(values));
					writer.newLine();
				}
			}
		}
	}

	private static String join(final List<Object> values) {
		final StringBuilder line = new StringBuilder();
		for (final Object value : values) {
			if (line.length() > 0) {
				line.append(TraceReader.SEPARATOR);
			}
			// Tabs and line breaks inside a value become spaces, so each element stays on a single
			// line.
			line.append(String.valueOf(value).replace('\t', ' ').replace('\n', ' '));
		}
		return line.toString();
	}
}
