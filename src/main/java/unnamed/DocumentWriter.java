package unnamed;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

/** Writes the items of an import as a text listing (one item a line: type, section, order, name). */
public final class DocumentWriter {

	/** What was written. */
	public static final class Record {
		public Path path;
		public int itemCount;
		public String format;
		public String sourceName;
		public String sourceId;
		public boolean legacyMode;
	}

	private DocumentWriter() {
	}

	/** Writes the items of {@code snapshot} (of the book {@code book}) to {@code path}. */
	public static Record write(final Path path, final SourceSnapshot snapshot, final Book book) {
		final Record record = new Record();
		record.path = path;
		try (BufferedWriter out = Files.newBufferedWriter(path, StandardCharsets.UTF_8)) {
			out.write("# " + snapshot.getName() + (book == null ? "" : " " + book.getName()));
			out.newLine();
			for (final Editor item : snapshot.getItems()) {
				out.write(Editor.typeName(item.getTypeCode()) + '\t' + item.getSectionId() + '\t' + item.getOrder() + '\t'
						+ item.getName());
				out.newLine();
				record.itemCount++;
			}
		} catch (final IOException e) {
			throw new UncheckedIOException(e);
		}
		return record;
	}
}
