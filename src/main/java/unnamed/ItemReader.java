package unnamed;

import java.io.IOException;
import java.nio.file.Path;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

/**
 * Reads the items of a project archive. An item is: its type code (int), section id (long), order (long), name,
 * then a count and that many pairs of texts (property, value). The item is made by the factory registered for
 * its type.
 */
public final class ItemReader {
	private static final Map<Integer, Function<Book, Editor>> factories = new ConcurrentHashMap<>();

	static {
		// the planar parts of the inspection window's item tree
		register(PlanarPolygon.TYPE_ID, book -> new PlanarPolygon(Application2.getInstance(), book));
		register(PlanarSurface.TYPE_CODE, book -> new PlanarSurface(Application2.getInstance(), book));
	}

	private ItemReader() {
	}

	/** Items of type {@code typeCode} are made by {@code factory} (for the book they go into). */
	public static void register(final int typeCode, final Function<Book, Editor> factory) {
		factories.put(typeCode, factory);
	}

	/**
	 * The next item of {@code input}; {@code null} when its type has no factory (the rest of the item is read).
	 *
	 * @param path the file the item's attachments lie in, or {@code null}
	 */
	public static Editor read(final ArchiveInput input, final Book book, final String sourceName, final String sourceId,
			final Path path) throws IOException {
		final int typeCode = input.readInt();
		final long sectionId = input.readLong();
		final long order = input.readLong();
		final String name = input.readUTF();
		final int count = input.readInt();
		if (count < 0) {
			throw new IOException("bad item: " + count + " properties");
		}
		final Function<Book, Editor> factory = factories.get(typeCode);
		final Editor editor = factory == null ? null : factory.apply(book);
		if (editor != null) {
			editor.setSectionId(sectionId);
			editor.setOrder(order);
			editor.setTitle(name, false);
			editor.setProperty("source", sourceName, false);
			editor.setProperty("sourceId", sourceId, false);
			if (path != null) {
				editor.setProperty("file", path.toString(), false);
			}
		}
		for (int i = 0; i < count; i++) {
			final String key = input.readUTF();
			final String value = input.readUTF();
			if (editor != null) {
				editor.setProperty(key, value, false);
			}
		}
		return editor;
	}
}
