/*
 * Checks the static DOM helpers of ElementFinder against small parsed documents. It covers reading
 * text or numbers by the name of a child element or attribute, finding an element by id anywhere
 * below a root, appending a child that holds text, and turning a NodeList into a list.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.io.StringReader;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;

class ElementFinderTest {

	/**
	 * Parses an inline XML string with a default factory; a parse failure throws and so fails the
	 * test.
	 */
	private static Document parse(String xml) throws Exception {
		return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
	}

	@Test
	void readsValuesFromChildrenOrAttributes() throws Exception {
		// label is a child element and comes back trimmed, while index is an attribute, so one
		// lookup name reaches either source.
		Element page = parse("<page index='3'><label> Hall </label><min>1.5</min><max>x</max></page>").getDocumentElement();
		assertEquals("Hall", ElementFinder.getString(page, "label"));
		assertEquals(3, ElementFinder.getInt(page, "index"));
		assertEquals(1.5, ElementFinder.getDouble(page, "min", Double.NaN));
		// max holds x, which is not a number, so the given fallback -1.0 comes back instead of an
		// exception.
		assertEquals(-1.0, ElementFinder.getDouble(page, "max", -1.0));
		// A name found nowhere gives null for a string and 0 for an int.
		assertNull(ElementFinder.getString(page, "missing"));
		assertEquals(0, ElementFinder.getInt(page, "missing"));
	}

	@Test
	void appendsAndFindsElements() throws Exception {
		Document doc = parse("<svg><g id='a'><path id='b'/></g><path id='c'/></svg>");
		Element root = doc.getDocumentElement();
		// b lies inside g, so the search goes below the root's direct children; an unknown id
		// gives null.
		assertEquals("b", ElementFinder.findElement(root, "b").getAttribute("id"));
		assertNull(ElementFinder.findElement(root, "z"));
		Element added = ElementFinder.appendElement(root, "pose", "1.0");
		assertSame(root, added.getParentNode());
		assertEquals("1.0", added.getTextContent());
		List<Element> paths = ElementFinder.toElementList(root.getElementsByTagName("path"));
		assertEquals(2, paths.size());
	}
}
