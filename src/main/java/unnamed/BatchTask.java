package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import javax.swing.SwingUtilities;

/**
 * Converts the archives of the batch converter on a number of threads: every archive is loaded with
 * its index ({@link MainFrame5#processItem}) and its images are put in place
 * ({@link MainFrame5#convertImages}) and the archive is saved; the window follows the tasks until all are done.
 */
public class BatchTask implements Runnable {

	private final MainFrame5 frame;
	private final int threads;
	private final List<ArchiveFile> items;

	public BatchTask(MainFrame5 frame, int threads, List<ArchiveFile> items) {
		this.frame = frame;
		this.threads = Math.max(1, threads);
		this.items = new ArrayList<>(items);
	}

	@Override
	public void run() {
		frame.busy = true;
		frame.totalCount = items.size();
		ExecutorService pool = Executors.newFixedThreadPool(threads);
		List<Future<Boolean>> tasks = new ArrayList<>();
		int index = 0;
		for (ArchiveFile item : items) {
			final int i = index++;
			tasks.add(pool.submit(() -> {
				MainFrame5.processItem(item, i);
				return MainFrame5.convertImages(item, frame.logger) && item.writeFile(true);
			}));
		}
		pool.shutdown();
		if (tasks.isEmpty()) {
			frame.busy = false;
		} else {
			frame.waitForTasks(tasks);
		}
		SwingUtilities.invokeLater(() -> frame.runButton.setEnabled(true));
	}
}
