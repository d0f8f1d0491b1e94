package unnamed;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Packs a folder into a ZIP archive next to it (folder name plus extension), the header text as archive
 * comment.
 */
public final class PathWriter {
	private PathWriter() {
	}

	/**
	 * @param folder    the folder to pack
	 * @param header    the archive comment, may be null
	 * @param extension extension of the archive
	 * @param report    whether each packed file is logged
	 * @return whether the archive was written
	 */
	public static Boolean write(Path folder, String header, ExtensionFilter extension, boolean report) {
		Path archive = folder.resolveSibling(folder.getFileName() + extension.getExtension());
		List<Path> files;
		try (Stream<Path> walk = Files.walk(folder)) {
			files = walk.filter(Files::isRegularFile).sorted().collect(Collectors.toList());
		} catch (IOException e) {
			Log.logger.error(Log.formatException(e));
			return false;
		}
		try (OutputStream out = Files.newOutputStream(archive); ZipOutputStream zip = new ZipOutputStream(out, StandardCharsets.UTF_8)) {
			if (header != null) {
				zip.setComment(header);
			}
			for (Path file : files) {
				String name = folder.relativize(file).toString().replace('\\', '/');
				zip.putNextEntry(new ZipEntry(name));
				Files.copy(file, zip);
				zip.closeEntry();
				if (report) {
					Log.logger.info(name);
				}
			}
			return true;
		} catch (IOException e) {
			Log.logger.error(Log.formatException(e));
			return false;
		}
	}
}
