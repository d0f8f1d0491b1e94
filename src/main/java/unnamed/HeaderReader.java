package unnamed;

import java.io.IOException;

/** Reads the header of a project archive: a count, then that many pairs of texts (name, value). */
public final class HeaderReader {
	/** The most entries a header may have. */
	public static final int MAX_ENTRIES = 4096;

	private HeaderReader() {
	}

	/** The header entries; {@code null} when the header cannot be read (told to {@code log}). */
	public static Attributes2 read(final ArchiveInput input, final ImportLog log) {
		try {
			final int count = input.readInt();
			if (count < 0 || count > MAX_ENTRIES) {
				log.log(LogLevel.ERROR, "bad archive header: " + count + " entries");
				return null;
			}
			final Attributes2 header = new Attributes2();
			for (int i = 0; i < count; i++) {
				final String name = input.readUTF();
				header.put(name, input.readUTF());
			}
			return header;
		} catch (final IOException e) {
			log.reportError(e);
			return null;
		}
	}
}
