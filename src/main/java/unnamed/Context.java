package unnamed;

import java.awt.Color;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import model.ItemTransform;

/**
 * The base of the loaders: the import log they write to, the name of the session the loading runs in
 * ({@code null} outside a session), what to load ({@link Request}), the progress and the results of the
 * loading.
 */
public abstract class Context {

	/** What a loader is asked to load, and into what. */
	public static class Request {
		/** The document the loaded sources go into. */
		public Document3 document;
		/** The source the items go into, or {@code null} for new sources. */
		public ClipSource targetSource;
		/** Upgrade items of an older format. */
		public boolean upgrade;
		/** The colour of the new sources, or {@code null}. */
		public Color color;
		public ImportOptions importOptions;
		/** The archive the items' attachments lie in, or {@code null}. */
		public Path archivePath;
		/** The most items to read. */
		public int entryLimit = Integer.MAX_VALUE;
		/** Hand the items to the book's item handler instead of adding them to their source. */
		public boolean useImporter;
		/** Where the loaded document is written to, or {@code null}. */
		public File outputFile;
		/** The attachments of the items per folder (see {@link ArchiveLoader#indexZip(File)}), or {@code null}. */
		public Map<String, List<ZipItem>> itemFiles;
	}

	/** How many items a progress step covers (see {@link #trackProgress}). */
	public static final int PROGRESS_STEP = 100;

	private static volatile String session;

	private final ImportLog log;

	/** What to load. */
	protected Request request = new Request();
	/** The progress of the loading: items read. */
	protected final ProgressCounter status = new ProgressCounter();
	/** The sources loaded, by their role. */
	protected final Map<String, ClipSource> results = new LinkedHashMap<>();
	/** Where the progress is shown, or {@code null}. */
	protected ProgressMonitor scope;
	/** Applied to every item loaded, or {@code null}. */
	protected ItemTransform transform;
	/** The name and id of the source the archive came from (its header). */
	protected String sourceName;
	protected String sourceId;
	/** What was written to the request's output file, or {@code null}. */
	protected DocumentWriter.Record exportRecord;

	private long streamSize = -1;

	/** A loader with a log of its own. */
	public Context() {
		this(new ImportLog());
	}

	public Context(final ImportLog log) {
		this.log = log;
	}

	public ImportLog getLog() {
		return this.log;
	}

	/** Loads the archive; the source loaded, or {@code null} when there is nothing to load into. */
	public abstract ClipSource load(ArchiveInput input) throws Exception;

	/** Reads a text form of the archive. */
	public abstract void readStream(InputStreamReader reader) throws Exception;

	/** The top section of what was loaded. */
	public abstract Section getRoot();

	public ProgressCounter getStatus() {
		return this.status;
	}

	public Map<String, ClipSource> getResults() {
		return this.results;
	}

	public void setTransform(final ItemTransform transform) {
		this.transform = transform;
	}

	public String getSourceName() {
		return this.sourceName;
	}

	/**
	 * Counts one more item read; every {@link #PROGRESS_STEP} items tells {@code scope} how much of the stream
	 * was read (by the bytes left in it).
	 */
	protected void trackProgress(final ArchiveInput input, final ProgressCounter progress, final ProgressMonitor scope,
			final ErrorSink log) {
		final int count = progress.increment();
		this.status.setValue(count);
		if (scope == null || count % PROGRESS_STEP != 0) {
			return;
		}
		try {
			final long left = input.available();
			if (this.streamSize < left) {
				this.streamSize = left + (long) count;
			}
			final float done = this.streamSize <= 0 ? 0f : 1f - (float) left / this.streamSize;
			scope.accept(done * 100f, String.valueOf(count));
		} catch (final IOException e) {
			log.reportError(e);
		}
	}

	/** The session loading runs in, or {@code null}. */
	public static String currentSession() {
		return session;
	}
}
