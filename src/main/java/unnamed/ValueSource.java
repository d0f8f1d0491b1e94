package unnamed;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.EnumMap;
import java.util.Map;
import java.util.Objects;

/**
 * The value tree of a book: a root source (branch) with one sub-source per {@link TagType} made on demand,
 * the source currently chosen, and the document view that shows the tree.
 */
public class ValueSource {

	/** Name of the property told to listeners when the chosen source changes. */
	public static final String CLIP_PROPERTY = "clip";

	private final int id;
	private final String name;
	private final ClipSource root;
	private final Map<TagType, ClipSource> branches = new EnumMap<>(TagType.class);
	private final PropertyChangeSupport changes = new PropertyChangeSupport(this);
	private ClipSource clip;
	private DocumentView documentView;

	public ValueSource(int id, String name, ClipSource root) {
		this.id = id;
		this.name = name;
		this.root = Objects.requireNonNull(root);
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public ClipSource getRootBranch() {
		return root;
	}

	/** The source holding the documents of the tree (its root). */
	public ClipSource getDocument() {
		return root;
	}

	/** The branch of the tag, made below the root the first time it is asked for. */
	public synchronized ClipSource getBranch(TagType tag) {
		return branches.computeIfAbsent(tag, t -> createSource(t.getName(), t.getType(), 0L, null));
	}

	/** A new source below the root. */
	public ClipSource createSource(String name, int type, long id, Attributes2 attributes) {
		ClipSource source = new ClipSource(name, type, id, attributes);
		root.addClip(source);
		return source;
	}

	/** The chosen source; when none is chosen, the root if {@code orRoot}, else null. */
	public ClipSource getClip(boolean orRoot) {
		return clip != null || !orRoot ? clip : root;
	}

	/** Chooses a source (null: none); with {@code notify} the listeners are told. */
	public void setClip(ClipSource clip, boolean notify) {
		ClipSource old = this.clip;
		this.clip = clip;
		if (notify) changes.firePropertyChange(CLIP_PROPERTY, old, clip);
	}

	public void addPropertyChangeListener(PropertyChangeListener listener) {
		changes.addPropertyChangeListener(listener);
	}

	/** The view of the source tree; made over the root the first time it is asked for. */
	public synchronized DocumentView getDocumentView() {
		if (documentView == null) {
			documentView = DocumentView.of(root);
		}
		return documentView;
	}
}
