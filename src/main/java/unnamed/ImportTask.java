package unnamed;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import model.Matrix4;
import model.Point32;

/**
 * The import of one 3D file: the options chosen in the import dialog, the transform of its coordinates,
 * and when run the points read from it (vertex lines of text formats), their count, the lines that could
 * not be read and a log. The imported file is noted in the storage document.
 */
public class ImportTask implements Runnable {

	/** The log of an import. */
	public static class ImportLog {
		private final List<Integer> levels = new ArrayList<>();
		private final List<String> messages = new ArrayList<>();

		public synchronized void add(int level, String message) {
			levels.add(level);
			messages.add(message);
		}

		/** @return the messages of a log level (log4j level numbers) or more severe */
		public synchronized List<String> getEntries(int level) {
			List<String> result = new ArrayList<>();
			for (int i = 0; i < messages.size(); i++) {
				if (levels.get(i) <= level) {
					result.add(messages.get(i));
				}
			}
			return result;
		}

		/** @return all messages, one a line */
		public synchronized String getText() {
			return String.join("\n", messages);
		}
	}

	private final Settings4 controller;
	private final File file;
	private final Importer importer;
	private final ImportLog log = new ImportLog();
	private final List<Point32> points = new ArrayList<>();
	private boolean external;
	private boolean overwrite;
	private boolean mergeGroups;
	private boolean mergeMaterials;
	private boolean mergeLayers;
	private boolean replace;
	private boolean createGroup;
	private boolean keepStructure;
	private boolean inImportFolder;
	private boolean trackProgress;
	private boolean quiet;
	private boolean selectAfterImport;
	private boolean autoSelect;
	private Boolean autoApply;
	private boolean caseChanged;
	private Document3 storage;
	private Matrix4 transform;
	private int acceptedCount;
	private int rejectedCount;

	public ImportTask(Settings4 controller, File file) {
		this.controller = controller;
		this.file = file;
		this.importer = (Importer) ImporterGroup.GROUP.find(new FileHandle(file));
	}

	/** @return whether the file can be kept with the project (it is a readable file of a known format) */
	public static boolean isStorable(File file) {
		return file != null && file.isFile() && ImporterGroup.GROUP.find(new FileHandle(file)) != null;
	}

	public Settings4 getController() {
		return controller;
	}

	public File getFile() {
		return file;
	}

	/** @return the importer of the file, null if no importer reads it */
	public Object getImporter() {
		return importer;
	}

	public ImportLog getLog() {
		return log;
	}

	public int getAcceptedCount() {
		return acceptedCount;
	}

	public int getRejectedCount() {
		return rejectedCount;
	}

	/** @return the points read, transformed */
	public List<Point32> getPoints() {
		return points;
	}

	@Override
	public void run() {
		acceptedCount = 0;
		rejectedCount = 0;
		points.clear();
		if (importer == null) {
			log.add(LogLevel.ERROR.getValue(), "no importer for " + file);
			rejectedCount++;
			return;
		}
		try {
			FileFormat format = importer.getFormat();
			if (format == FileFormat.OBJ || format == FileFormat.PLY || format == FileFormat.STL) {
				readVertices(format);
			} else {
				acceptedCount = Files.size(file.toPath()) > 0 ? 1 : 0;
			}
			log.add(LogLevel.INFO.getValue(), format.getName() + ": " + acceptedCount + " / " + rejectedCount);
			if (storage != null && !quiet) {
				storage.getAttributes().put(caseChanged ? file.getName().toLowerCase(Locale.ROOT) : file.getName(),
						external ? file.getAbsolutePath() : file.getName());
			}
		} catch (IOException e) {
			log.add(LogLevel.ERROR.getValue(), e.getMessage());
			rejectedCount++;
		}
	}

	/** Reads the vertex lines ({@code v x y z}, or {@code vertex x y z}; PLY: the vertex rows after the header). */
	private void readVertices(FileFormat format) throws IOException {
		boolean inHeader = format == FileFormat.PLY;
		long plyVertices = -1;
		try (BufferedReader reader = Files.newBufferedReader(file.toPath(), StandardCharsets.ISO_8859_1)) {
			String line;
			while ((line = reader.readLine()) != null) {
				String text = line.trim();
				if (inHeader) {
					String[] header = text.split("\\s+");
					if (header.length >= 3 && header[0].equals("element") && header[1].equals("vertex")
							&& header[2].matches("\\d{1,18}")) {
						plyVertices = Long.parseLong(header[2]);
					}
					inHeader = !text.equals("end_header");
					continue;
				}
				String[] parts = text.split("\\s+");
				int first;
				if (format == FileFormat.OBJ && parts.length >= 4 && parts[0].equals("v")) {
					first = 1;
				} else if (format == FileFormat.STL && parts.length >= 4 && parts[0].equals("vertex")) {
					first = 1;
				} else if (format == FileFormat.PLY && parts.length >= 3 && plyVertices != 0) {
					first = 0;
					plyVertices--;
				} else {
					continue;
				}
				try {
					Point32 p = new Point32(Double.parseDouble(parts[first]), Double.parseDouble(parts[first + 1]),
							Double.parseDouble(parts[first + 2]));
					if (transform != null) {
						transform.transform(p);
					}
					points.add(p);
					acceptedCount++;
				} catch (NumberFormatException e) {
					rejectedCount++;
					log.add(LogLevel.ERROR.getValue(), text);
				}
			}
		}
	}

	public void setExternal(boolean external) {
		this.external = external;
	}

	public void setOverwrite(boolean overwrite) {
		this.overwrite = overwrite;
	}

	/** Whether groups, materials and layers of the file are merged with those already there. */
	public void setMergeOptions(boolean groups, boolean materials, boolean layers) {
		this.mergeGroups = groups;
		this.mergeMaterials = materials;
		this.mergeLayers = layers;
	}

	public void setReplace(boolean replace) {
		this.replace = replace;
	}

	public void setCreateGroup(boolean createGroup) {
		this.createGroup = createGroup;
	}

	public void setKeepStructure(boolean keepStructure) {
		this.keepStructure = keepStructure;
	}

	public void setInImportFolder(boolean inImportFolder) {
		this.inImportFolder = inImportFolder;
	}

	public void setTrackProgress(boolean trackProgress) {
		this.trackProgress = trackProgress;
	}

	public void setStorage(Document3 storage) {
		this.storage = storage;
	}

	public void setQuiet(boolean quiet) {
		this.quiet = quiet;
	}

	public void setSelectAfterImport(boolean selectAfterImport) {
		this.selectAfterImport = selectAfterImport;
	}

	public void setAutoSelect(boolean autoSelect) {
		this.autoSelect = autoSelect;
	}

	public void setAutoApply(Boolean autoApply) {
		this.autoApply = autoApply;
	}

	public void setCaseChanged(boolean caseChanged) {
		this.caseChanged = caseChanged;
	}

	public void setTransform(Matrix4 transform) {
		this.transform = transform;
	}

	public Matrix4 getTransform() {
		return transform;
	}
}
