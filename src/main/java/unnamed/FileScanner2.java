package unnamed;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.AbstractMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.stream.Stream;

import javax.swing.JLabel;

/**
 * Scans a folder tree (and an optional secondary folder) for archive files and keeps, by the
 * upper-cased base name of each file, a {@link ScanResult} with the file and the properties read from it.
 * Reports the number found in a status label.
 */
public class FileScanner2 {

	/** The entries of a scan, typed. */
	public static class Results {
		private final Attributes2 entries;

		Results(final Attributes2 entries) {
			this.entries = entries;
		}

		/** The entries: upper-cased base name of the file to its scan result, in scan order. */
		public Set<Map.Entry<String, ScanResult>> entries() {
			final Set<Map.Entry<String, ScanResult>> set = new LinkedHashSet<>();
			for (final Map.Entry<Object, Object> e : entries.entrySet()) {
				set.add(new AbstractMap.SimpleImmutableEntry<>((String) e.getKey(), (ScanResult) e.getValue()));
			}
			return set;
		}
	}

	private final File root;
	private final JLabel statusLabel;
	private final String secondaryPath;
	private final BusyIndicator busyIndicator;
	private final Attributes2 entries = new Attributes2();

	/**
	 * @param root the folder to scan
	 * @param statusLabel shows the outcome (may be null)
	 * @param secondaryPath a second folder whose archives are added too (null for none)
	 * @param busyIndicator shows that a scan runs (may be null)
	 */
	public FileScanner2(final File root, final JLabel statusLabel, final String secondaryPath, final BusyIndicator busyIndicator) {
		this.root = root;
		this.statusLabel = statusLabel;
		this.secondaryPath = secondaryPath;
		this.busyIndicator = busyIndicator;
	}

	/**
	 * Scans the folder (a single file is taken alone) and the secondary folder.
	 *
	 * @return the number of entries found
	 */
	public int scan(final File folder) {
		entries.clear();
		if (busyIndicator != null) {
			busyIndicator.setBusy(true);
		}
		try {
			scanFolder(folder == null ? root : folder);
			if (secondaryPath != null && !secondaryPath.isEmpty()) {
				scanFolder(new File(secondaryPath));
			}
		} finally {
			if (busyIndicator != null) {
				busyIndicator.setBusy(false);
			}
		}
		if (statusLabel != null) {
			statusLabel.setText(entries.size() + " files");
		}
		return entries.size();
	}

	private void scanFolder(final File folder) {
		if (folder == null || !folder.exists()) {
			return;
		}
		try (Stream<Path> files = Files.walk(folder.toPath())) {
			files.filter(Files::isRegularFile).sorted().forEach(this::addFile);
		} catch (IOException e) {
			Log.logger.error(folder + ": " + e.getMessage());
		}
	}

	private void addFile(final Path file) {
		if (!SheetLoader.isArchive(file)) {
			return;
		}
		final Attributes2 attributes = new Attributes2(new ArchiveFile(file, null, true).getProperties());
		// keyed as the reference list is keyed (ImportFrame upper-cases its keys)
		final String key = FileFilter2.baseName(file.getFileName().toString()).toUpperCase();
		entries.put(key, ScanResult.ofFile(file.toFile(), attributes));
	}

	/** The entries: upper-cased base name of each file to its {@link ScanResult}. */
	public Attributes2 getEntries() {
		return entries;
	}

	/** The entries, typed. */
	public Results getResults() {
		return new Results(entries);
	}
}
