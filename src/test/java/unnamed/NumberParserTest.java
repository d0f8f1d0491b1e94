/*
 * Covers the parsing helpers. Numbers may be written with a point or a comma, with or without a
 * fallback. Colours may be separated triples, quads or hex. Settings files are read as key=value
 * lines in file order, and text elements are added to an XML tree.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.awt.Color;
import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

class NumberParserTest {

	@Test
	void numbersWithPointOrCommaAndFallbacks() {
		assertEquals(2.5, NumberParser.parse("2.5").doubleValue());
		// Surrounding spaces are trimmed and a comma counts as the decimal separator, so " -2,5 "
		// gives -2.5.
		assertEquals(-2.5, NumberParser.parse(" -2,5 ").doubleValue());
		// Empty text parses to 0 when there is no fallback, while unparseable text throws.
		assertEquals(0.0, NumberParser.parse("").floatValue());
		assertThrows(NumberFormatException.class, () -> NumberParser.parse("x"));
		assertEquals(7.0, NumberParser.parse("x", 7.0).doubleValue());
		// With a fallback, empty text returns the fallback instead of 0, here NaN.
		assertEquals(Double.NaN, NumberParser.parse("", Double.NaN).doubleValue());
		assertEquals(0.75, NumberParser.parseOrDefault("0.75", 0.5));
		assertEquals(0.5, NumberParser.parseOrDefault("abc", 0.5));
		assertEquals(12, NumberParser.parseInt(" 12 ", 0).intValue());
		// parseInt refuses fractional text and returns the default instead of truncating 1.5.
		assertEquals(0, NumberParser.parseInt("1.5", Integer.valueOf(0)).intValue());
	}

	@Test
	void coloursAsTriplesOrNumbers() {
		// Values separated by commas or semicolons give RGB from three parts and RGBA from four;
		// fewer than three parts throw NumberFormatException.
		assertEquals(new Color(10, 20, 30), NumberParser.parseColor("10, 20, 30"));
		assertEquals(new Color(10, 20, 30, 40), NumberParser.parseColor("10;20;30;40"));
		// With a # prefix the text is read as hex pairs, so ff8000 is red 255, green 128, blue 0.
		assertEquals(new Color(255, 128, 0), NumberParser.parseColor("#ff8000"));
		// The output of formatColor parses back to the same colour.
		assertEquals(new Color(1, 2, 3), NumberParser.parseColor(NumberUtils.formatColor(new Color(1, 2, 3))));
		assertThrows(NumberFormatException.class, () -> NumberParser.parseColor("1,2"));
	}

	@Test
	void settingsTextsAreReadInOrder(@TempDir final Path dir) throws Exception {
		final Path file = dir.resolve("palette.cfg");
		Files.writeString(file, "count=2\n1 = red\n0=blue\nflag\n");
		// Keys come back in the order their lines appear, not sorted, and spaces around = are
		// trimmed, as "1 = red" shows.
		final Map<String, String> map = NumberParser.parseMap(file.toString());
		assertEquals(List.of("count", "1", "0", "flag"), List.copyOf(map.keySet()));
		assertEquals("red", map.get("1"));
		// A line without = becomes a key whose value is "true".
		assertEquals("true", map.get("flag"));
		assertThrows(java.io.FileNotFoundException.class, () -> NumberParser.parseMap(dir.resolve("none.cfg").toString()));

		final Attributes2 store = new Attributes2();
		// readFile returns the file's text unchanged.
		assertEquals("count=2\n1 = red\n0=blue\nflag\n", NumberParser.readFile(file.toFile(), store));
		// In a stream, semicolons separate the pairs read into the store.
		NumberParser.readInto(new ByteArrayInputStream("size=4;count=3".getBytes(StandardCharsets.UTF_8)), store, "test");
		// A null stream does not throw.
		NumberParser.readInto(null, store, "none");
		// After the reads, the store holds the stream's count=3.
		assertEquals("3", store.getValue("count"));
		assertEquals("4", store.getValue("size"));
	}

	@Test
	void xmlValueElementsAreAppended() throws Exception {
		final Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		final Element root = doc.createElement("page");
		doc.appendChild(root);
		NumberParser.addChild(doc, root, "index", "3");
		// Paths are written with forward slashes, so a/b.png appears on any platform.
		NumberParser.addPathChild(doc, root, "path", Paths.get("a", "b.png"));
		// A null path still adds an element, with empty text, which makes three children in all.
		NumberParser.addPathChild(doc, root, "none", null);
		assertEquals(3, root.getChildNodes().getLength());
		assertEquals("3", root.getElementsByTagName("index").item(0).getTextContent());
		assertEquals("a/b.png", root.getElementsByTagName("path").item(0).getTextContent());
		assertEquals("", root.getElementsByTagName("none").item(0).getTextContent());
	}
}
