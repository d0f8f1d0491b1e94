package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Semaphore;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Consumer;

/**
 * How the size of the encoded pieces of a station image is estimated: the share of the decoded
 * image memory an encoded piece takes, spread over the pieces of the full range.
 */
public class ScanOptions {

	/** Share of the decoded image memory taken by the encoded data. */
	public final double compression;
	/** The width of the full range of a station image. */
	public final double fullSpan;

	public ScanOptions() {
		this(0.25, EncoderSettings.DEFAULT_LIMIT);
	}

	public ScanOptions(final double compression, final double fullSpan) {
		this.compression = compression;
		this.fullSpan = fullSpan;
	}

	/**
	 * @param memoryBytes the decoded size of the images
	 * @param span the width of the piece
	 * @return the estimated encoded size of the piece
	 */
	public long estimate(final long memoryBytes, final double span) {
		return (long) (memoryBytes * compression * Math.max(0, span) / fullSpan);
	}

	/** The ranges a station image is split into: four quarters of the full range. */
	public List<Range> ranges() {
		final List<Range> ranges = new ArrayList<>();
		for (int i = 0; i < 4; i++) {
			ranges.add(new Range(fullSpan * i / 4, fullSpan * (i + 1) / 4));
		}
		return ranges;
	}

	/**
	 * Plans the pieces of the station images of the archives: each archive's images are loaded
	 * (one {@link IndexTask} per archive, with as many permits as the settings allow threads) and
	 * its ranges measured.
	 *
	 * @param archives the station archives
	 * @param settings the settings of the encoding (limits, threads)
	 * @param log receives the messages
	 * @return the pieces, with their estimated sizes
	 */
	public List<Piece> plan(final List<ArchiveFile> archives, final EncoderSettings settings, final Consumer<String> log) {
		final Semaphore permits = new Semaphore(Math.max(1, settings.maxThreads));
		final AtomicInteger queue = new AtomicInteger(archives.size());
		final AtomicLong total = new AtomicLong();
		final List<Piece> pieces = new ArrayList<>();
		for (final ArchiveFile archive : archives) {
			final IndexTask task = new IndexTask(archive, settings, this, permits, log, queue, total, archives);
			if (task.job == null) {
				continue;
			}
			try {
				task.runWithRetry();
			} catch (final InterruptedException e) {
				Thread.currentThread().interrupt();
				break;
			}
			pieces.addAll(task.process(ranges()));
		}
		log.accept(pieces.size() + " pieces, " + total.get() + " bytes");
		return pieces;
	}
}
