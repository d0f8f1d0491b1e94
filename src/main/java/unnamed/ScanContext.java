package unnamed;

import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import model.Point32;

/**
 * What one shape scan works on: the seed point, the input data, the book and document to add the result to,
 * where to write its files, the settings owner, the label of the result and how many ends to follow. It
 * collects the status messages of the scan for its listeners and can be cancelled.
 */
public class ScanContext {
	public List inputs;
	public Point32 startPoint;
	public Book book;
	public boolean closed;
	public int count;
	public Path outputPath;
	/** the settings of the scan (a SliceSettings) */
	public Object owner;
	public Document3 document;
	public String label;

	private volatile boolean cancelled;
	private final List<Consumer<Probe>> listeners = new CopyOnWriteArrayList<>();

	public ScanContext() {
	}

	public ScanContext(Point32 startPoint, Book book, Document3 document, Object owner) {
		this.startPoint = startPoint;
		this.book = book;
		this.document = document;
		this.owner = owner;
	}

	public boolean isCancelled() {
		return cancelled;
	}

	public void cancel() {
		cancelled = true;
	}

	public void addListener(Consumer<Probe> listener) {
		listeners.add(listener);
	}

	public void removeListener(Consumer<Probe> listener) {
		listeners.remove(listener);
	}

	/** Passes a status message to the listeners (logs it when there is none). */
	public void publish(Probe probe) {
		if (listeners.isEmpty()) {
			Log.logger.info(probe.describe(false));
			return;
		}
		for (Consumer<Probe> listener : listeners) {
			listener.accept(probe);
		}
	}
}
