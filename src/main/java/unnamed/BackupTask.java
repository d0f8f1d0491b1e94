package unnamed;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Copies a file into a backup folder under a time-stamped name.
 */
public final class BackupTask {
	/** Exit state of a successful backup. */
	public static final int OK = 0;
	/** The source file is missing. */
	public static final int MISSING = 1;
	/** The copy failed. */
	public static final int FAILED = 2;

	private BackupTask() {
	}

	/**
	 * @param baseDir      the folder the source path is relative to (used when the source is not absolute)
	 * @param source       the file to back up
	 * @param backupFolder the folder the copy goes into
	 * @return {@link #OK}, {@link #MISSING} or {@link #FAILED}
	 */
	public static int run(String baseDir, String source, String backupFolder) {
		Path src = Paths.get(source);
		if (!src.isAbsolute()) {
			src = Paths.get(baseDir).resolve(src);
		}
		if (!Files.isRegularFile(src)) {
			return MISSING;
		}
		String stamp = new SimpleDateFormat("yyyyMMdd-HHmmss").format(new Date());
		String name = src.getFileName().toString();
		int dot = name.lastIndexOf('.');
		String target = dot > 0 ? name.substring(0, dot) + "-" + stamp + name.substring(dot) : name + "-" + stamp;
		try {
			Path folder = Paths.get(backupFolder);
			Files.createDirectories(folder);
			Files.copy(src, folder.resolve(target), StandardCopyOption.REPLACE_EXISTING);
			return OK;
		} catch (IOException e) {
			Log.logger.error(Log.stackTrace(e));
			return FAILED;
		}
	}
}
