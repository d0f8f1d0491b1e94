package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.jogamp.vecmath.Point3d;

import model.Matrix4;
import model.Point32;
import model.Vector3;

/**
 * Common part of the fitted targets of a book ({@link AreaTarget}, {@link PlanetTarget}): their defining points
 * (kept as the object's items, in its local frame), the layer they were added to, the flags they were added with,
 * and the change notices to the book.
 */
public abstract class TargetBase extends Editor {
	private final Object owner;
	private ClipSource document;
	private Document3.Node layer;
	private boolean dirty;
	private boolean flagA = true;
	private boolean flagB;
	private boolean flagC;

	protected TargetBase(Object owner, Book book) {
		this.owner = owner;
		setBook(book);
	}

	public Object getOwner() {
		return owner;
	}

	// ------------------------------------------------------------ points

	public int getPointCount() {
		return getItemCount();
	}

	/**
	 * @param local true for the object's own frame, false for world coordinates
	 */
	public Point32 getPoint(int index, boolean local) {
		EditorItem item = getItem(index);
		Point32 p = new Point32(item.getX(), item.getY(), item.getZ());
		if (!local) {
			Matrix4 m = getModel().getLocalTransform(false);
			m.transform(p);
		}
		return p;
	}

	/** The defining points (world or local coordinates). */
	protected List<Point32> pointList(boolean local) {
		List<Point32> points = new ArrayList<>();
		for (int i = 0; i < getPointCount(); i++) {
			points.add(getPoint(i, local));
		}
		return points;
	}

	/** Sets a defining point given in world coordinates; a new point is added at the end. */
	public void setPoint(int index, Point3d world) {
		Point3d p = new Point3d(world);
		Matrix4 toLocal = getModel().getLocalTransform(true);
		if (toLocal != null) {
			toLocal.transform(p);
		}
		EditorItem item;
		if (index < getItemCount()) {
			item = getItem(index);
		} else {
			item = new EditorItem(ItemType.PREDEFINED);
			item.setName(String.valueOf(index));
			addItem(item);
		}
		item.setPosition(p.x, p.y, p.z);
		dirty = true;
	}

	/** Replaces all defining points (world coordinates). */
	protected void setPoints(List<? extends Point3d> points) {
		applyModelData(new ArrayList<>(), false);
		for (int i = 0; i < points.size(); i++) {
			setPoint(i, points.get(i));
		}
	}

	/** Unit vector from the first to the second point (world or local), zero when they coincide. */
	protected static Vector3 direction(Point3d from, Point3d to) {
		return VectorOps.direction(from, to);
	}

	// ------------------------------------------------------------ state

	public void setName(String name, boolean notify) {
		setName(name);
		if (notify) {
			notifyChange(ChangeKind.NAME_MODIFIED, false);
		}
	}

	public boolean isDirty() {
		return dirty;
	}

	public void setDirty(boolean dirty) {
		this.dirty = dirty;
	}

	/** Recomputes the derived values after the defining points changed. */
	public void refresh() {
		rebuild();
		dirty = true;
	}

	/** Recomputes the shape from the defining values. */
	public abstract void rebuild();

	/** Tells the book's listeners that this target changed. */
	public void notifyChange(ChangeKind kind, boolean local) {
		Book book = getBook();
		if (book != null && book.getListener() != null) {
			book.getListener().notifyChange(kind, document, local, this);
		}
	}

	public ClipSource getDocument() {
		return document;
	}

	public void setDocument(ClipSource document) {
		this.document = document;
	}

	public Document3.Node getLayer() {
		return layer;
	}

	/**
	 * Puts the target on a layer: it takes the layer's colour and is shown in the views chosen.
	 *
	 * @param prefix text put before the name
	 */
	public void addTo(Document3.Node node, String prefix, boolean in3D, boolean inTopView, boolean inPovView,
			boolean byDefault) {
		this.layer = node;
		if (prefix != null && !prefix.isEmpty()) {
			setName(prefix + getName());
		}
		if (node != null && node.getColor() != null) {
			setColor(node.getColor(), false, false);
		}
		setDisplay(in3D, inTopView, inPovView, byDefault && (node == null || node.isVisible()));
	}

	public void setFlags(SliceFlags flags) {
		flagA = flags.show;
		flagB = flags.orient;
		flagC = flags.lock;
		setEditable(!flags.lock);
	}

	public boolean getFlagA() {
		return flagA;
	}

	public boolean getFlagB() {
		return flagB;
	}

	public boolean getFlagC() {
		return flagC;
	}
}
