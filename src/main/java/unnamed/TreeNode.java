package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Stream;

import javafx.util.Pair;
import model.Orientation;
import model.Point32;
import model.Point33;

/**
 * A part of the scene tree (a planar polygon, a surface, ...): an {@link Editor} with its kind and category,
 * texts, flags and states, lock/selection/edit state, and the results of the rule checks run on it (labels,
 * statuses, paths and measures per rule key) that the detail panel shows. Changes are told to the
 * {@link PanelListener}s of the node.
 * <p>
 * The kinds of parts override the hooks below (set-up, reading of their properties, geometry update,
 * notes, content values, data input); the base versions handle what every part has.
 */
public abstract class TreeNode extends Editor {

	/** Flag: the node may be handled by the actions of the views. */
	public static final byte FLAG_ACTIONS = 2;

	/** Keys of the base properties and notes. */
	public static final String NAME_KEY = "name";
	public static final String LABEL_KEY = "label";
	public static final String KIND_KEY = "kind";
	public static final String TYPE_KEY = "type";
	public static final String CATEGORY_KEY = "category";
	public static final String DESCRIPTION_KEY = "description";
	/** Property holding the corner points as text: {@code x y z} triples separated by {@code ';'}. */
	public static final String CORNERS_KEY = "corners";

	/** Labels a user may give a part (plugins may set them). */
	public static String[] partNames = new String[0];

	/** Keys and values of the rows of the part tables (from the settings), and the key used by default. */
	public static String[] rowKeys = new String[0];
	public static String[] rowValues = new String[0];
	public static String defaultRowKey;

	/** The properties of a node as seen by scripts. */
	public final class Properties {
		public Object getAttribute(String key) {
			return TreeNode.this.getProperty(key);
		}

		public String getAttributeText(String key) {
			return TreeNode.this.getAttribute(key);
		}
	}

	// geometry shared by the kinds of parts
	protected double width;
	protected double height;
	protected double depth;
	protected double thickness;
	protected double margin;
	protected boolean closed;
	protected boolean hasPoints;
	protected List<Point33> points;
	protected List<String> labels = new ArrayList<>();
	protected Attributes2 savedState;
	protected Attributes2 baseState;
	/** Frame of the part in world coordinates. */
	protected Values basis;
	/** Frame of the part relative to its domain. */
	protected Values localValues;

	protected Application2 application;
	protected final ChangeNotifier notifier = new ChangeNotifier(this);

	protected String description = "";
	protected String subtitle = "";
	protected String noteText = "";
	protected String type = "";
	protected String kind = "";
	protected String category = "";
	protected String detail = "";
	protected int status = -1;
	protected byte flags;
	protected byte states;
	protected boolean locked;
	protected boolean selected;
	protected boolean editing;
	protected boolean placed;
	protected boolean doubleSided;
	protected boolean exportable = true;
	protected boolean toolbarVisible = true;
	protected boolean activated;
	protected boolean dirty;
	protected Date modified;
	protected int shapeCount;
	protected Orientation normal;

	// results of the rule checks, by rule key
	private final Map<String, String> ruleLabels = new HashMap<>();
	private final Map<String, Integer> ruleStatuses = new HashMap<>();
	private final Map<String, String> rulePaths = new HashMap<>();
	private final Map<String, Integer> counts = new HashMap<>();
	private final Map<Integer, Integer> modeStates = new HashMap<>();
	private final Set<Integer> shownModes = new HashSet<>();
	private double objectiveValue;
	private double valueText;
	private String pointText = "";
	private String subtitleText = "";

	protected TreeNode() {
	}

	protected TreeNode(Application2 application, Book book) {
		setup(application, book);
	}

	// hooks of the kinds of parts

	/** Binds the node to the application and book it belongs to. */
	public void setup(Application2 application, Book book) {
		this.application = application;
		setBook(book);
	}

	/** Takes over the base texts from the properties; {@code log} (may be null) receives what is missing. */
	public void readProperties(LoadOptions log) {
		String text = getProperty(LABEL_KEY);
		if (text != null) setLabel(text);
		text = getProperty(DESCRIPTION_KEY);
		if (text != null) description = text;
		text = getProperty(KIND_KEY);
		if (text != null) kind = text;
		text = getProperty(TYPE_KEY);
		if (text != null) type = text;
		text = getProperty(CATEGORY_KEY);
		if (text != null) category = text;
		if (log != null && kind.isEmpty()) log.addMessage(getName(), "no " + KIND_KEY);
	}

	/** Reads the corner points from the {@value #CORNERS_KEY} property, if there is one. */
	public void parseCorners() {
		String text = getProperty(CORNERS_KEY);
		if (text == null) return;
		List<Point33> corners = new ArrayList<>();
		for (String triple : text.split(";")) {
			String[] xyz = triple.trim().split("\\s+");
			if (xyz.length != 3) continue;
			corners.add(new Point33(Double.parseDouble(xyz[0]), Double.parseDouble(xyz[1]), Double.parseDouble(xyz[2])));
		}
		points = corners;
		hasPoints = !corners.isEmpty();
	}

	/** The base information of the node (name, description, kind, type, category). */
	public Attributes2 addBaseInfo() {
		Attributes2 info = new Attributes2();
		info.put(NAME_KEY, getName());
		info.put(DESCRIPTION_KEY, description);
		info.put(KIND_KEY, kind);
		info.put(TYPE_KEY, type);
		info.put(CATEGORY_KEY, category);
		return info;
	}

	/** The outline corners of the part. */
	public List<Point33> getCorners() {
		return points;
	}

	/** The points of the part. */
	public List<Point33> getPoints() {
		return points;
	}

	/** The corner points moved by {@code delta}. */
	public List<Point32> getCornerPoints(Point32 delta) {
		List<Point32> moved = new ArrayList<>();
		if (points == null) return moved;
		for (Point33 p : points) {
			Point32 q = new Point32(p.x, p.y, p.z);
			if (delta != null) q.add(delta);
			moved.add(q);
		}
		return moved;
	}

	/** True if the node may be edited in the session. */
	public boolean canEdit(SessionState state, Filter filter) {
		return isEditable();
	}

	/** Recomputes what depends on the points; the views are told to redraw the shape. */
	public void updateGeometry() {
		hasPoints = points != null && !points.isEmpty();
		markChanged(ChangeKind.RECALCULATE_SHAPE, true);
	}

	/** Notes of the node: {@code key=value} lines of its base texts (read back by {@link #applyProperties}). */
	public List<String> describe() {
		List<String> notes = new ArrayList<>();
		notes.add(NAME_KEY + "=" + getName());
		if (getLabel() != null && !getLabel().isEmpty()) notes.add(LABEL_KEY + "=" + getLabel());
		return notes;
	}

	/** Takes over the notes made by {@link #describe()}. */
	public void applyProperties(List<String> notes, Engine engine) {
		for (String line : notes) {
			int eq = line.indexOf('=');
			if (eq < 0) continue;
			String key = line.substring(0, eq).trim();
			String value = line.substring(eq + 1).trim();
			if (key.equals(NAME_KEY)) setName(value);
			else if (key.equals(LABEL_KEY)) setLabel(value);
		}
	}

	/** The properties of the node for an export named {@code field}, added to {@code cache} (or a new set). */
	public Attributes2 fillProperties(String field, Attributes2 cache) {
		Attributes2 result = cache != null ? cache : new Attributes2();
		result.put(NAME_KEY, field != null ? field : getName());
		result.put(KIND_KEY, kind);
		result.put(LABEL_KEY, getLabel());
		result.put(SPECIAL_KEY, displayAttrs);
		return result;
	}

	/** The geometry of the node: its points and sizes. */
	public Attributes2 exportGeometry() {
		Attributes2 geometry = new Attributes2();
		geometry.put(CORNERS_KEY, points == null ? new ArrayList<Point33>() : new ArrayList<>(points));
		geometry.put("width", width);
		geometry.put("height", height);
		geometry.put("depth", depth);
		geometry.put("thickness", thickness);
		return geometry;
	}

	/** Reads the base texts written in the data stream (name, label, comments); false if unreadable. */
	public boolean readData(DataInputStream in, String kind, String version) {
		try {
			setName(in.readUTF());
			setLabel(in.readUTF());
			setComments(in.readUTF());
			return true;
		} catch (IOException e) {
			Log.logger.debug(Log.stackTrace(e));
			return false;
		}
	}

	/** The contents of the node. */
	public Stream<Content> getAllAttributes() {
		return Stream.of(FieldKind.NAME, FieldKind.COMMENT, FieldKind.CREATOR, FieldKind.DATE_CREATED);
	}

	/** Names of the contents, for tables. */
	public Map<Content, String> getAttributeNames() {
		Map<Content, String> names = new LinkedHashMap<>();
		getAllAttributes().forEach(content -> names.put(content, content.getLabel().toString()));
		return names;
	}

	/** Values of the contents as text. */
	public Map<Content, String> getMatrixValues() {
		Map<Content, String> values = new LinkedHashMap<>();
		getAllAttributes().forEach(content -> {
			Object value = getAttribute(content);
			values.put(content, value == null ? "" : value.toString());
		});
		return values;
	}

	/** The value of a content, or null. */
	public Object getAttribute(Content content) {
		FieldKind field = content.unwrap(FieldKind.class);
		if (field == null) return null;
		switch (field) {
		case NAME:
			return getName();
		case COMMENT:
			return getComments();
		case CREATOR:
			return getCreatorName();
		case DATE_CREATED:
			return getCreationDate();
		default:
			return null;
		}
	}

	/** Sets the value of a content; {@code commit}: the listeners are told. False if the content is not settable. */
	public boolean setAttribute(Content content, Object value, boolean commit) {
		FieldKind field = content.unwrap(FieldKind.class);
		if (field == FieldKind.NAME) {
			setName(value == null ? "" : value.toString());
			if (commit) markChanged(ChangeKind.NAME_MODIFIED, false);
			return true;
		}
		if (field == FieldKind.COMMENT) {
			setComments(value == null ? "" : value.toString());
			if (commit) markChanged(ChangeKind.COMMENTS_MODIFIED, false);
			return true;
		}
		return false;
	}

	/** Name/value pairs describing the node. */
	public List<Pair<String, String>> getInfoPairs(String category) {
		List<Pair<String, String>> pairs = new ArrayList<>();
		pairs.add(new Pair<>(NAME_KEY, getName()));
		pairs.add(new Pair<>(KIND_KEY, kind));
		pairs.add(new Pair<>(TYPE_KEY, type));
		if (category != null) pairs.add(new Pair<>(CATEGORY_KEY, category));
		return pairs;
	}

	/** Kind and name, for lists. */
	public String getSummary() {
		return kind.isEmpty() ? getName() : kind + ": " + getName();
	}

	/** State of the kind of the node: 1 active, 0 inactive. */
	public int resolveKind() {
		return isActive() ? 1 : 0;
	}

	public String getDisplayType() {
		return type;
	}

	/** Fits the part to its image/data again; false if it could not. */
	public abstract boolean refit();

	/** Index of the vertex under the mouse, -1 if none. */
	public abstract int hitTestVertex(int mouseX, int mouseY, Filter filter, Point32 selectionPoint, double maximumDistance);

	/** Paints the 2D overlay of the part. */
	public abstract void paintOverlay(Filter filter, java.awt.Graphics2D graphics);

	// texts

	/** The label if one is chosen, else the name. */
	public String getDisplayName() {
		String label = getLabel();
		return label == null || label.isEmpty() ? getName() : label;
	}

	public String getDescription() {
		return description;
	}

	public String getComment() {
		return getComments();
	}

	public String getSubtitle() {
		return subtitle;
	}

	public String getNoteText() {
		return noteText;
	}

	public String getType() {
		return type;
	}

	public String getKind() {
		return kind;
	}

	public String getCategory() {
		return category;
	}

	public String getDetail() {
		return detail;
	}

	/** Frames of the part: 0 its frame in world coordinates, 1 its frame relative to its domain; else null. */
	public Values getValues(int index) {
		switch (index) {
		case 0:
			return basis;
		case 1:
			return localValues;
		default:
			return null;
		}
	}

	/** A property as text, "" if it has none. */
	public String getAttribute(String key) {
		String value = getProperty(key);
		return value == null ? "" : value;
	}

	/** Text of the measured value recorded under the key (a property), "" if none. */
	public String getValueText(String key) {
		return getAttribute(key);
	}

	/** A property as text, or null. */
	@Override
	public String getProperty(String key) {
		Object value = super.getProperty(key);
		return value == null ? null : value.toString();
	}

	public Properties getProperties() {
		return new Properties();
	}

	/** Takes over the attributes as properties; with {@code update} the node is to be checked again. */
	public void applyAttributes(Attributes2 attributes, boolean update) {
		if (attributes == null) return;
		for (Map.Entry<Object, Object> entry : attributes.entrySet()) {
			setProperty(String.valueOf(entry.getKey()), entry.getValue(), update);
		}
		if (update) {
			setValid(false);
			dirty = true;
		}
	}

	/**
	 * Calls the public method of the node named {@code method} that takes as many {@code String}s as
	 * {@code params} holds; returns its result.
	 */
	public Object invoke(String method, String... params) {
		Class<?>[] types = new Class<?>[params.length];
		Arrays.fill(types, String.class);
		try {
			Method m = getClass().getMethod(method, types);
			return m.invoke(this, (Object[]) params);
		} catch (NoSuchMethodException | IllegalAccessException e) {
			throw new IllegalArgumentException("no method " + method + " with " + params.length + " texts", e);
		} catch (InvocationTargetException e) {
			throw new IllegalStateException(method + " failed", e.getCause());
		}
	}

	// flags and states

	public boolean hasFlag(byte flag) {
		return (flags & flag) != 0;
	}

	public boolean hasState(byte state) {
		return (states & state) != 0;
	}

	/** Status of the checks of the node: 1 passed, 0 failed, -1 not checked. */
	public int getStatus() {
		return status;
	}

	public boolean isLocked() {
		return locked;
	}

	/** Locks or unlocks the node; with {@code notify} its listeners are told. */
	public void setLocked(boolean locked, boolean notify) {
		this.locked = locked;
		if (notify) markChanged(ChangeKind.STRUCTURE_MODIFIED, false);
	}

	public boolean isSelected() {
		return selected;
	}

	/** True if the node may be edited: editable and not locked. */
	@Override
	public boolean isEditable() {
		return super.isEditable() && !locked;
	}

	/** Starts editing the node. */
	public void startEdit() {
		if (!isEditable()) throw new IllegalStateException("node not editable: " + getDisplayName());
		editing = true;
	}

	public boolean isPlaced() {
		return placed;
	}

	public boolean isDoubleSided() {
		return doubleSided;
	}

	public boolean isExportable() {
		return exportable;
	}

	public boolean isToolbarVisible() {
		return toolbarVisible;
	}

	public int getShapeCount() {
		return shapeCount;
	}

	/** Normal orientation of the part. */
	public Orientation getNormal() {
		return normal;
	}

	public Application2 getApplication() {
		return application;
	}

	// check cycle

	/** Makes the node the active one; false if it already was or is locked. */
	public boolean activate() {
		if (activated || locked) return false;
		activated = true;
		return true;
	}

	/** True if the node has to be checked again (not valid or changed). */
	public boolean prepareRefresh() {
		return !isValid() || dirty;
	}

	/** Drops the results of the last check. */
	public void invalidate() {
		ruleLabels.clear();
		ruleStatuses.clear();
		rulePaths.clear();
		counts.clear();
		modeStates.clear();
		shownModes.clear();
		status = -1;
	}

	@Override
	public void setValid(boolean valid) {
		super.setValid(valid);
		if (valid) dirty = false;
	}

	public Date getModified() {
		return modified;
	}

	/** Sets the modification date; {@code unsaved}: the node has changes not saved yet. */
	public void setModified(Date modified, boolean unsaved) {
		this.modified = modified;
		if (unsaved) {
			dirty = true;
			setChanged(true);
		}
	}

	public void addListener(PanelListener listener) {
		notifier.addListener(listener);
	}

	public void removeListener(PanelListener listener) {
		notifier.removeListener(listener);
	}

	/** Tells the listeners of the node of a change. */
	public void markChanged(ChangeKind kind, boolean local) {
		notifier.notifyChange(kind, this, local);
	}

	// results of the rule checks

	/** Label of the result of the rule key, or "". */
	public String lookupLabel(String key) {
		return ruleLabels.getOrDefault(key, "");
	}

	/** Status of the result of the rule key, -1 if not checked. */
	public int statusOf(String key) {
		return ruleStatuses.getOrDefault(key, -1);
	}

	/** Path checked by the rule, or null. */
	public String getPathFor(String rule) {
		return rulePaths.get(rule);
	}

	public void setCount(String key, int count) {
		counts.put(key, count);
	}

	/** Number recorded under the key (e.g. synchronised links), 0 if none. */
	public int countOf(String key) {
		return counts.getOrDefault(key, 0);
	}

	public boolean isShownIn(int mode) {
		return shownModes.contains(mode);
	}

	/** State of the node in the mode, -1 if not known. */
	public int getStateFor(int mode) {
		return modeStates.getOrDefault(mode, -1);
	}

	public double getObjectiveValue() {
		return objectiveValue;
	}

	/** Measured slope shown as a range. */
	public double getValueText() {
		return valueText;
	}

	/** Name of the measured point. */
	public String getPointText() {
		return pointText;
	}

	/** Name of the measured part. */
	public String getSubtitleText() {
		return subtitleText;
	}

	// planar parts: frames, layers, vertex editing, drawing (PlanarPolygon, PlanarSurface)

	/** Key of the rendering of the special shape in {@link #fillProperties}. */
	public static final String SPECIAL_KEY = "special";
	/** Zoom of a view from which labels are drawn. */
	public static final double LABEL_ZOOM = 0.5;
	/** Cosine of the angle (one degree) within which a part counts as level or upright. */
	private static final double LEVEL_COS = Math.cos(Math.toRadians(1.0));

	/** Frame of the plane the part is projected on (its image plane), null if none. */
	protected Values projection;
	/** Frame fitted to the points of the part, null until they are known. */
	protected Values frame;
	/** Options of the part (label, display) as read with it. */
	protected Attributes2 options;
	/** Attributes imported with the part (e.g. its corner polygon). */
	protected Attributes2 attributes;
	/** Image layers of the part and the size its image is produced at. */
	protected final List<BaseLayer> layers = new ArrayList<>();
	protected ImageSpec imageSpec;
	/** Rendering of the special shape of the part. */
	protected final RenderAttributes displayAttrs = new RenderAttributes();
	/** Selected vertices (the last one selected is the selected index) and the vertex last moved. */
	private final List<Integer> selectedVertices = new ArrayList<>();
	private int activeIndex = -1;
	private Transform cachedBounds;

	/** Sets the label; with {@code notify} the listeners are told. */
	public void setLabelText(String text, boolean notify) {
		setLabel(text);
		if (notify) markChanged(ChangeKind.NAME_MODIFIED, false);
	}

	/** The option or property under the key, as stored, or null. */
	public Object lookup(String key) {
		return super.getProperty(key);
	}

	/** True if attributes were imported with the part. */
	public boolean hasProperties() {
		return attributes != null && !attributes.isEmpty();
	}

	public void setDirty(boolean dirty) {
		this.dirty = dirty;
		if (dirty) setChanged(true);
	}

	/** Frame 0: the projection frame; 1: the frame fitted to the part; else null. */
	public Values getFrameAt(int index) {
		switch (index) {
		case 0:
			return projection;
		case 1:
			return frame;
		default:
			return null;
		}
	}

	/** The frame the part is fitted to (its projection frame). */
	public Values getFrame() {
		return getFrameAt(0);
	}

	/** The plane the part lies in (its projection frame). */
	public Values getShape() {
		return projection;
	}

	public double getDisplayWidth() {
		return width;
	}

	public double getDisplayHeight() {
		return height;
	}

	/** Thickness of one layer of the part. */
	public double getScale() {
		return thickness;
	}

	/** Corner {@code index} of the part's points. */
	public Point33 cornerOf(int index) {
		return points.get(index);
	}

	// layers

	/** Number of image layers. */
	public int getCount() {
		return layers.size();
	}

	public BaseLayer getLayer(int index) {
		return layers.get(index);
	}

	public void addLayer(BaseLayer layer) {
		layers.add(layer);
	}

	public boolean hasImage() {
		return !layers.isEmpty() && layers.get(0).getImage() != null;
	}

	public ImageSpec getImageSpec() {
		return imageSpec;
	}

	/** Crops the image of the part to its geometry again; false if nothing was done. */
	public boolean regenerateGeometry() {
		updateGeometry();
		return hasPoints;
	}

	// geometry

	/** Puts the points on the rectangle of the frame (width x height, centred on its origin). */
	public void fitToFrame(Values frame, double displayWidth, double displayHeight) {
		if (frame == null) return;
		points = new ArrayList<>(frame.rectangleCorners(0, 0, 0, displayWidth, displayHeight));
		updateGeometry();
	}

	/** Sizes of the part measured along the axes of its frame, once the points are updated. */
	protected void finishUpdate() {
		if (frame != null && points != null && !points.isEmpty()) {
			Transform extent = new Transform();
			for (Point33 p : points) {
				extent.include(frame.toFramePoint(p));
			}
			width = extent.width();
			height = extent.height();
			depth = extent.getMax().z - extent.getMin().z;
		}
		invalidateBounds();
	}

	/** True if the points span no plane. */
	public boolean isDegenerate() {
		return points == null || points.size() < 3 || PlaneFit.fit(points) == null;
	}

	/** True if the part stands upright (its normal lies within a degree of the horizontal). */
	public boolean isVertical() {
		Values f = frame != null ? frame : projection;
		return f != null && Math.abs(f.normal().z) <= Math.sqrt(1.0 - LEVEL_COS * LEVEL_COS);
	}

	/** True if the part lies flat (its normal within a degree of the vertical). */
	public boolean isHorizontal() {
		Values f = frame != null ? frame : projection;
		return f != null && Math.abs(f.normal().z) >= LEVEL_COS;
	}

	/** Bit 1: faces are drawn (the part has points); bit 2: back faces too, if asked and the part is double sided. */
	public int getSurfaceFlag(boolean withBack) {
		int flag = hasPoints ? 1 : 0;
		if (withBack && doubleSided) flag |= 2;
		return flag;
	}

	/** Drops the bounds kept. */
	public void invalidateBounds() {
		cachedBounds = null;
	}

	/** Computes the bounds kept again. */
	public void resetBounds() {
		cachedBounds = getBounds();
	}

	/** Where the points of the part lie with respect to the bounds. */
	public Containment classify(Transform bounds) {
		if (points == null || points.isEmpty() || !Transform.isValid(bounds)) return Containment.EXCLUDED;
		int inside = 0;
		for (Point33 p : points) {
			if (Containment.contains(bounds, new org.jogamp.vecmath.Point3d(p.x, p.y, p.z))) inside++;
		}
		return inside == points.size() ? Containment.INCLUDED : inside > 0 ? Containment.PARTIALLY : Containment.EXCLUDED;
	}

	public boolean intersects(Transform bounds) {
		return classify(bounds) != Containment.EXCLUDED;
	}

	/** Takes over the name stored in the XML node; the kinds of parts restore their geometry (moved by the matrix). */
	public void restoreData(XmlNode node, model.Matrix4 matrix) {
		Object name = node.getValue(NAME_KEY);
		if (name != null) setName(name.toString());
	}

	/** Writes the base texts (read back by {@link #readData}). */
	public void writeData(DataSink sink) {
		try {
			sink.getStream().writeUTF(getName() == null ? "" : getName());
			sink.getStream().writeUTF(getLabel() == null ? "" : getLabel());
			sink.getStream().writeUTF(getComments() == null ? "" : getComments());
		} catch (IOException e) {
			Log.logger.error(Log.stackTrace(e));
			throw new UncheckedIOException(e);
		}
	}

	// vertex editing

	/** The selected vertex, -1 if none. */
	public int getSelectedIndex() {
		return selectedVertices.isEmpty() ? -1 : selectedVertices.get(selectedVertices.size() - 1);
	}

	/** Number of selected vertices. */
	public int getSelectedCount() {
		return selectedVertices.size();
	}

	/** The vertex moved last, -1 if none. */
	public int getActiveIndex() {
		return activeIndex;
	}

	/** Display point of vertex {@code index}. */
	public Point32 getHandle(int index) {
		return toDisplayPoints(points).get(index);
	}

	/** The points in the display coordinates of the book. */
	public List<Point32> toDisplayPoints(List<Point33> world) {
		List<Point32> display = new ArrayList<>();
		if (world == null) return display;
		for (Point33 p : world) {
			display.add(ItemRef.toDisplayPoint(new Point32(p), getBook(), null));
		}
		return display;
	}

	/**
	 * Drags the part with the active tool: the vertices are moved in the plane of the frame of the view (see
	 * {@link ThemeRegistry}) by the drag from the press point to the mouse.
	 */
	public boolean handleDrag(SessionState state, Filter filter, DragEvent dragEvent, int mouseX, int mouseY,
			Point32 screenPoint, boolean commit, ArchiveFile archiveFile) {
		if (state == null || state.getActiveTool() == null) return false;
		ThemeRegistry themes = new ThemeRegistry(filter);
		Values plane = themes.isActive() ? themes.resolveFor(this) : frame;
		ViewRay ray = new ViewRay(filter, new model.Point2d2(mouseX, mouseY), new model.Point2d2(dragEvent.dx, dragEvent.dy), getBook());
		boolean snap = state.getOptions() != null && state.getOptions().snapping;
		boolean changed = handleDragOf(state, plane, ray.getOrigin(), ray.getTarget(), snap);
		if (changed) {
			invalidateBounds();
			updateGeometry();
		}
		return changed;
	}

	/**
	 * Moves the selected vertices (the vertex nearest to {@code origin} if none is selected) by the drag from
	 * {@code origin} to {@code target} within the plane of {@code plane}; {@code snap}: the move is rounded to
	 * {@link RowRules#DEFAULT_STEP}. False if nothing moved.
	 */
	public boolean handleDragOf(SessionState state, Values plane, Point32 origin, Point32 target, boolean snap) {
		if (points == null || points.isEmpty() || plane == null) return false;
		Point32 from = plane.toFrame(origin);
		Point32 to = plane.toFrame(target);
		double du = to.x - from.x;
		double dv = to.y - from.y;
		if (snap) {
			du = Math.round(du / RowRules.DEFAULT_STEP) * RowRules.DEFAULT_STEP;
			dv = Math.round(dv / RowRules.DEFAULT_STEP) * RowRules.DEFAULT_STEP;
		}
		if (du == 0.0 && dv == 0.0) return false;
		if (selectedVertices.isEmpty()) {
			int nearest = 0;
			double best = Double.POSITIVE_INFINITY;
			for (int i = 0; i < points.size(); i++) {
				double d = points.get(i).distance(new org.jogamp.vecmath.Point3f((float) origin.x, (float) origin.y, (float) origin.z));
				if (d < best) {
					best = d;
					nearest = i;
				}
			}
			selectedVertices.add(nearest);
		}
		model.Vector3 move = plane.vectorAt(du, dv, 0.0);
		for (int index : selectedVertices) {
			Point33 p = points.get(index);
			p.set((float) (p.x + move.x), (float) (p.y + move.y), (float) (p.z + move.z));
		}
		activeIndex = getSelectedIndex();
		setDirty(true);
		return true;
	}

	// drawing

	/** Colour of the part, grey if it has none. */
	public java.awt.Color getColorBase() {
		return getColor() != null ? getColor() : java.awt.Color.gray;
	}

	/** Colour of a role for this part. */
	public java.awt.Color colorFor(ColorRole role) {
		return Filter.resolveColor(role, "", getColorBase(), null, null);
	}

	/** True if the special shape of the part is shown (the part is selected or active). */
	public boolean isSpecialOpacity() {
		return selected || activated;
	}

	/** Rendering of the special shape of the part. */
	public RenderAttributes getDisplayAttrs() {
		return displayAttrs;
	}

	/** The label drawn in a view at the zoom: the display name, none below {@link #LABEL_ZOOM}. */
	public String formatLabel(double zoom) {
		return zoom < LABEL_ZOOM ? "" : getDisplayName();
	}

	/** Adds the part to the 3D scene: its frame as a slab (see {@link GeometryUtils#addToScene}) and its points. */
	public void addToScene(org.jogamp.java3d.BranchGroup scene, Filter filter, RenderOptions options) {
		GeometryUtils.addToScene(scene, projection, frame, width, height, thickness, width, height, thickness, filter,
				selected, true, false, true, displayAttrs, formatLabel(filter == null ? 1.0 : filter.getZoom()), false,
				isVertical(), isHorizontal(), getSurfaceFlag(true), getColorBase(), getSelectedIndex(), kind, 1);
		paintOverlayRaw(scene, filter);
	}

	/** Adds the points of the part, joined in order (closed), to the scene. */
	public void paintOverlayRaw(org.jogamp.java3d.BranchGroup scene, Filter filter) {
		if (points == null || points.size() < 2) return;
		int n = points.size();
		org.jogamp.java3d.LineArray lines = new org.jogamp.java3d.LineArray(2 * n, org.jogamp.java3d.GeometryArray.COORDINATES);
		for (int i = 0; i < n; i++) {
			lines.setCoordinate(2 * i, new org.jogamp.vecmath.Point3f(points.get(i)));
			lines.setCoordinate(2 * i + 1, new org.jogamp.vecmath.Point3f(points.get((i + 1) % n)));
		}
		org.jogamp.java3d.Appearance appearance = new org.jogamp.java3d.Appearance();
		appearance.setColoringAttributes(new org.jogamp.java3d.ColoringAttributes(
				new org.jogamp.vecmath.Color3f(getColorBase().getRGBColorComponents(null)), org.jogamp.java3d.ColoringAttributes.SHADE_FLAT));
		org.jogamp.java3d.BranchGroup group = new org.jogamp.java3d.BranchGroup();
		group.addChild(new org.jogamp.java3d.Shape3D(lines, appearance));
		scene.addChild(group);
	}

	/** Draws the outline of the points in the 2D overlay. */
	public void drawBase(Filter filter, java.awt.Graphics2D graphics) {
		List<Point32> display = toDisplayPoints(points);
		int n = display.size();
		int edges = n > 2 ? n : n - 1;
		for (int i = 0; i < edges; i++) {
			StyleRegistry.drawLine(display.get(i), display.get((i + 1) % n), 1.0, getColorBase(), filter, graphics);
		}
	}

	/** Draws a guide line between two world points (e.g. a corner and its place on the projection) in the overlay. */
	public void drawEdge(Point33 from, Point33 to, Values projection, Filter filter, java.awt.Graphics2D graphics,
			java.awt.Color color) {
		Point32 a = ItemRef.toDisplayPoint(new Point32(from), getBook(), null);
		Point32 b = ItemRef.toDisplayPoint(new Point32(to), getBook(), null);
		StyleRegistry.drawLine(a, b, 1.0, color, filter, graphics);
	}

	/** Draws the label of the part at the centre of its points in the 2D overlay. */
	public void drawDecorations(Filter filter, java.awt.Graphics2D graphics) {
		List<Point32> display = toDisplayPoints(points);
		String text = formatLabel(filter == null ? 1.0 : filter.getZoom());
		if (display.isEmpty() || text.isEmpty()) return;
		double x = 0, y = 0;
		for (Point32 p : display) {
			x += p.x;
			y += p.y;
		}
		graphics.setColor(getColorBase());
		graphics.drawString(text, (float) (x / display.size()), (float) (y / display.size()));
	}

	/** Index of the edge under the mouse, -1 if none. */
	public int hitTestEdge(int mouseX, int mouseY, Filter filter, Point32 selectionPoint, double maximumDistance) {
		return HitTester.edge(mouseX, mouseY, toDisplayPoints(points), null, filter, maximumDistance);
	}

	// texts

	/**
	 * Adds the base measures of a rectangular part to the info: its kind, size and, in the coordinates of the
	 * projection, its centre; {@code index} (if not -1) numbers the part.
	 */
	public void addBaseInfo(Attributes2 info, int index, String kind, Values projection, double width, double height,
			Values frame, Book book) {
		info.put(NAME_KEY, getName());
		info.put(KIND_KEY, kind);
		if (index != -1) info.put("index", index);
		info.put("width", width);
		info.put("height", height);
		if (frame != null) {
			Point32 center = projection != null ? projection.toFrame(frame.getOrigin()) : frame.getOrigin();
			Point32 shown = ItemRef.toDisplayPoint(center, book, null);
			info.put("x", shown.x);
			info.put("y", shown.y);
			info.put("z", shown.z);
		}
	}

	/** The measured value under the key as a percentage ("12.5 %"), the text itself if it is no number. */
	public String formatPercent(String key) {
		String text = getValueText(key);
		try {
			return String.format(java.util.Locale.ROOT, "%.1f %%", 100.0 * Double.parseDouble(text.trim()));
		} catch (NumberFormatException e) {
			return text;
		}
	}

	/** Area of the part (width x height) as text. */
	public String getAreaText() {
		return String.format(java.util.Locale.ROOT, "%.3f", width * height);
	}

	/** Lowest corner of the bounds of the part as text. */
	public String getMinText() {
		Transform bounds = cachedBounds != null ? cachedBounds : getBounds();
		return Transform.isValid(bounds) ? formatPoint(bounds.getMin()) : "";
	}

	/** Highest corner of the bounds of the part as text. */
	public String getMaxText() {
		Transform bounds = cachedBounds != null ? cachedBounds : getBounds();
		return Transform.isValid(bounds) ? formatPoint(bounds.getMax()) : "";
	}

	private static String formatPoint(Point32 p) {
		return String.format(java.util.Locale.ROOT, "%.3f %.3f %.3f", p.x, p.y, p.z);
	}

	/** Type of the part as text. */
	public String getTypeString() {
		return getKind();
	}

	/** Status of the rule key for the flags: that of its check, 1 (passed) if it was not checked. */
	public int validateField(String key) {
		int result = statusOf(key);
		return result == -1 ? 1 : result;
	}

	/** Flag status of the part: its status. */
	public int getFlagCode() {
		return getStatus();
	}

	// planar surfaces (see PlanarSurface): body, handles, labels of the pair of sides, texture refit

	/** States: the part is a negative one (cut out of others); the part is removed. */
	public static final byte STATE_NEGATIVE = 1;
	public static final byte STATE_REMOVED = 4;
	/** Key of the {@link ExportInfo} in the properties for an export ({@link #fillProperties(String, Attributes2)}). */
	public static final String EXPORT_KEY = "export";

	/** Surface set for the part instead of the one of its shape (null: that of its shape). */
	protected Surface customInterpolator;
	/** Points as read from the source, and the points last committed. */
	protected List<Point33> cachedSource;
	protected List<Point33> cachedPoints;
	/** Scale of the model units of the part (model units to metres). */
	protected double unitScale = 1.0;
	protected Scan scan;
	protected boolean hovered;
	protected boolean pickable = true;
	/** Size of the marks of the vertices in pixels. */
	protected int pointStyle = 6;

	public double getUnitScale() {
		return unitScale;
	}

	/** Name of the type of the part (see {@link Editor#registerType}). */
	public String getBaseKindName() {
		return Editor.typeName(getTypeCode());
	}

	/** Kind of the part, the name of its type if it has none. */
	public String getKindName() {
		return kind.isEmpty() ? getBaseKindName() : kind;
	}

	/** Kind of the part as shown to the user. */
	public String getLocalizedKind() {
		return getKindName();
	}

	/** Tag of the type of the part (its type text). */
	public String getTypeTag() {
		return type;
	}

	/** Height of the part shown in the tables. */
	public double computeHeight() {
		return height;
	}

	/** Marks the part as changed now (not saved yet). */
	public void markModified() {
		setModified(new Date(), true);
	}

	/** Tells the listeners that the data of the part changed. */
	public void notifyChanged() {
		markChanged(ChangeKind.SPECIFIC_DATA_MODIFIED, false);
	}

	/** Tells the views to draw the part again. */
	public void refreshView() {
		markChanged(ChangeKind.SPECIFIC_DATA_MODIFIED, true);
	}

	/** Takes over the geometry computed from the points: bounds and shape are recomputed by the views. */
	public void refreshGeometry() {
		hasPoints = points != null && !points.isEmpty();
		invalidateBounds();
		markChanged(ChangeKind.RECALCULATE_SHAPE, true);
	}

	/** Moves the vertices by the drag from {@code origin} to {@code target} in the plane of the frame. */
	public boolean applyDrag(SessionState state, Values plane, Point32 target, Point32 origin) {
		return handleDragOf(state, plane, origin, target, false);
	}

	/**
	 * As {@link #applyDrag}; with {@code constrain} the move keeps to the axis of the frame (u or v) along which
	 * the drag is longest.
	 */
	public boolean applyConstrainedDrag(SessionState state, Values plane, Point32 target, Point32 origin,
			boolean constrain) {
		if (!constrain || plane == null) return applyDrag(state, plane, target, origin);
		Point32 from = plane.toFrame(origin);
		Point32 to = plane.toFrame(target);
		if (Math.abs(to.x - from.x) >= Math.abs(to.y - from.y)) to.y = from.y;
		else to.x = from.x;
		return applyDrag(state, plane, plane.toGlobal(to.x, to.y, to.z), origin);
	}

	/** Handles a view shows on the part: all while it may be edited, none else. */
	public HandleKind[] getTransformModes(Filter filter) {
		return isEditable() ? TransformModes.ALL : TransformModes.NONE;
	}

	/** The body drawn with the part; parts have none unless their kind builds one. */
	public Editor getBodyShape() {
		return null;
	}

	/** Result of the checks of the part (1 passed, 0 failed, -1 not checked); {@code recheck}: from its rules. */
	public int getClassification(boolean recheck) {
		return recheck ? resolveKind() : getStatus();
	}

	/** Name of the analysis stage a view shows (its {@link Filter#getStage() stage}). */
	public String getStageName(int stage) {
		switch (stage) {
		case 1:
			return "plan";
		case 2:
			return "elevation";
		default:
			return "stage" + stage;
		}
	}

	public boolean isNegative() {
		return hasState(STATE_NEGATIVE);
	}

	public boolean isRemoved() {
		return hasState(STATE_REMOVED);
	}

	public int getPointStyle() {
		return pointStyle;
	}

	/** Render flags of the part (its flags). */
	public int getRenderFlags() {
		return flags;
	}

	public boolean isHovered() {
		return hovered;
	}

	public boolean isPickable() {
		return pickable && isPickingContributor();
	}

	public double getSizeU() {
		return width;
	}

	public double getSizeV() {
		return height;
	}

	public int getVertexCount() {
		return points == null ? 0 : points.size();
	}

	/** Adds the handles of the vertices of the selected part to the scene. */
	public void addHandles(org.jogamp.java3d.BranchGroup scene, Filter filter) {
		if (!selected || points == null || points.isEmpty()) return;
		PointFactory.addMarkers(scene, points, java.awt.Color.WHITE, "handles", true, true, 0f, false, filter,
				isNegative(), isRemoved(), false, getStageName(filter == null ? 0 : filter.getStage()));
	}

	/** The label as the part understands it (null: the label does not apply to the part). */
	protected LabelParser mapLabel(LabelParser label) {
		return label;
	}

	/** Status of the rule of the label for the part (1 passed or not applying, 0 failed, -1 not checked). */
	public int getLabelState(LabelParser label) {
		LabelParser mapped = mapLabel(label);
		return mapped == null ? 1 : statusOf(mapped.source);
	}

	/** Identifier of the part (its name). */
	public String getIdentifier() {
		return getName();
	}

	public Date getStartDate() {
		return getCreationDate();
	}

	public Date getEndDate() {
		return modified;
	}

	/** Labels shown left and right of the part, and its notes. */
	public String getLeftLabel() {
		return getTitle();
	}

	public String getRightLabel() {
		return getSubtitle();
	}

	public String getCombinedNotes() {
		return getNoteText();
	}

	/** The frame the part is placed in (its frame in world coordinates). */
	public Values getReferenceValues() {
		return basis;
	}

	/** The frame of a part not placed yet: at the world origin. */
	public Values getDefaultValues() {
		return new Values();
	}

	/** Puts the points back to those read from the source; false if there are none. */
	public boolean resetToDefaults() {
		if (cachedSource == null) return false;
		points = new ArrayList<>();
		for (Point33 p : cachedSource) points.add(new Point33(p));
		updateGeometry();
		setDirty(true);
		return true;
	}

	/** Size of the image of the part: pixels, and its width in model units. Null if it has no image. */
	public model.ImageSize getImageSize() {
		if (!hasImage()) return null;
		java.awt.image.BufferedImage image = layers.get(0).getImage();
		model.ImageSize size = new model.ImageSize(image.getWidth(), image.getHeight());
		size.physicalWidth = width;
		return size;
	}

	public Scan getScan() {
		return scan;
	}

	/** Number of the scan with the key, in the order the scans were made. */
	public int getScanIndex(String key) {
		return Scan.indexOf(key);
	}

	/** Moves the points by the matrix of a transform made in a view. */
	public void applyMatrix(TransformEvent event, model.Matrix4 matrix) {
		if (points == null || matrix == null) return;
		for (int i = 0; i < points.size(); i++) {
			points.set(i, new Point33(MatrixOps.transform(points.get(i), matrix)));
		}
		updateGeometry();
		markModified();
	}

	/** Outline of the part in the plan (its points); the arguments tune the outlines of other kinds. */
	public Region createRegion(boolean filled, boolean allowMax, double transparency, int arcResolution, double accuracy,
			boolean destination, boolean exact) {
		return Shapes.polygon(points, null);
	}

	/** Hit of the ray with the part, null if none or if it cannot be picked. */
	public HitResult hitSurface(Point32 origin, model.Vector3 direction) {
		return isPickable() ? intersect(origin, direction) : null;
	}

	@Override
	public String toString() {
		return getDisplayName();
	}
}
