/*
 * Runs one ProcessMethod over a copied list of RenderTasks on a fixed thread pool and shows
 * progress through FileSearchFrame's static widgets on the Swing thread. run disables the start
 * button, queues every task, waits for the pool to drain, then logs the count and duration and
 * enables the button again.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.SwingUtilities;

/**
 * Runs the chosen {@link ProcessMethod} on the image sets of the batch image processor, on a number of
 * threads, and shows the progress in the window.
 */
public class ScanWorker implements Runnable {

	private final FileSearchFrame frame;
	private final int threads;
	private final ProcessMethod method;
	private final List<RenderTask> tasks;

	public ScanWorker(FileSearchFrame frame, int threads, ProcessMethod method, List<RenderTask> tasks) {
		this.frame = frame;
		// A pool size below 1 would make newFixedThreadPool throw.
		this.threads = Math.max(1, threads);
		this.method = method;
		// The copy keeps the count and the tasks run fixed even if the caller's list changes.
		this.tasks = tasks == null ? new ArrayList<>() : new ArrayList<>(tasks);
	}

	/** Runs the method on one set. */
	static void process(RenderTask task, ProcessMethod method) {
		// execute is outside the try, so finish runs only after execute has returned.
		task.execute();
		try {
			switch (method) {
			case ADJUST:
				task.generateTiles();
				break;
			case REINIT:
				task.deleteOutputs();
				break;
			case CORRECT:
			case ROTATE:
				task.deleteOutputs();
				task.generateTiles();
				break;
			default:
				break;
			}
		} finally {
			task.finish();
		}
	}

	@Override
	public void run() {
		final int total = tasks.size();
		final long start = System.currentTimeMillis();
		final AtomicInteger done = new AtomicInteger();
		SwingUtilities.invokeLater(() -> {
			FileSearchFrame.startButton.setEnabled(false);
			FileSearchFrame.progressBar.setValue(0);
		});
		ExecutorService pool = Executors.newFixedThreadPool(threads);
		for (RenderTask task : tasks) {
			pool.execute(() -> {
				try {
					process(task, method);
				} catch (RuntimeException e) {
					// A failing task is reported, and the counter below still advances for it.
					FileSearchFrame.reportError(frame, e);
				}
				int n = done.incrementAndGet();
				SwingUtilities.invokeLater(() -> {
					// Integer percent: task 1 of 3 gives 33.
					FileSearchFrame.progressBar.setValue(total == 0 ? 100 : n * 100 / total);
					FileSearchFrame.progressLabel.setText(n + " / " + total);
				});
			});
		}
		pool.shutdown();
		try {
			// Waits in effect without limit; on interrupt the flag is restored and the report
			// below still runs.
			pool.awaitTermination(Long.MAX_VALUE, TimeUnit.DAYS);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		final long end = System.currentTimeMillis();
		SwingUtilities.invokeLater(() -> {
			FileSearchFrame.progressBar.setValue(100);
			String message = method + ": " + done.get() + " / " + total
					+ (tasks.isEmpty() ? "" : " " + tasks.get(0).formatDuration(start, end));
			frame.logArea.append(message + "\n");
			FileSearchFrame.startButton.setEnabled(true);
		});
	}
}
