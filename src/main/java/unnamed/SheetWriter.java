package unnamed;

import java.awt.Dimension;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.json.Json;
import javax.json.JsonArrayBuilder;
import javax.json.JsonWriter;
import javax.json.JsonWriterFactory;
import javax.json.stream.JsonGenerator;

/**
 * Writes the catalog (sheet) of the images exported for an archive: a JSON file in the folder of
 * the images that names the archive, the image format and every image of that format in the folder
 * with its size, sorted by file name.
 */
public final class SheetWriter {

	private SheetWriter() {
	}

	/**
	 * @param catalog the file to write; the images are looked for in its folder
	 * @param job the archive the images were exported from
	 * @param format the format of the images listed
	 */
	public static void write(Path catalog, ArchiveFile job, ImageFormat format) throws IOException {
		Path dir = catalog.toAbsolutePath().getParent();
		List<Path> images = new ArrayList<>();
		try (DirectoryStream<Path> files = Files.newDirectoryStream(dir)) {
			for (Path file : files) {
				if (Files.isRegularFile(file) && !file.equals(catalog.toAbsolutePath())
						&& format.matches(file.getFileName().toString())) {
					images.add(file);
				}
			}
		}
		Collections.sort(images);
		JsonArrayBuilder list = Json.createArrayBuilder();
		for (Path image : images) {
			Dimension size = ImageUtil.readSize(image.toFile());
			list.add(Json.createObjectBuilder()
					.add("file", image.getFileName().toString())
					.add("width", size == null ? 0 : size.width)
					.add("height", size == null ? 0 : size.height));
		}
		JsonWriterFactory factory = Json.createWriterFactory(Map.of(JsonGenerator.PRETTY_PRINTING, true));
		try (OutputStream out = Files.newOutputStream(catalog); JsonWriter writer = factory.createWriter(out)) {
			writer.writeObject(Json.createObjectBuilder()
					.add("name", job.getName())
					.add("format", format.name())
					.add("images", list)
					.build());
		}
	}
}
