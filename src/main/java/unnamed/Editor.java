package unnamed;

import java.awt.Color;
import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.jogamp.vecmath.Point3d;

import model.ItemTransform;
import model.Matrix4;
import model.Point32;
import model.Vector3;

/**
 * Base of the objects of a book's scene (areas, surfaces, targets, media
 * projects ...): the record every object keeps (ids, names, dates, display
 * flags, comments, attached file, metadata), its named properties, its
 * points ({@link EditorItem}s, given in the object's local frame), and its
 * placement in the world. The shape itself (drawing, hit test, slicing) is
 * given by each kind of object.
 */
public abstract class Editor implements EditorBase, Selectable {

	/** whether objects may be edited in the program */
	public static boolean enabled = true;

	private static final Map<Integer, String> TYPE_NAMES = new ConcurrentHashMap<>();

	/** column names of the data lines written by {@link #writeDat} */
	static final List<String> DAT_COLUMNS = Collections.unmodifiableList(Arrays.asList("name", "x", "y", "z"));

	private long id;
	private int classId;
	private long groupId;
	private long sectionId;
	private long order;
	private int tag = -1;
	private String name = "";
	private String groupName;
	private String title;
	private String label;
	private String material;
	private Color color;
	private boolean itemEnabled = true;
	private int creatorId;
	private String creatorName;
	private Date creationDate = new Date();
	private Date lastModifiedDate;
	private String comments = "";
	private String hyperlink = "";
	private String attachedFile = "";
	private String specificData = "";
	private String siteNodePath = "";
	private String srcLocatorName = "";
	private boolean displayedIn3D = true;
	private boolean displayedInTopView = true;
	private boolean displayedInPovView = true;
	private boolean displayedByDefault = true;
	private boolean pickingContributor = true;
	private boolean commentEditingAllowed = true;
	private boolean editable = true;
	private boolean changed;
	private boolean active = true;
	private boolean valid = true;
	private int userDefinedCount;
	private Book book;
	private Options options;
	private MetadataTree metadata;
	protected final Map<String, Object> properties = new LinkedHashMap<>();
	private final List<EditorItem> items = new ArrayList<>();
	private final List<Edit> edits = new ArrayList<>();
	private final Placement model = new Placement();

	/** The placement of an object: its local frame in world coordinates. */
	public static class Placement {

		private final Matrix4 localToWorld = new Matrix4();

		Placement() {
			localToWorld.setIdentity();
		}

		/**
		 * @param inverse false for local to world, true for world to local
		 * @return a copy of the matrix, null if it can not be inverted
		 */
		public Matrix4 getLocalTransform(boolean inverse) {
			Matrix4 m = new Matrix4(localToWorld);
			if (inverse) {
				try {
					m.invert();
				} catch (RuntimeException e) {
					return null;
				}
			}
			return m;
		}

		/** Applies a matrix after the current placement. */
		public void transform(Matrix4 matrix) {
			Matrix4 m = new Matrix4(matrix);
			m.mul(localToWorld);
			localToWorld.set(m);
		}
	}

	/** What drawing an object gives: the node to add to the 3D scene. */
	public static class Shape {

		public final RenderNode sceneNode;

		public Shape(RenderNode sceneNode) {
			this.sceneNode = sceneNode;
		}
	}

	// ------------------------------------------------------------ kinds

	/** @return the registered name of a type code, else the code as text */
	public static String typeName(int typeCode) {
		String name = TYPE_NAMES.get(typeCode);
		return name != null ? name : String.valueOf(typeCode);
	}

	/** @return the group name used for the object at an index that has none */
	public static String defaultName(int index) {
		return String.format(Locale.ROOT, "group%03d", index + 1);
	}

	/** @return the type code of this kind of object */
	public abstract int getTypeCode();

	// ------------------------------------------------------------ shape

	/**
	 * Draws the object for a view. An object has no 3D node of its own
	 * unless its kind builds one: the shape it gives then holds no node.
	 */
	public Shape render(Filter filter, TreeNode owner) {
		return new Shape(null);
	}

	/** share of the size of the object within which a ray hits one of its points */
	static final double PICK_TOLERANCE = 0.01;

	/**
	 * Hit test of a ray with the active points: the ray hits the object when it
	 * passes one of them closer than {@link #PICK_TOLERANCE} of the object's
	 * size (at least 1 mm), in front of the ray origin.
	 *
	 * @param origin ray origin in world coordinates
	 * @param direction ray direction
	 * @return the hit (with this object as item), null if none
	 */
	public HitResult intersect(Point32 origin, Vector3 direction) {
		List<Point3d> points = worldPoints();
		if (points.isEmpty() || direction.length() == 0) {
			return null;
		}
		Transform bounds = getBounds();
		double tolerance = Math.max(1e-3, PICK_TOLERANCE * bounds.extent());
		Vector3 d = new Vector3(direction);
		d.normalize();
		for (Point3d p : points) {
			Vector3 toPoint = new Vector3(p.x - origin.x, p.y - origin.y, p.z - origin.z);
			double along = toPoint.dot(d);
			if (along < 0) {
				continue;
			}
			double off2 = toPoint.lengthSquared() - along * along;
			if (off2 <= tolerance * tolerance) {
				HitResult hit = new HitResult();
				hit.item = this;
				return hit;
			}
		}
		return null;
	}

	/**
	 * Cuts the object into contours around obstacles. Only kinds of objects
	 * that can be cut give contours.
	 *
	 * @return the contours, null if the object gives none
	 */
	public ContourSetHolder getTarget(List<Obstacle> obstacles, List<Constraint> constraints, boolean closed,
			int count) {
		return null;
	}

	/**
	 * Takes changed values into account. Plain objects derive their bounds
	 * from their points when asked, so they only count as changed.
	 */
	public void update() {
		setChanged(true);
	}

	/** @return the placement of the object */
	public Placement getModel() {
		return model;
	}

	/** @return the bounds of the active points in local coordinates */
	public Transform getTransform() {
		Transform bounds = new Transform();
		for (EditorItem item : items) {
			if (item.isActive()) {
				bounds.include(new Point3d(item.getX(), item.getY(), item.getZ()));
			}
		}
		return bounds;
	}

	/** @return the bounds of the active points in world coordinates */
	public Transform getBounds() {
		Transform bounds = new Transform();
		for (Point3d p : worldPoints()) {
			bounds.include(p);
		}
		return bounds;
	}

	/** @return the distance of a world point to the nearest active point, infinite without points */
	public double distanceTo(double x, double y, double z) {
		Point3d target = new Point3d(x, y, z);
		double best = Double.POSITIVE_INFINITY;
		for (Point3d p : worldPoints()) {
			best = Math.min(best, p.distance(target));
		}
		return best;
	}

	private List<Point3d> worldPoints() {
		Matrix4 m = model.getLocalTransform(false);
		List<Point3d> points = new ArrayList<>();
		for (EditorItem item : items) {
			if (item.isActive()) {
				Point3d p = new Point3d(item.getX(), item.getY(), item.getZ());
				m.transform(p);
				points.add(p);
			}
		}
		return points;
	}

	/** Moves the object by an import transform. */
	public void applyTransform(ItemTransform transform) {
		model.transform(transform);
		changed = true;
	}

	// ------------------------------------------------------------ loading

	/** @return whether the object read from a source can be used: it has a name and was not marked invalid */
	public boolean isValid() {
		return valid && name != null && !name.isEmpty();
	}

	public void setValid(boolean valid) {
		this.valid = valid;
	}

	/** Ends the loading or building of the object: its state counts as saved. */
	public void finish() {
		changed = false;
		if (lastModifiedDate == null) {
			lastModifiedDate = creationDate;
		}
	}

	public long getSectionId() {
		return sectionId;
	}

	public void setSectionId(long sectionId) {
		this.sectionId = sectionId;
	}

	/** @return the position of the object in its section */
	public long getOrder() {
		return order;
	}

	public void setOrder(long order) {
		this.order = order;
	}

	// ------------------------------------------------------------ properties and display

	/**
	 * Sets a named property.
	 *
	 * @param notify true to mark the object as changed
	 */
	public void setProperty(String key, Object value, boolean notify) {
		properties.put(key, value);
		if (notify) {
			setChanged(true);
		}
	}

	public Object getProperty(String key) {
		return properties.get(key);
	}

	/** @param notify true to mark the object as changed */
	public void setTitle(String title, boolean notify) {
		this.title = title;
		if (notify) {
			setChanged(true);
		}
	}

	public String getTitle() {
		return title;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getLabel() {
		return label;
	}

	/** @param notify true to mark the object as changed */
	public void setMaterial(String material, boolean notify) {
		this.material = material;
		if (notify) {
			setChanged(true);
		}
	}

	public String getMaterial() {
		return material;
	}

	/**
	 * @param notify true to mark the object as changed
	 * @param toItems true to take the colour as default of the parts too (kept with the object)
	 */
	public void setColor(Color color, boolean notify, boolean toItems) {
		this.color = color;
		if (toItems) {
			properties.put("color", color);
		}
		if (notify) {
			setChanged(true);
		}
	}

	public Color getColor() {
		return color;
	}

	/** Shows or hides the object in the views. */
	public void setEnabled(boolean enabled) {
		this.itemEnabled = enabled;
	}

	public boolean isEnabled() {
		return itemEnabled;
	}

	/** @return the tool tag of the object, -1 if none */
	public int getTag() {
		return tag;
	}

	public void setTag(int tag) {
		this.tag = tag;
	}

	public Book getBook() {
		return book;
	}

	public void setBook(Book book) {
		this.book = book;
	}

	public List<Edit> getEdits() {
		return Collections.unmodifiableList(edits);
	}

	// ------------------------------------------------------------ record

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public int getClassId() {
		return classId;
	}

	public long getGroupId() {
		return groupId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/** @return the group the object is exported with: its group name, else its name */
	public String getGroupName() {
		return groupName != null && !groupName.isEmpty() ? groupName : name;
	}

	public int getCreatorId() {
		return creatorId;
	}

	public String getCreatorName() {
		return creatorName;
	}

	public Date getCreationDate() {
		return creationDate;
	}

	/** @return the date of the last change, null if never changed */
	public Date getLastModifiedDate() {
		return lastModifiedDate;
	}

	public String getComments() {
		return comments;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}

	public String getHyperlink() {
		return hyperlink;
	}

	/** @return the attached file, relative to the project folder, empty if none */
	public String getAttachedFile() {
		return attachedFile;
	}

	public String getSpecificData() {
		return specificData;
	}

	public String getSiteNodePath() {
		return siteNodePath;
	}

	public String getSrcLocatorName() {
		return srcLocatorName;
	}

	public boolean isDisplayedIn3D() {
		return displayedIn3D;
	}

	public boolean isDisplayedInTopView() {
		return displayedInTopView;
	}

	public boolean isDisplayedInPovView() {
		return displayedInPovView;
	}

	public boolean isDisplayedByDefault() {
		return displayedByDefault;
	}

	/** Sets where the object is shown: 3D view, top view, point-of-view view, shown by default. */
	public void setDisplay(boolean in3D, boolean inTopView, boolean inPovView, boolean byDefault) {
		this.displayedIn3D = in3D;
		this.displayedInTopView = inTopView;
		this.displayedInPovView = inPovView;
		this.displayedByDefault = byDefault;
	}

	public boolean isPickingContributor() {
		return pickingContributor;
	}

	public boolean isCommentEditingAllowed() {
		return commentEditingAllowed;
	}

	/** @return the metadata of the object, an empty tree if none was set */
	public MetadataTree getMetadata() {
		if (metadata == null) {
			metadata = new MetadataTree();
		}
		return metadata;
	}

	public void setMetadata(MetadataTree metadata) {
		this.metadata = metadata;
	}

	/**
	 * Marks the object as changed or saved; a change also sets the date of
	 * the last change.
	 */
	public void setChanged(boolean changed) {
		this.changed = changed;
		if (changed) {
			lastModifiedDate = new Date();
		}
	}

	// ------------------------------------------------------------ points

	/** @return whether the user may add, change and delete points */
	public boolean isEditable() {
		return editable && enabled;
	}

	public void setEditable(boolean editable) {
		this.editable = editable;
	}

	public List<EditorItem> getItems() {
		return Collections.unmodifiableList(items);
	}

	public int getItemCount() {
		return items.size();
	}

	public EditorItem getItem(int index) {
		return items.get(index);
	}

	public void setItem(int index, EditorItem item) {
		items.set(index, item);
	}

	/** Adds a point at the end. */
	public void addItem(EditorItem item) {
		items.add(item);
	}

	/**
	 * @param row index of a point
	 * @return {@link EditMode#ENABLED} for a point the user added (and may
	 *         delete) while the object is editable, else {@link EditMode#READ_ONLY}
	 */
	public EditMode getEditMode(int row) {
		if (row < 0 || row >= items.size() || !isEditable()) {
			return EditMode.READ_ONLY;
		}
		return items.get(row).isUserDefined() ? EditMode.ENABLED : EditMode.READ_ONLY;
	}

	public Options getOptions() {
		return options;
	}

	public void setOptions(Options options) {
		this.options = options;
	}

	/**
	 * Takes the points as edited in a table: the object keeps exactly these
	 * points, in this order.
	 *
	 * @param edited the edited points
	 * @param notify true to mark the object as changed
	 */
	public void applyModelData(List<EditorItem> edited, boolean notify) {
		items.clear();
		items.addAll(edited);
		if (notify) {
			setChanged(true);
		}
	}

	public void setUserDefinedCount(int userDefinedCount) {
		this.userDefinedCount = userDefinedCount;
	}

	/** Takes over the active state of the point last saved from the table. */
	public void updateActive(boolean active) {
		this.active = active;
	}

	public boolean isActive() {
		return active;
	}

	// ------------------------------------------------------------ output

	/** @return whether {@link #writeDat} writes anything: the object has active points */
	public boolean hasDatOutput() {
		for (EditorItem item : items) {
			if (item.isActive()) {
				return true;
			}
		}
		return false;
	}

	/** @return whether {@link #writeOther} writes anything: the object has properties */
	public boolean hasOtherOutput() {
		return !properties.isEmpty();
	}

	/** @return the column names of the data lines */
	public List<String> getLines() {
		return DAT_COLUMNS;
	}

	/** Writes one tab separated line per active point: name, x, y, z. */
	public void writeDat(BufferedWriter writer) throws IOException {
		for (EditorItem item : items) {
			if (item.isActive()) {
				writer.write(String.join("\t", item.getName(), format(item.getX()), format(item.getY()),
						format(item.getZ())));
				writer.write("\n");
			}
		}
	}

	/** Writes one tab separated line per property: object name, key, value. */
	public void writeOther(BufferedWriter writer) throws IOException {
		for (Map.Entry<String, Object> entry : properties.entrySet()) {
			writer.write(String.join("\t", name, entry.getKey(), String.valueOf(entry.getValue())));
			writer.write("\n");
		}
	}

	/**
	 * Writes one row per active point in world coordinates, moved by the
	 * project matrix: object name, point name, x, y, z.
	 *
	 * @param projectMatrix project transform, null for none
	 */
	public void writeCsv(CsvWriter writer, Matrix4 projectMatrix) throws IOException {
		Matrix4 m = model.getLocalTransform(false);
		if (projectMatrix != null) {
			Matrix4 p = new Matrix4(projectMatrix);
			p.mul(m);
			m = p;
		}
		for (EditorItem item : items) {
			if (item.isActive()) {
				Point3d p = new Point3d(item.getX(), item.getY(), item.getZ());
				m.transform(p);
				writer.writeRow(name, item.getName(), format(p.x), format(p.y), format(p.z));
			}
		}
	}

	static String format(double value) {
		return String.format(Locale.ROOT, "%.3f", value);
	}

	/**
	 * Adds where the attached file goes when a project is exported: from the
	 * folder of the source to the target folder.
	 *
	 * @param result source path to target path
	 * @param source the source project file or folder
	 * @param target the target folder
	 * @param workDir folder for temporary copies (not used by plain objects)
	 * @param verify true to add the file only if it exists
	 */
	public void addMappings(Map<Path, Path> result, File source, Path target, Path workDir, boolean verify) {
		if (attachedFile == null || attachedFile.isEmpty()) {
			return;
		}
		File base = source.isDirectory() ? source : source.getAbsoluteFile().getParentFile();
		Path from = base.toPath().resolve(attachedFile);
		if (verify && !Files.isRegularFile(from)) {
			return;
		}
		result.put(from, target.resolve(attachedFile));
	}

	@Override
	public String toString() {
		return name;
	}
}
