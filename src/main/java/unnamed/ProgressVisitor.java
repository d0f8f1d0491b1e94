package unnamed;

/**
 * Follows a walk over the tree of the {@link PointCloudExporter}: counts the samples of the visited
 * nodes; {@link #getValue()} is the share of the samples of the tree visited, in percent.
 */
public class ProgressVisitor implements Dataset.Visitor, AutoCloseable {

	private final PointCloudExporter exporter;
	private final long total;
	private volatile long done;

	public ProgressVisitor(final PointCloudExporter exporter) {
		this.exporter = exporter;
		this.total = Math.max(1, exporter.source.getSampleCount());
	}

	@Override
	public boolean visit(final Dataset node) {
		done = Math.min(total, done + node.getPointCount());
		exporter.progressListener.accept(getValue());
		return true;
	}

	/** The share of the samples visited, in percent. */
	public float getValue() {
		return 100f * done / total;
	}

	/** Reports the final progress. */
	@Override
	public void close() throws java.io.IOException {
		exporter.progressListener.accept(getValue());
	}
}
