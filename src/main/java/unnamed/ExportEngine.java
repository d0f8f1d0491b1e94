package unnamed;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.function.BiConsumer;

/**
 * Writes the document of a package export ({@link ExportTask2}) into the export folder: a text
 * description (title, author, version, dates, generator, subject and the objects of the document).
 */
public final class ExportEngine {
	private static final String SEPARATOR = "=";
	private static final String DATE_PATTERN = "yyyy-MM-dd'T'HH:mm:ss";

	private ExportEngine() {
	}

	/**
	 * @param document      the document
	 * @param overwrite     whether an existing file is replaced
	 * @param finished      whether the document is a finished single object
	 * @param title         title of the program window (written as source)
	 * @param outputDir     the export folder
	 * @param baseName      base name of the document file
	 * @param names         makes the file name
	 * @param generator     the program that exports
	 * @param subject       subject of the export, may be null
	 * @param controller    the application, may be null
	 * @param keepOriginals whether the objects keep their original names
	 * @param progress      progress callback, may be null
	 * @param strict        whether a missing creator stops the export
	 * @param complete      whether the export task is finished already
	 * @param test          a test run: nothing is written
	 * @return the bytes of the written document, null when it could not be written
	 */
	public static byte[] run(ExportSource document, boolean overwrite, boolean finished, String title, Path outputDir,
			String baseName, NameTemplate names, String generator, String subject, Application2 controller,
			boolean keepOriginals, BiConsumer<Float, String> progress, boolean strict, boolean complete, boolean test) {
		if (document == null || (strict && CollectionUtils.isBlank(document.getCreator()))) {
			return null;
		}
		SimpleDateFormat dates = new SimpleDateFormat(DATE_PATTERN);
		StringBuilder text = new StringBuilder();
		line(text, "title", title);
		line(text, "creator", document.getCreator());
		line(text, "version", document.getVersion());
		line(text, "created", document.getCreatedDate() == null ? null : dates.format(document.getCreatedDate()));
		line(text, "modified", document.getModifiedDate() == null ? null : dates.format(document.getModifiedDate()));
		line(text, "exported", dates.format(new Date()));
		line(text, "generator", generator);
		line(text, "subject", subject);
		line(text, "finished", String.valueOf(finished || complete));
		List<Editor> items = ClipSource.collectItems(document);
		for (int i = 0; i < items.size(); i++) {
			Editor item = items.get(i);
			String name = keepOriginals ? item.getGroupName() : Editor.defaultName(i);
			line(text, "item." + i, name);
			if (progress != null) {
				progress.accept(100f * (i + 1) / items.size(), name);
			}
		}
		byte[] bytes = text.toString().getBytes(StandardCharsets.UTF_8);
		if (test) {
			return bytes;
		}
		Path file = outputDir.resolve(names.resolve(baseName, false));
		try {
			if (Files.exists(file) && !overwrite) {
				return Files.readAllBytes(file);
			}
			Files.write(file, bytes);
			return bytes;
		} catch (IOException e) {
			Log.logger.error(Log.formatException(e));
			return null;
		}
	}

	private static void line(StringBuilder text, String key, String value) {
		if (value != null) {
			text.append(key).append(SEPARATOR).append(value.replace('\n', ' ')).append('\n');
		}
	}

	/**
	 * Ends the export of the document: checks that the export folder holds the written files.
	 *
	 * @param document  the document
	 * @param outputDir the export folder
	 * @throws IOException when the folder is missing or empty
	 */
	public static void finish(ExportSource document, File outputDir) throws IOException {
		String[] files = outputDir.list();
		if (files == null || files.length == 0) {
			throw new IOException("nothing exported to " + outputDir);
		}
		Log.logger.info("exported " + files.length + " files to " + outputDir);
	}
}
