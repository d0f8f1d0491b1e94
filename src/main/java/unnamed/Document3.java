package unnamed;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import model.Vector3;

/**
 * A document (layer or section) of a book: a named node of a tree of documents, with the data source
 * that holds its items, its display colour, its axes, and the notifier of its changes.
 */
public class Document3 {

	/** The display node of a document. */
	public static final class Node {
		private Color color;
		private boolean visible = true;

		public Color getColor() {
			return this.color;
		}

		public void setColor(final Color color) {
			this.color = color;
		}

		public boolean isVisible() {
			return this.visible;
		}

		public void setVisible(final boolean visible) {
			this.visible = visible;
		}
	}

	/** The table of result rows shown for the document. */
	public static final class Table {
		private final List<Object> items = new ArrayList<>();

		public synchronized void setItems(final List<?> items) {
			this.items.clear();
			this.items.addAll(items);
		}

		public synchronized List<Object> getItems() {
			return new ArrayList<>(this.items);
		}
	}

	/** What the document stores besides its items. */
	public static final class Store {
		private final Table table = new Table();

		public Table getTable() {
			return this.table;
		}
	}

	/** Ids of the sources made for section documents. */
	private static final java.util.concurrent.atomic.AtomicLong SOURCE_IDS = new java.util.concurrent.atomic.AtomicLong();

	private final Book book;
	private final String name;
	private final String label;
	private final Document3 parent;
	private final List<Document3> children = new ArrayList<>();
	private final Attributes2 attributes;
	private final ChangeNotifier notifier = new ChangeNotifier(this);
	private final Node node = new Node();
	private final Store store = new Store();
	private ClipSource source;
	private Values axes;
	private Object transformTarget;
	private Object transformMode;
	private Object transformSettings;
	private final Vector3 translation = new Vector3();

	protected Document3(final Book book, final String name, final String label, final Document3 parent,
			final Attributes2 attributes) {
		this.book = book != null ? book : parent != null ? parent.book : null;
		this.name = name;
		this.label = label;
		this.parent = parent;
		this.attributes = attributes != null ? attributes : new Attributes2();
		if (parent != null) {
			parent.children.add(this);
		}
		// a layer takes the axes of its parent; a root document the global frame
		this.axes = parent != null ? parent.axes : new Values();
	}

	/**
	 * A document for a section read from an archive.
	 *
	 * @param source     the data source of the section
	 * @param attributes the section's attributes, or {@code null}
	 * @param app        the application
	 * @param name       the section's name
	 * @param label      the section's label
	 * @param color      the colour it is shown in
	 * @param parent     the document it goes below, or {@code null}
	 * @param upgrade    the section comes from an older archive: its attributes are taken over as they are
	 * @param additional the section is added to an existing document: it is shown at once
	 */
	public static Document3 create(final ClipSource source, final Attributes2 attributes, final Application2 app,
			final String name, final String label, final Color color, final Document3 parent, final boolean upgrade,
			final boolean additional) {
		final Attributes2 own = attributes == null ? new Attributes2()
				: upgrade ? attributes : new Attributes2(attributes);
		final Document3 document = new Document3(null, name, label, parent, own);
		document.source = source != null ? source : newSource(name, document);
		document.node.setColor(color);
		document.node.setVisible(additional || parent == null || parent.node.isVisible());
		if (parent != null) {
			parent.notifier.fire(ChangeKind.STRUCTURE_MODIFIED, parent, false, null);
		}
		return document;
	}

	/** A source of its own for a section document without one: named after it, below its parent's source. */
	private static ClipSource newSource(final String name, final Document3 document) {
		final ClipSource created = new ClipSource(name, 0, SOURCE_IDS.incrementAndGet(), null);
		created.setDocument(document);
		if (document.parent != null && document.parent.source != null) {
			document.parent.source.addClip(created);
		}
		return created;
	}

	/** A layer of {@code book}. */
	static Document3 createLayer(final Book book, final String name, final Document3 parent) {
		final Document3 document = new Document3(book, name, name, parent, null);
		book.getListener().notifyChange(ChangeKind.STRUCTURE_MODIFIED, document, false);
		return document;
	}

	/** Tells the documents of {@code items} (documents, or items of a document) that their shapes changed. */
	public static void refresh(final Object target, final List<?> items, final boolean local) {
		boolean ofTarget = false;
		for (final Object item : items) {
			if (item instanceof Document3 document) {
				document.notifier.fire(ChangeKind.RECALCULATE_SHAPE, document, local, null);
			} else {
				ofTarget = true;
			}
		}
		if (ofTarget && target instanceof Document3 document) {
			document.notifier.fire(ChangeKind.RECALCULATE_SHAPE, document, local, null);
		}
	}

	// tree

	public String getName() {
		return this.name;
	}

	public String getLabel() {
		return this.label;
	}

	public Document3 getParent() {
		return this.parent;
	}

	public List<Document3> getChildren() {
		return Collections.unmodifiableList(this.children);
	}

	public Book getBook() {
		return this.book;
	}

	public ClipSource getSource() {
		return this.source;
	}

	public Attributes2 getAttributes() {
		return this.attributes;
	}

	/**
	 * The document at the name path {@code names} below this one.
	 *
	 * @param names      the names, from this document's child down
	 * @param ignoreCase names match regardless of case
	 * @param anyDepth   the first name may also match deeper down the tree
	 * @param byLabel    a name may also match a document's label
	 * @param trim       blanks around the names are ignored
	 * @return the document, or {@code null}
	 */
	public Document3 find(final String[] names, final boolean ignoreCase, final boolean anyDepth, final boolean byLabel,
			final boolean trim) {
		if (names.length == 0) {
			return this;
		}
		final String wanted = trim ? names[0].trim() : names[0];
		final String[] rest = java.util.Arrays.copyOfRange(names, 1, names.length);
		for (final Document3 child : this.children) {
			if (matches(child.name, wanted, ignoreCase, trim) || byLabel && matches(child.label, wanted, ignoreCase, trim)) {
				final Document3 found = child.find(rest, ignoreCase, false, byLabel, trim);
				if (found != null) {
					return found;
				}
			}
		}
		if (anyDepth) {
			for (final Document3 child : this.children) {
				final Document3 found = child.find(names, ignoreCase, true, byLabel, trim);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private static boolean matches(final String value, final String wanted, final boolean ignoreCase, final boolean trim) {
		if (value == null) {
			return false;
		}
		final String v = trim ? value.trim() : value;
		return ignoreCase ? v.equalsIgnoreCase(wanted) : v.equals(wanted);
	}

	// display

	public Node getNode() {
		return this.node;
	}

	public Store getStore() {
		return this.store;
	}

	public ChangeNotifier getEvents() {
		return this.notifier;
	}

	public ChangeNotifier getNotifier() {
		return this.notifier;
	}

	// transforms

	public Values getAxes() {
		return this.axes;
	}

	public void setAxes(final Values axes) {
		this.axes = axes;
	}

	/** Starts a transform of {@code target} in {@code mode}, with the session's settings. */
	public void prepareTransform(final Object target, final Object mode, final Object settings) {
		this.transformTarget = target;
		this.transformMode = mode;
		this.transformSettings = settings;
	}

	/** Moves the document's selected items by {@code length} along {@code axis}. */
	public void applyTransform(final Object target, final Vector3 axis, final double length, final Object selection) {
		if (target != this.transformTarget) {
			prepareTransform(target, this.transformMode, this.transformSettings);
		}
		final Vector3 step = new Vector3(axis);
		step.scale(length);
		this.translation.add(step);
		this.notifier.fire(ChangeKind.MATRIX_MODIFIED, this, false, null);
	}

	/** The translation applied by {@link #applyTransform} so far. */
	public Vector3 getTranslation() {
		return new Vector3(this.translation);
	}
}
