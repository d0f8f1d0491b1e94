package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Finds, reads and adds elements of a DOM tree. A value named by a key is the text of the first
 * child element of that name, or else the attribute of that name.
 */
public final class ElementFinder {

	private ElementFinder() {
	}

	/** The elements of a node list, in document order. */
	public static List<Element> toElementList(NodeList nodes) {
		List<Element> result = new ArrayList<>();
		for (int i = 0; i < nodes.getLength(); i++) {
			Node node = nodes.item(i);
			if (node instanceof Element) {
				result.add((Element) node);
			}
		}
		return result;
	}

	/** Appends a child element with the given text to the parent and returns it. */
	public static Element appendElement(Element parent, String tagName, String text) {
		Element child = parent.getOwnerDocument().createElement(tagName);
		if (text != null && !text.isEmpty()) {
			child.setTextContent(text);
		}
		parent.appendChild(child);
		return child;
	}

	/** The element of the tree below (and including) root whose id attribute matches, or null. */
	public static Element findElement(Element root, String id) {
		if (root == null || id == null) {
			return null;
		}
		if (id.equals(root.getAttribute("id"))) {
			return root;
		}
		for (Node child = root.getFirstChild(); child != null; child = child.getNextSibling()) {
			if (child instanceof Element) {
				Element found = findElement((Element) child, id);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The value named by key: text of the first direct child element of that name, else the attribute; null if neither. */
	public static String getString(Element parent, String key) {
		for (Node child = parent.getFirstChild(); child != null; child = child.getNextSibling()) {
			if (child instanceof Element && key.equals(((Element) child).getTagName())) {
				return child.getTextContent().trim();
			}
		}
		return parent.hasAttribute(key) ? parent.getAttribute(key) : null;
	}

	/** The integer value named by key, 0 when missing or not a number. */
	public static int getInt(Element parent, String key) {
		String value = getString(parent, key);
		if (value == null) {
			return 0;
		}
		try {
			return Integer.parseInt(value.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** The decimal value named by key, the default when missing or not a number. */
	public static double getDouble(Element parent, String key, double defaultValue) {
		String value = getString(parent, key);
		if (value == null || value.isEmpty()) {
			return defaultValue;
		}
		try {
			return Double.parseDouble(value.trim());
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}
}
