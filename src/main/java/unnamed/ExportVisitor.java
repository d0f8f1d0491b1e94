package unnamed;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * Encodes a tree for the {@link PointCloudExporter}: walking the tree collects its nodes by level
 * in the exporter's job; {@link #visitLevel(short)} then writes the samples of one level to the
 * data file of the job: the level and its number of nodes, then for each node its id, its number of
 * samples and the samples (x, y, z as float, colour and value as int), big endian.
 */
public class ExportVisitor implements Dataset.Visitor, AutoCloseable {

	private final PointCloudExporter exporter;
	private long samplesDone;

	public ExportVisitor(final PointCloudExporter exporter) {
		this.exporter = exporter;
	}

	@Override
	public boolean visit(final Dataset node) {
		exporter.project.addPending(node);
		return true;
	}

	/** Writes the samples of the collected nodes of a level. */
	public void visitLevel(final short level) throws IOException {
		if (exporter.output == null) {
			exporter.output = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(exporter.project.outputFile())));
		}
		final DataOutputStream out = exporter.output;
		final List<Dataset> nodes = exporter.project.pendingAt(level);
		out.writeInt(level);
		out.writeInt(nodes.size());
		final long total = Math.max(1, exporter.source.getSampleCount());
		for (final Dataset node : nodes) {
			out.writeLong(node.id());
			out.writeInt((int) node.getPointCount());
			for (final Sample s : node) {
				out.writeFloat(s.getX());
				out.writeFloat(s.getY());
				out.writeFloat(s.getZ());
				out.writeInt(s.getColor());
				out.writeInt(s.getValue());
				samplesDone++;
			}
			node.finish(false);
			exporter.progressListener.accept(100f * samplesDone / total);
		}
	}

	@Override
	public void close() throws IOException {
		if (exporter.output != null) {
			exporter.output.close();
			exporter.output = null;
		}
	}
}
