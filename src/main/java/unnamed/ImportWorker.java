package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;

import javax.swing.SwingUtilities;

/**
 * Runs the import tasks of an import one after the other on a background thread, reporting the
 * progress (percent and file name) to a callback and the progress model; when all are done the
 * finishing action runs on the event thread.
 */
public class ImportWorker {
	private final ImportContext context;
	private final ProgressDialog dialog;
	private final BiConsumer<Float, String> progress;
	private final Runnable onDone;
	private final List<Runnable> tasks = new ArrayList<>();
	private ProgressMonitor progressModel;

	/**
	 * @param context  the import, may be null
	 * @param dialog   the dialog showing the progress, may be null
	 * @param progress told of each step
	 * @param onDone   runs when all tasks are done
	 */
	public ImportWorker(ImportContext context, ProgressDialog dialog, BiConsumer<Float, String> progress, Runnable onDone) {
		this.context = context;
		this.dialog = dialog;
		this.progress = progress;
		this.onDone = onDone;
	}

	/** @return the tasks to run (add to it before {@link #execute()}) */
	public List<Runnable> getTasks() {
		return tasks;
	}

	public ImportContext getContext() {
		return context;
	}

	public ProgressDialog getDialog() {
		return dialog;
	}

	public ProgressMonitor getProgressModel() {
		return progressModel;
	}

	public void setProgressModel(ProgressMonitor progressModel) {
		this.progressModel = progressModel;
	}

	/** Starts the tasks on a background thread. */
	public void execute() {
		List<Runnable> work = new ArrayList<>(tasks);
		Thread thread = new Thread(() -> {
			try {
				for (int i = 0; i < work.size(); i++) {
					Runnable task = work.get(i);
					String name = task instanceof ImportTask ? ((ImportTask) task).getFile().getName() : String.valueOf(task);
					report(100f * i / work.size(), name);
					try {
						task.run();
					} catch (RuntimeException e) {
						Log.logger.error(Log.stackTrace(e));
					}
				}
				report(100f, null);
			} finally {
				if (progressModel != null) {
					progressModel.finish();
				}
				SwingUtilities.invokeLater(onDone);
			}
		}, "import");
		thread.setDaemon(true);
		thread.start();
	}

	private void report(Float percent, String message) {
		SwingUtilities.invokeLater(() -> progress.accept(percent, message));
		if (progressModel != null) {
			progressModel.accept(percent, message);
		}
	}
}
