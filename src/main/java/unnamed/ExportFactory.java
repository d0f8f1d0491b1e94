package unnamed;

import java.util.List;

/**
 * Makes the export jobs of the inspection window ({@link MainFrame4}) and keeps the view they show the nodes in.
 */
public final class ExportFactory {
	private static volatile Preferences2 view;

	private ExportFactory() {
	}

	/** The view in which the jobs show each node while it is processed (null: none). */
	public static void attach(Preferences2 preferences) {
		view = preferences;
	}

	/**
	 * A job over the nodes, each with its state; null when there is no node.
	 *
	 * @param states one state per node (same order)
	 * @param sourceName name of the data the nodes come from (name of the report file)
	 * @param settings settings of the window ({@link NodeExportJob#OUTPUT_FOLDER}: where the report goes)
	 * @param log receives a line per node
	 */
	public static NodeExportJob create(List<TreeNode> nodes, List<Attributes2> states, String sourceName,
			Attributes2 settings, LoadOptions log) {
		if (nodes == null || nodes.isEmpty()) {
			return null;
		}
		return new NodeExportJob(nodes, states, sourceName, settings, log, view);
	}
}
