package unnamed;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.swing.JLabel;

/**
 * Scans the input folder of the {@link MainWindow}: its station archives (the locator inputs)
 * and its scan files ({@value #SCAN_EXTENSION}). The window learns what was found; the scan files
 * are opened in the background.
 */
public class FileScanner {

	/** Extension of the scan files. */
	static final String SCAN_EXTENSION = ".e57";

	private final MainWindow window;
	private final File root;
	private final JLabel statusLabel;
	private final BusyIndicator meter;
	private List<ArchiveFile> files = new ArrayList<>();

	public FileScanner(final MainWindow window, final File root, final JLabel statusLabel, final BusyIndicator meter) {
		this.window = window;
		this.root = root;
		this.statusLabel = statusLabel;
		this.meter = meter;
	}

	/** Scans the folder (a single scan file is taken alone). */
	public void scan(final File folder) {
		final File dir = folder == null ? root : folder;
		if (meter != null) {
			meter.setVisible(true);
			meter.setBusy(true);
		}
		files = dir.isDirectory() ? SheetLoader.load(dir, LoadMode.BOTH) : new ArrayList<>();
		final List<File> scans = scanFiles(dir);
		window.selectedFiles = scans;
		window.hasSingleFile = !files.isEmpty();
		window.hasFileList = !scans.isEmpty();
		if (statusLabel != null) {
			statusLabel.setText(files.size() + " / " + scans.size());
		}
		if (meter != null) {
			meter.setBusy(false);
			meter.setVisible(false);
		}
		if (window.hasFileList) {
			window.startParallelScan(scans);
		}
		window.updateStatusText();
	}

	private static List<File> scanFiles(final File dir) {
		if (dir.isFile()) {
			final List<File> one = new ArrayList<>();
			if (dir.getName().toLowerCase(Locale.ROOT).endsWith(SCAN_EXTENSION)) {
				one.add(dir);
			}
			return one;
		}
		try (Stream<Path> walk = Files.walk(dir.toPath())) {
			return walk.filter(Files::isRegularFile)
					.filter(p -> p.getFileName().toString().toLowerCase(Locale.ROOT).endsWith(SCAN_EXTENSION)).sorted()
					.map(Path::toFile).collect(Collectors.toList());
		} catch (final IOException e) {
			Log.logger.warn("cannot list " + dir + ": " + e.getMessage());
			return new ArrayList<>();
		}
	}

	/** The station archives found. */
	public List<ArchiveFile> getFiles() {
		return files;
	}
}
