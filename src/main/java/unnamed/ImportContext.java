package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * An import under way: its tasks and the book the files go into.
 */
public class ImportContext {
	private final Book book;
	private final List<ImportTask> tasks = new ArrayList<>();

	public ImportContext(Book book) {
		this.book = book;
	}

	public Book getBook() {
		return book;
	}

	public void add(ImportTask task) {
		tasks.add(task);
	}

	public List<ImportTask> getTasks() {
		return Collections.unmodifiableList(tasks);
	}
}
