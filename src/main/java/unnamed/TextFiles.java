package unnamed;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;

/** Writing text files. */
public final class TextFiles {
	private TextFiles() {
	}

	/**
	 * Writes {@code text} as a line (UTF-8) to {@code file}, after its content with {@code append}, else in its
	 * place; the file is created when missing.
	 */
	public static void write(final Path file, final String text, final boolean append) {
		try {
			Files.writeString(file, text + System.lineSeparator(), StandardCharsets.UTF_8, StandardOpenOption.CREATE,
					append ? StandardOpenOption.APPEND : StandardOpenOption.TRUNCATE_EXISTING, StandardOpenOption.WRITE);
		} catch (final IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
