package unnamed;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import model.Matrix4;
import model.Point32;

/**
 * A record read by an import (one row of a record file): name, description, type, link, location and free
 * properties, with its creation/modification dates and the source it is placed in.
 * <p>
 * Setters take a {@code notify} flag: when set, registered listeners are told of the change (property
 * name = the field name, or the key of a free property). Setting a value also marks the record modified
 * unless told otherwise.
 */
public class ImportRecord2 {

	private final String id = UUID.randomUUID().toString();
	private final Application2 application;
	private final Book book;
	private final PropertyChangeSupport changes = new PropertyChangeSupport(this);
	private final Map<String, String> properties = new LinkedHashMap<>();
	private String name;
	private String description;
	private String type;
	private UriType link;
	private Point32 location;
	private Date created;
	private Date modified;
	private ClipSource parent;
	private Document3 document;

	/** A record not bound to a book. */
	public ImportRecord2() {
		this(null, null);
	}

	/** A record of {@code book}, whose locations are in the book's coordinates. */
	public ImportRecord2(Application2 application, Book book) {
		this.application = application;
		this.book = book;
	}

	public String getId() {
		return id;
	}

	public Application2 getApplication() {
		return application;
	}

	public Book getBook() {
		return book;
	}

	public void addPropertyChangeListener(PropertyChangeListener listener) {
		changes.addPropertyChangeListener(listener);
	}

	private void changed(String property, Object oldValue, Object newValue, boolean notify) {
		if (notify) changes.firePropertyChange(property, oldValue, newValue);
	}

	public Date getCreated() {
		return created;
	}

	public void setCreated(Date created) {
		this.created = created;
	}

	public Date getModified() {
		return modified;
	}

	public void setModified(Date modified) {
		this.modified = modified;
	}

	private void touch() {
		modified = new Date();
	}

	public String getName() {
		return name;
	}

	public void setName(String name, boolean notify) {
		String old = this.name;
		this.name = name;
		touch();
		changed("name", old, name, notify);
	}

	public String getDescription() {
		return description;
	}

	/** Sets the description; {@code keepModified}: the modification date is left as it is. */
	public void setDescription(String description, boolean notify, boolean keepModified) {
		String old = this.description;
		this.description = description;
		if (!keepModified) touch();
		changed("description", old, description, notify);
	}

	public String getType() {
		return type;
	}

	/** Sets the type; {@code keepModified}: the modification date is left as it is. */
	public void setType(String type, boolean notify, boolean keepModified) {
		String old = this.type;
		this.type = type;
		if (!keepModified) touch();
		changed("type", old, type, notify);
	}

	public UriType getLink() {
		return link;
	}

	public void setLink(UriType link, boolean notify) {
		UriType old = this.link;
		this.link = link;
		touch();
		changed("link", old, link, notify);
	}

	public Point32 getLocation() {
		return location;
	}

	/** Sets the location, first transformed by {@code transform} when one is given. */
	public void setLocation(Point32 location, Matrix4 transform, boolean notify) {
		Point32 old = this.location;
		Point32 point = location == null ? null : new Point32(location);
		if (point != null && transform != null) transform.transform(point);
		this.location = point;
		touch();
		changed("location", old, point, notify);
	}

	public Object getProperty(String key) {
		return properties.get(key);
	}

	public Map<String, String> getProperties() {
		return Collections.unmodifiableMap(properties);
	}

	public void setProperty(String key, String value, boolean notify) {
		String old = properties.put(key, value);
		touch();
		changed(key, old, value, notify);
	}

	public void removeProperty(String key, boolean notify) {
		String old = properties.remove(key);
		if (old != null) {
			touch();
			changed(key, old, null, notify);
		}
	}

	public ClipSource getParent() {
		return parent;
	}

	public Document3 getDocument() {
		return document != null ? document : parent != null ? parent.getDocument() : null;
	}

	/** Places the record in a source, shown in {@code document} (null: the source's document). */
	public void setParent(ClipSource parent, Document3 document) {
		ClipSource old = this.parent;
		this.parent = parent;
		this.document = document;
		changed("parent", old, parent, true);
	}

	@Override
	public String toString() {
		return name;
	}
}
