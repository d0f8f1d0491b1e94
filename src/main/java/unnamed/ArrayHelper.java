package unnamed;

import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.IOException;
import java.nio.file.FileVisitOption;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Stream;

import javax.swing.SwingUtilities;

import org.apache.commons.io.FilenameUtils;

/**
 * A row of the scan table ({@link ResultTableModel2}): one scan source file with its type, id,
 * output name, position, state, comment and its status.
 * <p>
 * The status holds the progress of the conversion (1..100) or, when zero or negative, a
 * {@link DuplicateState} mark. The row follows the "progress" property of the worker that
 * converts it ({@link #getProgressListener()}) and refreshes its table.
 */
public class ArrayHelper {

	/** The scan options a row was listed with. */
	public record Options(boolean hidden, boolean archives, boolean subfolders, boolean links, boolean meta,
			boolean thumbs) {
	}

	private final ResultTableModel2 table;
	private File file;
	private FileTypeRules fileType;
	private String outputName;
	private final int index;
	private int id;
	private String position;
	private int status;
	private int state;
	private String comment;
	private String details;
	private Object settings;
	private Options options;

	private final PropertyChangeListener progressListener = event -> {
		if ("progress".equals(event.getPropertyName()) && event.getNewValue() instanceof Integer value) {
			setProgress(value.intValue());
		}
	};

	/**
	 * A row.
	 *
	 * @param table the table that shows the row (refreshed on progress; may be {@code null})
	 * @param file the scan source file
	 * @param fileType its type
	 * @param outputName the name of the converted scan ({@code null}: the base name of the file)
	 * @param index the index of the row in its source listing (-1: none)
	 * @param status the status (progress or duplicate mark)
	 * @param details the text of the status
	 */
	public ArrayHelper(final ResultTableModel2 table, final File file, final FileTypeRules fileType,
			final String outputName, final int index, final int status, final String details) {
		this.table = table;
		this.file = file;
		this.fileType = fileType;
		this.outputName = outputName;
		this.index = index;
		this.status = status;
		this.details = details;
	}

	// ------------------------------------------------------------------ listing

	/**
	 * Lists the scan source files of a file or folder: every file whose extension belongs to a
	 * {@link FileTypeRules} type becomes a row, numbered on from the counter.
	 *
	 * @param source a file or a folder
	 * @param counter gives the ids of the new rows
	 * @param settings the conversion settings the rows are converted with
	 * @param table the table the rows are shown in
	 * @param hidden include hidden files
	 * @param archives conversion option kept in the rows (archives too)
	 * @param subfolders look into subfolders
	 * @param links follow symbolic links
	 * @param meta conversion option kept in the rows (meta data too)
	 * @param thumbs conversion option kept in the rows (thumbnails too)
	 * @return the new rows, in the order of the file names
	 */
	public static List<ArrayHelper> scan(final File source, final ProgressCounter counter, final Object settings,
			final ResultTableModel2 table, final boolean hidden, final boolean archives, final boolean subfolders,
			final boolean links, final boolean meta, final boolean thumbs) {
		final List<ArrayHelper> rows = new ArrayList<>();
		final Set<FileVisitOption> visit = links ? EnumSet.of(FileVisitOption.FOLLOW_LINKS)
				: EnumSet.noneOf(FileVisitOption.class);
		try (Stream<Path> paths = Files.walk(source.toPath(), subfolders ? Integer.MAX_VALUE : 1,
				visit.toArray(new FileVisitOption[0]))) {
			paths.filter(Files::isRegularFile).filter(path -> hidden || !isHidden(path)).sorted().forEach(path -> {
				final FileTypeRules type = typeOf(path.toFile());
				if (type != FileTypeRules.UNDEFINED) {
					final ArrayHelper row = new ArrayHelper(table, path.toFile(), type, null, -1,
							DuplicateState.READY.value(), "");
					row.settings = settings;
					row.update(counter.increment(), hidden, archives, subfolders, links, meta, thumbs);
					rows.add(row);
				}
			});
		} catch (IOException | java.io.UncheckedIOException e) {
			Log.logger.error(Log.stackTrace(e));
		}
		return rows;
	}

	private static boolean isHidden(final Path path) {
		try {
			return Files.isHidden(path);
		} catch (IOException e) {
			return false;
		}
	}

	/** The type of a file by its extension ({@link FileTypeRules#UNDEFINED} when none fits). */
	public static FileTypeRules typeOf(final File file) {
		final String extension = FilenameUtils.getExtension(file.getName());
		for (final FileTypeRules type : FileTypeRules.values()) {
			if (type.accepts(extension)) {
				return type;
			}
		}
		return FileTypeRules.UNDEFINED;
	}

	/**
	 * The rows that carry a duplicate mark.
	 *
	 * @param mark the mark looked for; {@code null}: any duplicate mark
	 */
	public static List<ArrayHelper> filter(final List<ArrayHelper> rows, final DuplicateState mark) {
		final List<ArrayHelper> found = new ArrayList<>();
		for (final ArrayHelper row : rows) {
			final int code = row.getDuplicateCode();
			if (mark == null ? code != DuplicateState.READY.value() : code == mark.value()) {
				found.add(row);
			}
		}
		return found;
	}

	/**
	 * Marks the rows that share an output name ({@link DuplicateState#DUPLICATENAME}) or a position
	 * ({@link DuplicateState#DUPLICATEPOSITION}) with another row; marks that no longer hold are
	 * cleared. Empty names and positions are not compared.
	 *
	 * @param kind the kind of duplicate looked for; {@code null}: both (a shared position wins)
	 * @return the rows marked
	 */
	public static List<ArrayHelper> findDuplicates(final List<ArrayHelper> rows, final DuplicateState kind) {
		final List<ArrayHelper> found = new ArrayList<>();
		for (final ArrayHelper row : rows) {
			final boolean byPosition = kind != DuplicateState.DUPLICATENAME && shares(rows, row, ArrayHelper::getPosition);
			final boolean byName = kind != DuplicateState.DUPLICATEPOSITION && shares(rows, row, ArrayHelper::getOutputName);
			if (byPosition) {
				row.setStatus(DuplicateState.DUPLICATEPOSITION.value());
				found.add(row);
			} else if (byName) {
				row.setStatus(DuplicateState.DUPLICATENAME.value());
				found.add(row);
			} else if (row.getDuplicateCode() != DuplicateState.READY.value()) {
				row.setStatus(DuplicateState.READY.value());
			}
		}
		return found;
	}

	private static boolean shares(final List<ArrayHelper> rows, final ArrayHelper row,
			final java.util.function.Function<ArrayHelper, String> key) {
		final String value = key.apply(row);
		if (value == null || value.isEmpty()) {
			return false;
		}
		for (final ArrayHelper other : rows) {
			if (other != row && value.equals(key.apply(other))) {
				return true;
			}
		}
		return false;
	}

	/** Creates a folder and its missing parents. */
	public static void ensureDirectory(final Path dir) throws IOException {
		AppDirectories.createDirectories(dir);
	}

	// ------------------------------------------------------------------ row values

	/** Sets the id and the scan options of the row. */
	public void update(final int newId, final boolean hidden, final boolean archives, final boolean subfolders,
			final boolean links, final boolean meta, final boolean thumbs) {
		this.id = newId;
		this.options = new Options(hidden, archives, subfolders, links, meta, thumbs);
	}

	/** The scan options of the row ({@code null} until set by {@link #update}). */
	public Options getOptions() {
		return options;
	}

	/** The conversion settings the row was listed with ({@code null}: none). */
	public Object getSettings() {
		return settings;
	}

	public File getFile() {
		return file;
	}

	/** Same as {@link #getFile()}. */
	public File getSource() {
		return file;
	}

	/** Points the row at another file (a path). */
	public void setFile(final String path) {
		this.file = new File(path);
	}

	/** The folder of the file. */
	public Path getPath() {
		final File parent = file.getAbsoluteFile().getParentFile();
		return parent == null ? file.toPath() : parent.toPath();
	}

	/** The folder of the file as text. */
	public String getFilePath() {
		return getPath().toString();
	}

	/** The name of the file without its extension. */
	public String getFileName() {
		return FilenameUtils.getBaseName(file.getName());
	}

	/** The extension of the file (without dot). */
	public String getExtension() {
		return FilenameUtils.getExtension(file.getName());
	}

	/** Same as {@link #getExtension()}. */
	public String getFileExt() {
		return getExtension();
	}

	/** The size of the file in bytes (0 when it does not exist). */
	public long getSize() {
		return file.length();
	}

	public FileTypeRules getFileType() {
		return fileType;
	}

	/** Same as {@link #getFileType()}. */
	public FileTypeRules getFormat() {
		return fileType;
	}

	public void setFileType(final FileTypeRules fileType) {
		this.fileType = fileType;
	}

	/** The image format of the file (PNG when it is no JPEG). */
	public ImageFormat getImageType() {
		return ImageFormat.fromFile(file);
	}

	/** The name of the converted scan: the output name, or the base name of the file when none is set. */
	public String getName() {
		return outputName == null || outputName.isEmpty() ? getFileName() : outputName;
	}

	/** Same as {@link #getName()}. */
	public String getDisplayName() {
		return getName();
	}

	public String getOutputName() {
		return outputName;
	}

	public void setOutputName(final String outputName) {
		this.outputName = outputName;
	}

	/** The index of the row in its source listing (-1: none). */
	public int getIndex() {
		return index;
	}

	public int getId() {
		return id;
	}

	public void setId(final int id) {
		this.id = id;
	}

	public String getPosition() {
		return position;
	}

	public void setPosition(final String position) {
		this.position = position;
	}

	public int getState() {
		return state;
	}

	public void setState(final int state) {
		this.state = state;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(final String comment) {
		this.comment = comment;
	}

	/** The message of the last step of the conversion. */
	public String getDetails() {
		return details;
	}

	/** Sets the message of the current step of the conversion. */
	public void setMessage(final String message) {
		this.details = message;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(final int status) {
		this.status = status;
	}

	/** The duplicate mark of the status ({@link DuplicateState#READY} while the status is a progress). */
	public int getDuplicateCode() {
		return status <= 0 ? status : DuplicateState.READY.value();
	}

	/**
	 * The status as text: the progress in percent, or the name of the duplicate mark (its text in
	 * {@link Messages}).
	 */
	public String getStatusText() {
		if (status > 0) {
			return status + " %";
		}
		for (final DuplicateState mark : DuplicateState.values()) {
			if (mark.value() == status) {
				return Messages.get(mark.name());
			}
		}
		return String.valueOf(status);
	}

	/** Sets the progress of the conversion (percent) and refreshes the table. */
	public void setProgress(final int percent) {
		this.status = percent;
		if (table != null) {
			SwingUtilities.invokeLater(table::refresh);
		}
	}

	/** The listener that takes the "progress" property of the converting worker into the row. */
	public PropertyChangeListener getProgressListener() {
		return progressListener;
	}

	/** Same as {@link #getProgressListener()}. */
	public PropertyChangeListener getProgress() {
		return progressListener;
	}
}
