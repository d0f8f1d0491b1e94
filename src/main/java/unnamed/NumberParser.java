package unnamed;

import java.awt.Color;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reading of numbers, colours and {@code key=value} settings texts, and writing of simple XML
 * value elements.
 * <p>
 * Numbers are read with a decimal point or a decimal comma. Settings texts are the form of
 * {@link Attributes2#parse(String)}: entries separated by line breaks or {@code ;}, each
 * {@code key=value}.
 */
public final class NumberParser {

	private NumberParser() {
	}

	// ------------------------------------------------------------------ numbers

	/**
	 * The number of a text (decimal point or comma); an empty text is 0.
	 *
	 * @throws NumberFormatException when the text is no number
	 */
	public static Double parse(final String text) {
		if (text == null || text.isBlank()) {
			return 0.0;
		}
		return Double.valueOf(text.trim().replace(',', '.'));
	}

	/** The number of a text, or {@code fallback} when the text is empty or no number. */
	public static Double parse(final String text, final double fallback) {
		if (text == null || text.isBlank()) {
			return fallback;
		}
		try {
			return parse(text);
		} catch (NumberFormatException e) {
			return fallback;
		}
	}

	/** Same as {@link #parse(String, double)}. */
	public static double parseOrDefault(final String text, final double fallback) {
		return parse(text, fallback);
	}

	/** The whole number of a text, or {@code fallback} when the text is empty or no whole number. */
	public static Integer parseInt(final String text, final Integer fallback) {
		if (text == null || text.isBlank()) {
			return fallback;
		}
		try {
			return Integer.valueOf(text.trim());
		} catch (NumberFormatException e) {
			return fallback;
		}
	}

	/**
	 * The colour of a text: {@code "r,g,b"} or {@code "r,g,b,a"} (0-255, separated by commas,
	 * semicolons or spaces), or a single number such as {@code "#ff8000"} or {@code "0xff8000"}.
	 *
	 * @throws NumberFormatException when the text is no colour
	 */
	public static Color parseColor(final String text) {
		final String[] parts = text.trim().split("[,;\\s]+");
		if (parts.length == 1) {
			return Color.decode(parts[0]);
		}
		if (parts.length == 3) {
			return new Color(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]), Integer.parseInt(parts[2]));
		}
		if (parts.length == 4) {
			return new Color(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]), Integer.parseInt(parts[2]),
					Integer.parseInt(parts[3]));
		}
		throw new NumberFormatException(text);
	}

	// ------------------------------------------------------------------ settings texts

	/**
	 * The entries of a settings file, in the order of the file.
	 *
	 * @param path the file
	 * @throws FileNotFoundException when there is no such file
	 * @throws UncheckedIOException when the file cannot be read
	 */
	public static Map<String, String> parseMap(final String path) throws FileNotFoundException {
		if (!Files.isRegularFile(Paths.get(path))) {
			throw new FileNotFoundException(path);
		}
		final Attributes2 values = new Attributes2();
		values.parse(read(Paths.get(path)));
		final Map<String, String> map = new LinkedHashMap<>();
		values.forEach((key, value) -> map.put(String.valueOf(key), String.valueOf(value)));
		return map;
	}

	/**
	 * Adds the entries of a settings file to the store.
	 *
	 * @return the text of the file
	 * @throws UncheckedIOException when the file cannot be read
	 */
	public static String readFile(final File file, final Attributes2 store) {
		final String text = read(file.toPath());
		store.parse(text);
		return text;
	}

	/**
	 * Adds the entries of a settings text read from a stream (UTF-8) to the store; without a stream
	 * nothing is read.
	 *
	 * @param source name of the source, for the error message
	 * @throws UncheckedIOException when the stream cannot be read
	 */
	public static void readInto(final InputStream in, final Attributes2 store, final String source) {
		if (in == null) {
			return;
		}
		try {
			store.parse(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		} catch (IOException e) {
			throw new UncheckedIOException(source, e);
		}
	}

	private static String read(final Path path) {
		try {
			return Files.readString(path, StandardCharsets.UTF_8);
		} catch (IOException e) {
			throw new UncheckedIOException(path.toString(), e);
		}
	}

	// ------------------------------------------------------------------ XML

	/**
	 * Appends to {@code parent} an element {@code name} holding the text.
	 *
	 * @return the new element
	 */
	public static Element addChild(final Document doc, final Element parent, final String name, final String text) {
		final Element child = doc.createElement(name);
		child.setTextContent(text);
		parent.appendChild(child);
		return child;
	}

	/**
	 * Appends to {@code parent} an element {@code name} holding the path ({@code /} as separator;
	 * empty for no path).
	 *
	 * @return the new element
	 */
	public static Element addPathChild(final Document doc, final Element parent, final String name, final Path path) {
		return addChild(doc, parent, name, path == null ? "" : path.toString().replace(File.separatorChar, '/'));
	}
}
