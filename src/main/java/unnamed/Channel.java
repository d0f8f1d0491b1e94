package unnamed;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * A set of records of a scan file, described by an element of its XML section: the physical offset
 * of its binary section ({@code fileOffset}), the number of records ({@code recordCount}) and the
 * prototype of one record, whose child elements are the fields (read by {@link ValueNode}).
 */
public class Channel {

	/** Name of the prototype element. */
	static final String PROTOTYPE = "prototype";

	/** The file the records belong to. */
	final AudioFile file;
	/** The name of the record set. */
	public String name;
	/** The names of the fields, in record order. */
	public final List<String> names = new ArrayList<>();
	/** The fields, in record order. */
	final List<ValueNode> fields = new ArrayList<>();
	/** Number of records. */
	public long recordCount;
	/** Physical offset of the binary section of the records. */
	public long fileOffset;

	/**
	 * @param file the file
	 * @param element the element that describes the records
	 * @throws IOException when a count or offset is not a number
	 */
	public Channel(final AudioFile file, final Element element) throws IOException {
		this.file = file;
		this.name = element.getNodeName();
		try {
			if (element.hasAttribute("recordCount")) {
				recordCount = Long.parseLong(element.getAttribute("recordCount").trim());
			}
			if (element.hasAttribute("fileOffset")) {
				fileOffset = Long.parseLong(element.getAttribute("fileOffset").trim());
			}
		} catch (final NumberFormatException ex) {
			throw new IOException("bad record set " + name + ": " + ex.getMessage(), ex);
		}
		final Element prototype = child(element, PROTOTYPE);
		if (prototype != null) {
			final NodeList list = prototype.getChildNodes();
			for (int i = 0; i < list.getLength(); i++) {
				final Node node = list.item(i);
				if (node instanceof Element) {
					names.add(node.getNodeName());
					fields.add(new ValueNode((Element) node));
				}
			}
		}
	}

	/** The number of fields of a record. */
	public int nameCount() {
		return names.size();
	}

	/** The first direct child element with the tag, null when none. */
	static Element child(final Element parent, final String tag) {
		if (parent == null) {
			return null;
		}
		final NodeList list = parent.getChildNodes();
		for (int i = 0; i < list.getLength(); i++) {
			final Node node = list.item(i);
			if (node instanceof Element && node.getNodeName().equals(tag)) {
				return (Element) node;
			}
		}
		return null;
	}

	/** The number in the text of a child element, or the default when there is none. */
	static double number(final Element parent, final String tag, final double defaultValue) {
		final Element e = child(parent, tag);
		if (e == null) {
			return defaultValue;
		}
		try {
			return Double.parseDouble(e.getTextContent().trim());
		} catch (final NumberFormatException ex) {
			return defaultValue;
		}
	}

	@Override
	public String toString() {
		return name + " (" + recordCount + " records)";
	}
}
