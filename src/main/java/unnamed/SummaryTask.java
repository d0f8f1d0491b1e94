package unnamed;

import java.util.Map;
import java.util.TreeMap;

/**
 * Writes a summary of the loaded tree of the {@link ExportFrame} into its log area: nodes and
 * samples per level, then the totals, each line ended by the given line end. The options are
 * printed first.
 */
public class SummaryTask implements Runnable {

	private final ExportFrame frame;
	private final Map<?, ?> options;
	private final String lineEnd;

	/**
	 * @param frame the frame
	 * @param options the export options to list
	 * @param lineEnd the line end
	 */
	public SummaryTask(final ExportFrame frame, final Map<?, ?> options, final String lineEnd) {
		this.frame = frame;
		this.options = options;
		this.lineEnd = lineEnd;
	}

	@Override
	public void run() {
		final DataTree tree = frame.tree;
		if (tree == null) {
			return;
		}
		final StringBuilder out = new StringBuilder();
		for (final Map.Entry<?, ?> e : options.entrySet()) {
			out.append(e.getKey()).append(" = ").append(e.getValue()).append(lineEnd);
		}
		final Map<Integer, long[]> perLevel = new TreeMap<>();
		tree.getDataset().visit(node -> {
			final long[] counts = perLevel.computeIfAbsent(node.getLevel(), k -> new long[2]);
			counts[0]++;
			counts[1] += node.getPointCount();
			return true;
		});
		for (final Map.Entry<Integer, long[]> e : perLevel.entrySet()) {
			out.append("level ").append(e.getKey()).append(": ").append(e.getValue()[0]).append(" nodes, ")
					.append(e.getValue()[1]).append(" samples").append(lineEnd);
		}
		out.append("total: ").append(tree.getNodeCount()).append(" nodes, ").append(tree.getSampleCount()).append(" samples")
				.append(lineEnd);
		frame.logArea.append(out.toString());
	}
}
