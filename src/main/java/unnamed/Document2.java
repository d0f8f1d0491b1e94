package unnamed;

import java.awt.geom.AffineTransform;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * A stored document of a binder: a file with the document's description (name, description, date, authors,
 * owner, access, binder, state, status, revision and number), kept in the program's document store.
 * <p>
 * A document also keeps what its canvas shows: the drawn elements, the selected one, the view and its
 * transform.
 */
public class Document2 {

	/** The documents the program knows, by file. */
	public static final class Store {
		private final Map<Path, Document2> documents = new LinkedHashMap<>();

		/** The known document of {@code file}, else the one stored in it, else {@code null}. */
		public synchronized Document2 find(final Path file) {
			final Path key = file.toAbsolutePath().normalize();
			Document2 document = this.documents.get(key);
			if (document == null && Files.isRegularFile(key)) {
				document = Document2.read(key);
				if (document != null) {
					this.documents.put(key, document);
				}
			}
			return document;
		}

		public synchronized void add(final Document2 document) {
			this.documents.put(document.getPath().toAbsolutePath().normalize(), document);
		}

		/** Stores the document's changes in its file and keeps it. */
		public synchronized void update(final Document2 document) {
			add(document);
			document.save();
		}

		public synchronized List<Document2> getDocuments() {
			return new ArrayList<>(this.documents.values());
		}
	}

	private static final Store store = new Store();
	private static long nextNumber = 1;

	// the canvas
	public AffineTransform transform = new AffineTransform();
	public List<Element> elements = new ArrayList<>();
	public Element selected;
	public ImagePanel view;
	public boolean active;
	private Object selectedNode;

	private final Path path;
	private final Properties properties = new Properties();
	private final Book book;
	private DocumentStatus status;

	protected Document2(final Path path, final Book book) {
		this.path = path;
		this.book = book;
	}

	public static Store getStore() {
		return store;
	}

	/** A new document to be stored in {@code file}, of {@code type}, for {@code book}. */
	public static Document2 create(final Path file, final DocumentType type, final Book book) {
		final Document2 document = new Document2(file, book);
		document.properties.setProperty("type", String.valueOf(type));
		synchronized (Document2.class) {
			document.properties.setProperty("number", String.valueOf(nextNumber++));
		}
		document.properties.setProperty("revision", "1");
		return document;
	}

	/** The stored document of {@code file} (of the kind {@code tag}), or {@code null}. */
	public static Document2 find(final Path file, final TagType tag) {
		final Document2 document = store.find(file);
		return document == null || tag == null || tag.name().equals(document.properties.getProperty("tag", tag.name()))
				? document : null;
	}

	static Document2 read(final Path file) {
		final Document2 document = new Document2(file, null);
		try (InputStream in = Files.newInputStream(file)) {
			document.properties.load(in);
		} catch (final IOException | IllegalArgumentException e) {
			Log.logger.warn(file + ": " + e.getMessage());
			return null;
		}
		return document;
	}

	/** Writes the description to the document's file; false when it could not be written. */
	public boolean save() {
		return AppDirectories.writeProperties(this.path, this.properties);
	}

	/** Deletes the document's file; false when there was none or it could not be deleted. */
	public boolean remove() {
		try {
			return Files.deleteIfExists(this.path);
		} catch (final IOException e) {
			return false;
		}
	}

	/** The document as a source request: its file, revision and date ({@code withDescription}: all values). */
	public ClipSource toClipSource(final boolean withDescription) {
		final Attributes2 attributes = new Attributes2();
		if (withDescription) {
			for (final String key : this.properties.stringPropertyNames()) {
				attributes.put(key, this.properties.getProperty(key));
			}
		}
		attributes.put(DocumentKey.PATH, this.path.toString());
		attributes.put(DocumentKey.FILE, this.path.getFileName().toString());
		attributes.put(DocumentKey.REVISION, getRevision());
		final ClipSource source = new ClipSource(getName(), 0, getNumber(), attributes);
		source.setDate(getDate(), false);
		return source;
	}

	// description

	public Path getPath() {
		return this.path;
	}

	public Book getBook() {
		return this.book;
	}

	public String getName() {
		return this.properties.getProperty("name", AppDirectories.removeExtension(this.path.getFileName().toString()));
	}

	public void setName(final String name) {
		this.properties.setProperty("name", name);
	}

	public String getDescription() {
		return this.properties.getProperty("description", "");
	}

	public void setDescription(final String description) {
		this.properties.setProperty("description", description);
	}

	public String getRevision() {
		return this.properties.getProperty("revision", "1");
	}

	public long getNumber() {
		return Long.parseLong(this.properties.getProperty("number", "0"));
	}

	public Date getDate() {
		final String value = this.properties.getProperty("date");
		return value == null ? null : new Date(Long.parseLong(value));
	}

	public void setDate(final Date date) {
		if (date == null) {
			this.properties.remove("date");
		} else {
			this.properties.setProperty("date", String.valueOf(date.getTime()));
		}
	}

	public void setCreatedBy(final String user) {
		this.properties.setProperty("createdBy", user);
	}

	public void setModifiedBy(final String user) {
		this.properties.setProperty("modifiedBy", user);
	}

	public void setOwner(final String owner) {
		this.properties.setProperty("owner", owner);
	}

	public void setAccess(final AccessCheck.Access access) {
		this.properties.setProperty("access", access.name());
	}

	public void setBinder(final String binder) {
		this.properties.setProperty("binder", binder);
	}

	public void setState(final ItemState state) {
		this.properties.setProperty("state", String.valueOf(state));
	}

	public DocumentStatus getStatus() {
		return this.status;
	}

	/** Sets the status ({@code null}: none); {@code keep}: it is written to the description too. */
	public void setStatus(final DocumentStatus status, final boolean keep) {
		this.status = status;
		if (keep) {
			if (status == null) {
				this.properties.remove("status");
			} else {
				this.properties.setProperty("status", status.toString());
			}
		}
	}

	// canvas

	/**
	 * Creates the canvas that shows the document's elements over {@code image} and makes it the document's
	 * view.
	 *
	 * @param emptyText text shown while there is no image
	 * @param toolTip   tool tip of the canvas, empty for none
	 */
	public ImagePanel createView(final java.awt.image.BufferedImage image, final String emptyText,
			final String toolTip) {
		this.view = new SelectableCanvas(this, image, emptyText, toolTip);
		return this.view;
	}

	/** Selects the element of {@code node}. */
	public void select(final Object node) {
		this.selectedNode = node;
	}

	public Object getSelectedNode() {
		return this.selectedNode;
	}

	public void clearSelection() {
		this.selected = null;
		this.selectedNode = null;
		this.active = false;
	}

	public void repaintAll() {
		if (this.view != null) {
			this.view.repaint();
		}
	}
}
