package unnamed;

import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

/**
 * Actions of the findings window: import of check records into a document
 * (each record sorted under the operation it asks for, then each operation
 * applied to the document's table), and analysis of files into findings,
 * counted per category.
 */
public class ActionHandler {

	private final Settings4 model;
	private final Book book;
	private final Analyzer analyzer = new Analyzer();
	private final List<Finding> findings = new ArrayList<>();
	private final List<Path> files = new ArrayList<>();
	private final Map<Category, Integer> statistics = new EnumMap<>(Category.class);
	private Path file;
	private FindingsView findingsView;

	/** What the findings window shows: the findings, the files and the counts per category. */
	public static class FindingsView {

		private List<Finding> shownFindings = Collections.emptyList();
		private List<Path> shownFiles = Collections.emptyList();
		private Map<Category, Integer> shownStatistics = Collections.emptyMap();

		public synchronized void update(List<Finding> findings, List<Path> files, Map<Category, Integer> statistics) {
			this.shownFindings = new ArrayList<>(findings);
			this.shownFiles = new ArrayList<>(files);
			this.shownStatistics = new EnumMap<>(statistics);
		}

		public synchronized List<Finding> getFindings() {
			return shownFindings;
		}

		public synchronized List<Path> getFiles() {
			return shownFiles;
		}

		public synchronized Map<Category, Integer> getStatistics() {
			return shownStatistics;
		}
	}

	public ActionHandler(Settings4 model, Book book) {
		this.model = model;
		this.book = book;
	}

	public Settings4 getModel() {
		return model;
	}

	public Book getBook() {
		return book;
	}

	// ---------------------------------------------------------------- records

	/**
	 * Sorts a record under the operation it asks for.
	 *
	 * @param record the record
	 * @param target the book the record is imported into
	 * @param byOperation the records of each operation
	 * @return false if the record asks for no operation (it is skipped)
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public boolean importRecord(ImportRecord record, Book target, Map byOperation) {
		if (record == null || target == null) {
			return false;
		}
		Operation operation = record.getOperation();
		if (operation == null) {
			return false;
		}
		List list = (List) byOperation.get(operation);
		if (list == null) {
			list = new ArrayList();
			byOperation.put(operation, list);
		}
		list.add(record);
		return true;
	}

	/**
	 * Applies one operation with its records to the table of a document.
	 *
	 * @param entries the records of the operation, null or empty for none
	 */
	public void applyOperation(Operation operation, Document3 document, List<?> entries) {
		if (entries == null || entries.isEmpty() || document == null) {
			return;
		}
		Document3.Table table = document.getStore().getTable();
		table.setItems(operation.apply(table.getItems(), entries));
	}

	// ---------------------------------------------------------------- analysis

	/**
	 * Analyses files one after the other.
	 *
	 * @param selected the files
	 * @param document the document the analysis belongs to
	 * @param append true to keep the findings of earlier analyses
	 * @param progress receives the percentage done after each file
	 */
	public void importFiles(List<File> selected, Document3 document, boolean append, Consumer<Float> progress) {
		synchronized (this) {
			if (!append) {
				findings.clear();
				files.clear();
			}
		}
		int total = selected.size();
		int done = 0;
		for (File f : selected) {
			Path path = f.toPath();
			List<Finding> found = analyzer.analyze(path);
			synchronized (this) {
				file = path;
				files.add(path);
				findings.addAll(found);
				countStatistics();
				if (findingsView == null) {
					findingsView = new FindingsView();
				}
				findingsView.update(findings, files, statistics);
			}
			done++;
			if (progress != null) {
				progress.accept(100f * done / total);
			}
		}
	}

	private void countStatistics() {
		statistics.clear();
		for (Category category : Category.values()) {
			statistics.put(category, 0);
		}
		for (Finding finding : findings) {
			if (!finding.isSuppressed()) {
				statistics.merge(finding.getCategory(), 1, Integer::sum);
			}
		}
	}

	/** @return the view of the findings, null until files were analysed */
	public synchronized FindingsView getFindingsView() {
		return findingsView;
	}

	public synchronized List<Finding> getFindings() {
		return new ArrayList<>(findings);
	}

	public synchronized List<Path> getFiles() {
		return new ArrayList<>(files);
	}

	/** @return the number of findings that are not suppressed, per category */
	public synchronized Map<Category, Integer> getStatistics() {
		return new EnumMap<>(statistics);
	}

	/** @return the number of findings that are not suppressed */
	public synchronized int getFindingCount() {
		int count = 0;
		for (Finding finding : findings) {
			if (!finding.isSuppressed()) {
				count++;
			}
		}
		return count;
	}

	/** @return the file analysed last, null before any analysis */
	public synchronized Path getFile() {
		return file;
	}

	public Analyzer getAnalyzer() {
		return analyzer;
	}
}
