package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import javax.swing.SwingUtilities;

/**
 * Counts, in the background, the points of the scan files the {@link MainWindow} opened, reporting
 * the share done (0..1); at the end the window shows the totals and the space the points need.
 */
public class ScanThread extends Thread {

	private final MainWindow window;
	private final Consumer<Double> progress;
	private volatile long totalPoints;

	public ScanThread(final MainWindow window, final Consumer<Double> progress) {
		super("scan-files");
		this.window = window;
		this.progress = progress;
		setDaemon(true);
	}

	@Override
	public void run() {
		final List<AudioFile> files = window.scannedFiles == null ? new ArrayList<>() : new ArrayList<>(window.scannedFiles);
		int done = 0;
		long total = 0;
		for (final AudioFile file : files) {
			if (file != null) {
				total += Math.max(0, file.totalSize());
			}
			done++;
			progress.accept((double) done / Math.max(1, files.size()));
		}
		totalPoints = total;
		SwingUtilities.invokeLater(() -> {
			window.outputFreeBytes = totalPoints * BlockSource.DEFAULT.stride();
			window.tempFreeBytes = window.outputFreeBytes;
			window.worker = null;
			window.updateStatusText();
			window.updateSpaceChecks();
		});
	}
}
