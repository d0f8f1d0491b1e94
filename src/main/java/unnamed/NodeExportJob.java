package unnamed;

import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.SwingUtilities;

/**
 * A background job of the inspection window that goes through nodes one by one: each node is activated (its
 * detection run with the state prepared for it), shown in the attached view and noted in the log; at the end
 * the report of all nodes is written when the settings name an output folder. Listeners get a
 * {@link ProgressEvent} after each node and at the end, with the values under {@link #KEY_JOB},
 * {@link #KEY_TOTAL}, {@link #KEY_STATE}, {@link #KEY_COUNT} and {@link #KEY_RATIO}.
 */
public class NodeExportJob {
	public static final String KEY_JOB = "job";
	public static final String KEY_TOTAL = "total";
	public static final String KEY_STATE = "state";
	public static final String KEY_COUNT = "count";
	public static final String KEY_RATIO = "ratio";
	/** settings key of the folder the report goes into */
	public static final String OUTPUT_FOLDER = "outputFolder";

	/** states told to the listeners */
	public static final int STATE_RUNNING = 1;
	public static final int STATE_CANCELLED = 2;
	public static final int STATE_FINISHED = 3;

	private final List<TreeNode> nodes;
	private final List<Attributes2> states;
	private final String sourceName;
	private final Attributes2 settings;
	private final LoadOptions log;
	private final Preferences2 view;
	private final List<ProgressEventListener> listeners = new CopyOnWriteArrayList<>();
	private volatile boolean cancelled;
	private Thread thread;

	NodeExportJob(List<TreeNode> nodes, List<Attributes2> states, String sourceName, Attributes2 settings,
			LoadOptions log, Preferences2 view) {
		this.nodes = new ArrayList<>(nodes);
		this.states = states;
		this.sourceName = sourceName;
		this.settings = settings;
		this.log = log;
		this.view = view;
	}

	public void addListener(ProgressEventListener listener) {
		listeners.add(listener);
	}

	public boolean isCancelled() {
		return cancelled;
	}

	/** Stops the job after the node being processed. */
	public void cancel() {
		cancelled = true;
	}

	/** Starts the job on its own thread. */
	public synchronized void start() {
		if (thread != null) {
			return;
		}
		thread = new Thread(this::run, "node-export");
		thread.setDaemon(true);
		thread.start();
	}

	void run() {
		int total = nodes.size();
		int count = 0;
		for (int i = 0; i < total && !cancelled; i++) {
			TreeNode node = nodes.get(i);
			Attributes2 state = states != null && i < states.size() ? states.get(i) : null;
			boolean active = node.activate();
			if (view != null) {
				SwingUtilities.invokeLater(() -> view.setSelection(Collections.singleton(node), node.getBook(), false));
			}
			if (log != null) {
				log.put(node.getName(), (active ? "active" : "inactive") + (state != null ? " " + state.keySet() : ""));
			}
			count++;
			fire(STATE_RUNNING, total, count);
		}
		if (!cancelled) {
			writeReport();
		}
		fire(cancelled ? STATE_CANCELLED : STATE_FINISHED, total, count);
	}

	private void writeReport() {
		String folder = settings == null ? null : settings.getString(OUTPUT_FOLDER, null);
		if (folder == null || folder.isEmpty()) {
			return;
		}
		Path file = Paths.get(folder).resolve((sourceName == null || sourceName.isEmpty() ? "nodes" : sourceName)
				+ ".txt");
		String error = ExportWriter.exportAll(nodes, file.toString(), file.toString());
		if (error != null && log != null) {
			log.addMessage(file.toString(), error);
		}
	}

	private void fire(int state, int total, int count) {
		Attributes2 data = new Attributes2();
		data.put(KEY_JOB, this);
		data.put(KEY_TOTAL, total);
		data.put(KEY_STATE, state);
		data.put(KEY_COUNT, count);
		data.put(KEY_RATIO, total == 0 ? 1.0 : (double) count / total);
		ProgressEvent event = new ProgressEvent(this, data);
		for (ProgressEventListener listener : listeners) {
			listener.onProgress(event);
		}
	}
}
