package unnamed;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.stream.Stream;

import javax.swing.JLabel;

/**
 * Looks through a source folder (and its sub-folders) for archive and disk-image files, for a transfer:
 * counts them and their size, tells the transfer window, and shows the count in a label and a bar.
 */
public class DiskScanner {

	/** Extensions of the files taken without a transfer window (archives and disk images). */
	static final Set<String> EXTENSIONS = Set.of("adf", "adz", "dms", "hdf", "ipf", "lha", "lzh", "lzx", "zip", "7z",
			"rar", "iso", "img");

	private final TransferFrame frame;
	private final File root;
	private final JLabel label;
	private final BusyIndicator bar;
	/** extensions of the files taken: the formats ticked in the window */
	private final Set<String> extensions;
	private final List<ArchiveFile> archives = new ArrayList<>();
	private long totalSize;

	/**
	 * @param frame the transfer window whose ticked formats are taken and which is told of count and size (may be null)
	 * @param root the source folder
	 * @param label shows the count (may be null)
	 * @param bar shows the progress of the scan (may be null)
	 */
	public DiskScanner(TransferFrame frame, File root, JLabel label, BusyIndicator bar) {
		this.frame = frame;
		this.root = root;
		this.label = label;
		this.bar = bar;
		this.extensions = frame == null ? EXTENSIONS : ticked(frame);
	}

	/** The extensions of the formats ticked in the transfer window. */
	private static Set<String> ticked(TransferFrame frame) {
		Set<String> result = new HashSet<>();
		Map.of("adf", frame.fmtADF, "gif", frame.fmtGIF, "png", frame.fmtPNG, "txt", frame.fmtTXT, "dms", frame.fmtDMS,
				"lha", frame.fmtLHA).forEach((extension, box) -> {
					if (box.isSelected()) {
						result.add(extension);
					}
				});
		return result;
	}

	/** Whether the file name has the extension of a format taken. */
	boolean isArchive(Path file) {
		String name = file.getFileName() == null ? "" : file.getFileName().toString();
		int dot = name.lastIndexOf('.');
		return dot > 0 && extensions.contains(name.substring(dot + 1).toLowerCase(Locale.ROOT));
	}

	/**
	 * Looks through the folder; the files found before are forgotten.
	 *
	 * @return the number of files found
	 */
	public int scan(File dir) {
		archives.clear();
		totalSize = 0;
		if (bar != null) {
			bar.setVisible(true);
			bar.setProgress(0);
		}
		List<Path> found = new ArrayList<>();
		try (Stream<Path> walk = Files.walk(dir.toPath())) {
			walk.filter(Files::isRegularFile).filter(this::isArchive).sorted().forEach(found::add);
		} catch (IOException | RuntimeException e) {
			Log.logger.error(dir + ": " + e.getMessage());
		}
		int done = 0;
		for (Path file : found) {
			try {
				totalSize += Files.size(file);
				ArchiveFile item = SheetLoader.isArchive(file) ? new ArchiveFile(file, null, true) : new ArchiveFile();
				item.setPath(file);
				archives.add(item);
			} catch (IOException e) {
				Log.logger.warn(file + ": " + e.getMessage());
			}
			done++;
			if (bar != null) {
				bar.setProgress(done * 100 / found.size());
			}
		}
		if (frame != null) {
			frame._fileCount = archives.size();
			frame._totalSize = totalSize;
		}
		if (label != null) {
			label.setText(archives.size() + " / " + String.format(Locale.ROOT, "%.1f MB", totalSize / 1048576.0));
		}
		if (bar != null) {
			bar.setProgress(100);
		}
		return archives.size();
	}

	/** The folder looked through. */
	public File getRoot() {
		return root;
	}

	/** The files found by the last scan. */
	public List<ArchiveFile> getArchives() {
		return Collections.unmodifiableList(archives);
	}

	/** The size of the files found, in bytes. */
	public long getTotalSize() {
		return totalSize;
	}
}
