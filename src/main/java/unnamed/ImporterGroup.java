package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javafx.stage.FileChooser.ExtensionFilter;

/**
 * The importers of the application: finds the importer of a file and gives the file filters of the
 * import dialog.
 */
public final class ImporterGroup {
	/** All importers. */
	public static final ImporterGroup GROUP = new ImporterGroup(Arrays.asList(FileFormat.values()));

	private final List<Importer> importers;

	public ImporterGroup(List<? extends Importer> importers) {
		this.importers = Collections.unmodifiableList(new ArrayList<>(importers));
	}

	/** @return the importer of the file (an {@link Importer}), null if none reads it */
	public Object find(FileHandle handle) {
		for (Importer importer : importers) {
			if (importer.getFormat().matches(handle.getFile())) {
				return importer;
			}
		}
		return null;
	}

	/**
	 * @param allFiles    whether a filter for all files is added at the end
	 * @param onlyGrouped whether only the filter of all supported formats is given (no filter per format)
	 * @return the filters: first one of all supported formats, then one per format
	 */
	public List<ExtensionFilter> getExtensionFilters(boolean allFiles, boolean onlyGrouped) {
		List<ExtensionFilter> filters = new ArrayList<>();
		List<String> all = new ArrayList<>();
		List<ExtensionFilter> single = new ArrayList<>();
		for (Importer importer : importers) {
			List<String> patterns = new ArrayList<>();
			for (String ext : importer.getFormat().getExtensions()) {
				patterns.add("*." + ext);
			}
			all.addAll(patterns);
			single.add(new ExtensionFilter(importer.getFormat().getName(), patterns));
		}
		filters.add(new ExtensionFilter("3D", all));
		if (!onlyGrouped) {
			filters.addAll(single);
		}
		if (allFiles) {
			filters.add(new ExtensionFilter("*", "*.*"));
		}
		return filters;
	}
}
