package unnamed;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

/**
 * Packs a file or a folder into a zip archive (through {@link ZipArchive}): the entries are named by
 * their path relative to the folder (for a file: its name). Arguments as a console program's:
 * {@code <source file or folder> <target archive>}; an existing target is replaced.
 */
public final class PathProcessor {

	private PathProcessor() {
	}

	/**
	 * @param args the source and the target
	 * @return whether the archive was written
	 */
	public static boolean process(String[] args) {
		if (args == null || args.length < 2 || StringChecks.isEmpty(args[0]) || StringChecks.isEmpty(args[1])) {
			AppLog.logger.error("source and target needed");
			return false;
		}
		Path source = Paths.get(args[0]).toAbsolutePath();
		Path target = Paths.get(args[1]).toAbsolutePath();
		if (!Files.exists(source)) {
			AppLog.logger.error("no such file or folder: " + source);
			return false;
		}
		if (target.startsWith(source) && Files.isDirectory(source)) {
			AppLog.logger.error("the target lies in the source folder: " + target);
			return false;
		}
		Path base = Files.isDirectory(source) ? source : source.getParent();
		List<Path> files = new ArrayList<>();
		try (Stream<Path> walk = Files.walk(source)) {
			walk.filter(Files::isRegularFile).sorted().forEach(files::add);
		} catch (IOException e) {
			AppLog.logger.error(source + ": " + e.getMessage());
			return false;
		}
		try {
			Files.deleteIfExists(target);
			try (ZipArchive zip = new ZipArchive(target, MountOption.CREATE, MountOption.AUTO_MOUNT)) {
				for (Path file : files) {
					try (OutputStream out = zip.newOutputStream(WriteOption.REPLACE,
							AppDirectories.splitPath(base.relativize(file)))) {
						Files.copy(file, out);
					}
				}
			}
			AppLog.logger.info(target + ": " + files.size() + " files");
			return true;
		} catch (IOException e) {
			AppLog.logger.error(target + ": " + e.getMessage());
			return false;
		}
	}
}
