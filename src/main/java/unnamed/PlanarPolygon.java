package unnamed;

import model.Point2d2;
import model.Point32;
import model.Point33;
import model.Vector3;
import model.Vector32;
import model.Matrix4;

import annotations.Experimental;
import annotations.NonNull;

import files.FillStyle;

import java.awt.Color;
import java.awt.Composite;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import javafx.util.Pair;

import org.jogamp.java3d.BranchGroup;
import org.jogamp.vecmath.Tuple3d;
import org.jogamp.vecmath.Tuple3f;

/**
 * A planar rectangular node defined by four corner points.
 */
public class PlanarPolygon extends TreeNode {
	public static final int TYPE_ID = 3501;
	
	/** Margin as a fraction of the largest extent of the points in frame coordinates. */
	private static final float MARGIN_RATIO = 0.15f;
	
	/** flag read from the properties and stored with the data. */
	private boolean fixedSize = true;
	
	/** multiplies the offset of the inner points along the plane normal; stored with the data. */
	private int layerCount = 1;

	/** corner points offset along the plane normal. */
	private List<Point33> innerPoints = new ArrayList<Point33>();

	/** copies of the corner points. */
	private List<Point33> originalPoints = new ArrayList<Point33>();
	
	/** corners of the rectangle in the projection. */
	private List<Point33> corners = null;

	/** surface through the first three corners. */
	private Surface surface;
	
	protected List<Integer> surfaceIndices = null;
	
	/** Label read from the options. Used if there are no other labels. */
	private String labelText = null;
	
	/** length of the first edge of the raw corners. */
	private double edgeAngle0 = 0.0;

	/** length of the second edge of the raw corners. */
	private double edgeAngle1 = 0.0;

	/** corners read from the polygon attribute. */
	private List<Point32> rawCorners = null;
	
	/** frame built from the raw corners. */
	private Values rawFrame = null;

	private static final String[] strings;

	// decodes the string pool
	static {
		String[] pool = new String[110];
		int count = 0;
		String data = "";
		int dataLength = "".length();
		char segmentLength = '\r';
		int position = -1;
		int key = 87;
		int chunk = 0;
		while (true) {
			position++;
			char[] chars = data.substring(position, position + segmentLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
				case 0:
					mask = 86;
					break;
				case 1:
					mask = 91;
					break;
				case 2:
					mask = 72;
					break;
				case 3:
					mask = 40;
					break;
				case 4:
					mask = 88;
					break;
				case 5:
					mask = 10;
					break;
				default:
					mask = 82;
					break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			pool[count++] = new String(chars).intern();
			position += segmentLength;
			if (position < dataLength) {
				segmentLength = data.charAt(position);
				continue;
			}
			if (chunk == 0) {
				chunk = 1;
				data = "";
				dataLength = "".length();
				segmentLength = '\u0005';
				position = -1;
				key = 103;
				continue;
			}
			break;
		}
		strings = pool;
	}

	public PlanarPolygon() {
	}

	public PlanarPolygon(Application2 application, Book book) {
		super(application, book);
	}

	@Override
	public void setup(Application2 application, Book book) {
		super.setup(application, book);
	}
	
	/** Obtains the label and, if a projection is set, the corner geometry. */
	@Override
	public void readProperties(LoadOptions loadOptions) {
		super.readProperties(loadOptions);
		
		if (options == null) {
			return;
		}
				
		String text = (String)options.lookup(strings[34]);
		if ((getLabel() == null) || getLabel().isEmpty()) {
			setLabelText(text, false);
		}
		labelText = text;
		
		if (projection != null) {
			corners = projection.rectangleCorners(0, 0, 0, width, height);
			surface = new PlaneSurface(corners.get(0), corners.get(1), corners.get(2));
			surfaceIndices = surface.computeIndices(true);
		}
	}
	
	public Surface getSurface() {
		return surface;
	}

	@Override
	public void parseCorners() {
		super.parseCorners();
		
		edgeAngle0 = 0.0;
		edgeAngle1 = 0.0;
		rawCorners = null;
		rawFrame = null;
		
		if (hasProperties() == false) {
			return;
		}
		
		String polygon = (String)attributes.lookup(strings[31]);
		rawCorners = new ArrayList<Point32>();
		String [] coords = polygon.trim().split(" ");
		int index = 0;
		rawCorners.add(new Point32(
			-Double.parseDouble(coords[index + 0].trim()), 
			Double.parseDouble(coords[index + 2].trim()), 
			Double.parseDouble(coords[index + 1].trim())));
		index += 3;
		rawCorners.add(new Point32(
			-Double.parseDouble(coords[index + 0].trim()), 
			Double.parseDouble(coords[index + 2].trim()), 
			Double.parseDouble(coords[index + 1].trim())));
		index += 3;
		rawCorners.add(new Point32(
			-Double.parseDouble(coords[index + 0].trim()), 
			Double.parseDouble(coords[index + 2].trim()), 
			Double.parseDouble(coords[index + 1].trim())));
		index += 3;
		rawCorners.add(new Point32(
			-Double.parseDouble(coords[index + 0].trim()), 
			Double.parseDouble(coords[index + 2].trim()), 
			Double.parseDouble(coords[index + 1].trim())));
		index += 3;
		
		double distance;
		
		distance = VectorOps.distance(rawCorners.get(0), rawCorners.get(1));
		edgeAngle0 = distance;
		distance = VectorOps.distance(rawCorners.get(1), rawCorners.get(2));
		edgeAngle1 = distance;

		// frame with x along the first edge and y perpendicular to it in the plane of the first three corners,
		// centered between corners 0 and 2.
		rawFrame = new Values();
		Vector3 u, v, w;
		u = new Vector3(
			rawCorners.get(1).x - rawCorners.get(0).x, 
			rawCorners.get(1).y - rawCorners.get(0).y, 
			rawCorners.get(1).z - rawCorners.get(0).z);
		u.normalize();
		v = new Vector3(
			rawCorners.get(2).x - rawCorners.get(1).x, 
			rawCorners.get(2).y - rawCorners.get(1).y, 
			rawCorners.get(2).z - rawCorners.get(1).z);
		v.normalize();
		w = VectorOps.cross(u, v);
		w = VectorOps.cross(w, u);
		rawFrame.setAxisVectors(u, w, false, false);
		rawFrame.setOrigin((Tuple3d)VectorOps.midpoint(new Point32(rawCorners.get(0)), new Point32(rawCorners.get(2))));
	}

	@Override
	public Attributes2 addBaseInfo() {
		Attributes2 info = new Attributes2();

		addBaseInfo(info, -1, getKind(), projection, width, height, frame, getBook());
		
		// lengths of the frame's width and height vectors, measured in the projection.
		if (frame != null) {
			Vector3 x = frame.vectorAt(width, 0, 0);
			Vector3 y = frame.vectorAt(0, height, 0);
			double sizeX = projection.measure(x.x, x.y, x.z);
			double sizeY = projection.measure(y.x, y.y, y.z);
			info.put(LabelParser.buildKey(strings[5], -1, -1, false, false, false, false, false), sizeX);
			info.put(LabelParser.buildKey(strings[54], -1, -1, false, false, false, false, false), sizeY);
		}

		// adds info relative to a sibling of the same kind.
		if (strings[77].equals(getKind())) {
			TreeNode node = RowRules.findSibling(this);
			if ((node != null) && (node instanceof PlanarPolygon) && strings[77].equals(node.getKind())) {
				PlanarPolygon polygon = (PlanarPolygon)node;
				Attributes2 relative = GeometryUtils.buildInfo(projection, polygon.getShape(), frame, polygon.getFrameAt(1), width, height, polygon.getDisplayWidth(), polygon.getDisplayHeight(), getBook());
				if (relative != null) {
					info.putAll(relative);
				}
			}
		}
		
		return info;
	}

	@Override
	public int getStatus() {
		if (hasProperties() == false) {
			if (getCount() == 0) {
				return 1;
			}
			return -1;
		}

		if (GeometryCheck.check(width, height, edgeAngle0, edgeAngle1, RowRules.distortionTolerance) == false) {
			return 0;
		}
		
		return 1;
	}
	
	@Override
	public void fitToFrame(Values frame, double displayWidth, double displayHeight) {
		if (corners.size() != 4) {
			return;
		}

		// pick the rotation of the frame corners that lies closest to the current corners.
		double displayWidth2 = getDisplayWidth();
		double displayHeight2 = getDisplayHeight();
		List<Point33> corners2 = frame.rectangleCorners(0, 0, 0, displayWidth2, displayHeight2);
		int shift = 0;
		if (displayWidth2 == displayHeight2) {
			// square
			double summation[] = new double[4];
			for (int diagonal = 0; diagonal < 4; diagonal++) {
				summation[diagonal] = 0.0;
				for (int corner = 0; corner < 4; corner++) {
					double distance = VectorOps.distance(
						corners2.get((corner + diagonal) % 4), 
						corners.get(corner));
					summation[diagonal] += distance * distance;
				}
				summation[diagonal] /= 4.0;
			}
			shift = 0;
			double minimum = summation[0];
			for (int diagonal = 1; diagonal < 4; diagonal++) {
				if (summation[diagonal] < minimum) {
					shift = diagonal;
					minimum = summation[diagonal];
				}
			}
		} else {
			double summation[] = new double[2];
			for (int diagonal = 0; diagonal < 2; diagonal++) {
				summation[diagonal] = 0.0;
				for (int corner = 0; corner < 4; corner++) {
					double distance = VectorOps.distance(
						corners2.get((corner + 2 * diagonal) % 4), 
						corners.get(corner));
					summation[diagonal] += distance * distance;
				}
				summation[diagonal] /= 4.0;
			}
			shift = 0;
			if (summation[1] < summation[0]) {
				shift = 2;
			}
		}

		points = new ArrayList<Point33>();
		
		// now, add and rotate
		for (int corner = 0; corner < 4; corner++) {
			points.add(corners2.get((corner + shift) % 4));
		}
		layerCount = 1;
		updateGeometry();
		savedState = baseState;
		hasPoints = true;
		setDirty(true);
	}

	@Override
	public List<Point33> getCorners() {
		return corners;
	}
	
	@Override
	public List<Point33> getPoints() {
		return points;
	}

	@Override
	public boolean canEdit(SessionState state, Filter filter) {
		if (isDegenerate()) {
			return false;
		}
		return true;
	}
	
	@Override
	public boolean handleDrag(SessionState state, Filter filter, DragEvent dragEvent,
				int mouseX, int mouseY, Point32 screenPoint, boolean commit, ArchiveFile archiveFile) {
		ThemeRegistry map = new ThemeRegistry(filter);
		int mode = map.mode;
		
		Values frame2 = (map.isActive() ? 
			map.resolveFor(this) : frame);
		
		ViewRay view = new ViewRay(filter,
			new Point2d2(mouseX, mouseY),
			new Point2d2(dragEvent.dx, dragEvent.dy),
			getBook());
		Point32 origin = view.getOrigin();
		Point32 target = view.getTarget();
		
		List<Point33> points2 = this.points;
		Tool tool = (state != null ? state.getActiveTool() : null);
		if (tool == null) {
			return false;
		}
		
		boolean changed = false;
		Point32 localOrigin = frame2.toFrame(origin);
		Point32 localTarget = frame2.toFrame(target);
		frame2.vectorAt(localTarget.x - localOrigin.x, localTarget.y - localOrigin.y, 0.0);
		switch (mode) {
			case 2:
				changed = handleDragOf(state, frame2, origin, target, false);
				break;
			default:
				changed = handleDragOf(state, frame2, origin, target, (state.getOptions() != null && state.getOptions().snapping));
				break;
		}
		if (changed) {
			invalidateBounds();
			resetBounds();
			updateGeometry();
		}
		return changed;
	}

	/** creates an empty frame. */
	private void resetFrame() {
		frame = new Values();
	}

	@Override
	public void updateGeometry() {
		super.updateGeometry();
		
		innerPoints.clear();
		originalPoints.clear();
		frame = null;
		double scale = getScale();
		
		Vector32 na, nb, nc;
		
		if ((points != null) && (points.size() > 3)) {
			// plane normal from the first three corners.
			List<Point33> trapezoid = new ArrayList<Point33>();
			trapezoid.add(cornerOf(0));
			trapezoid.add(cornerOf(1));
			trapezoid.add(cornerOf(2));
			
			Vector3 plane = PlaneFit.fit(trapezoid);
			na = (plane != null ? new Vector32(plane) : new Vector32());
			if (VectorOps.dot(na, projection.axisZ()) < 0.0) {
				na.negate();
			}
			nb = VectorOps.crossProduct(cornerOf(0), cornerOf(1));
			nc = VectorOps.crossProduct(cornerOf(1), cornerOf(2));
			
			double thickness2 = scale * this.layerCount;
			
			for (int index = 0; index < 4; index++) {
				innerPoints.add(new Point33(
					(float)(cornerOf(index).x - thickness2 * na.x), 
					(float)(cornerOf(index).y - thickness2 * na.y), 
					(float)(cornerOf(index).z - thickness2 * na.z)));
			}
			for (int index = 0; index < 4; index++) {
				originalPoints.add(new Point33(cornerOf(index).x, cornerOf(index).y, cornerOf(index).z));
			}
			
			if ((nb != null) && (nc != null)) {
				Vector32 na2 = projection.axisX();
				Vector32 nb2 = projection.axisY();

				if ((VectorOps.dot(nb, na2) < 0.0) ||
				    (VectorOps.dot(nc, nb2) < 0.0)) {
					nb.negate();
					nc.negate();
				}
				
				resetFrame();
				frame.setAxes(nb, nc, false, false);
				frame.setCenter((Tuple3f)VectorOps.midpointOf(cornerOf(0), cornerOf(2)));
				
				// margin relative to the largest extent of the points in frame coordinates
				double minx = Double.POSITIVE_INFINITY;
				double miny = Double.POSITIVE_INFINITY;
				double minz = Double.POSITIVE_INFINITY;
				double maxx = Double.NEGATIVE_INFINITY;
				double maxy = Double.NEGATIVE_INFINITY;
				double maxz = Double.NEGATIVE_INFINITY;
				for (Point33 p1 : points) {
					Point33 p2 = frame.toFramePoint(p1);
					if (p2.x < minx) {
						minx = p2.x;
					}
					if (p2.y < miny) {
						miny = p2.y;
					}
					if (p2.z < minz) {
						minz = p2.z;
					}
					if (p2.x > maxx) {
						maxx = p2.x;
					}
					if (p2.y > maxy) {
						maxy = p2.y;
					}
					if (p2.z > maxz) {
						maxz = p2.z;
					}
				}
				
				margin = MARGIN_RATIO * (float)Math.max((maxx - minx), 
				  Math.max((maxy - miny), (maxz - minz)));
			}
			
			finishUpdate();
		}
	}
	
	@Override
	public void addToScene(BranchGroup sceneGraph, Filter filter, RenderOptions options) {
		addToSceneDetailed(sceneGraph, filter, 
			RowRules.showGuides,
			true, true, true, false, false, true);
		paintOverlayRaw(sceneGraph, filter);
	}
	
	private boolean addToSceneDetailed(BranchGroup sceneGraph,
				Filter filter, boolean isCurrent,
				boolean doLabel, boolean doIcons,
				boolean showLabels, boolean noSelection, boolean noTransforms, boolean alwaysOpaqueFaces) {
		String text = "";
		
		boolean isVertical = (noSelection ? false : isVertical());
		boolean isHorizontal = (noSelection ? false : isHorizontal());
		if (noTransforms == false &&
		    (filter != null)
		) {
			text = formatLabel(filter.getZoom());
		}

		return GeometryUtils.addToScene(sceneGraph, 
			projection, frame,
			width, height, thickness,
			width, height, thickness,
			filter, isCurrent, doLabel, doIcons,
			showLabels,
			getDisplayAttrs(), 
			text, alwaysOpaqueFaces, 
			isVertical, isHorizontal,
			getSurfaceFlag(true), 
			getColorBase(),
			getSelectedIndex(),
			getKind(),
			layerCount);
	}
	
	private Point32 getCornerPoint(int index) {
		if (frame == null) {
			return null;
		}
		
		if (index == 0) {
			return frame.pointAt(-0.5 * width, -0.5 * height, 0.0);
		} else if (index == 1) {
			return frame.pointAt(0.5 * width, -0.5 * height, 0.0);
		} else if (index == 2) {
			return frame.pointAt(0.5 * width, 0.5 * height, 0.0);
		} else if (index == 3) {
			return frame.pointAt(-0.5 * width, 0.5 * height, 0.0);
		}
		return null;
	}
	
	@Override
	public void paintOverlay(Filter filter, Graphics2D graphics) {
		int index;
		drawBase(filter, graphics);
		Application app = Application.current();
		Color color = Filter.resolveColor(ColorRole.SELECTED_VERTEX, "", getColorBase(), null, filter);
		SessionState state = SessionState.current();
		
		List<Point32> points2 = toDisplayPoints(points);
		boolean showMarkers = true;
		if (CollectionUtils.isEmpty(points2) || (projection == null)) {
			drawDecorations(filter, graphics);
		} else {
			ThemeRegistry themes = new ThemeRegistry(filter);
			int mode = themes.mode;
			if (themes.isActive() == false) {
				if (isSelected() && (getSelectedCount() > 1)) {
					for (index = 0; index < points2.size(); index++) {
						int size = (index != getSelectedIndex() ? 6 : 12);
						Composite composite = (index != getSelectedIndex() ?
							AppearanceFactory.halfComposite : AppearanceFactory.fifthComposite);
						StyleRegistry.drawHandle(points2.get(index), size, filter, graphics, getColorBase(), color, showMarkers, showMarkers, composite);
						if (!state.suppressOverlay &&
							((index < points2.size() - 1) || (points2.size() == 4))) {
							StyleRegistry.drawLine(points2.get(index), 
								points2.get((index + 1) % points.size()), 0.01, Color.white, filter, graphics);
						}
					}
					if (!state.suppressOverlay && (getActiveIndex() != -1)) {
						StyleRegistry.drawMarker(getHandle(getActiveIndex()), null, app.getProjection(), colorFor(ColorRole.SELECTED), filter, graphics);
					}
				}
				drawDecorations(filter, graphics);
				return;
			}
			
			// draw handles on all corners
			for (index = 0; index < points2.size(); index++) {
				int size = (index != getSelectedIndex() ? 6 : 12);
				Composite composite = (index != getSelectedIndex() ?
					AppearanceFactory.halfComposite : AppearanceFactory.fifthComposite);
				StyleRegistry.drawHandle(points2.get(index), size, filter, graphics, getColorBase(), color, showMarkers, showMarkers, composite);
			}
			
			switch (mode) {
			case 1:
				if (!state.suppressOverlay) {
					if (strings[77].equals(getKind())) {
						StyleRegistry.drawLine(points2.get(0), points2.get(1), 0.01, Color.white, filter, graphics);
					} else {
						for (index = 0; index < points2.size(); index++) {
							if ((index < points2.size() - 1) || (points2.size() == 4)) {
								StyleRegistry.drawLine(points2.get(index), 
									points2.get((index + 1) % points.size()), 0.01, Color.white, filter, graphics);
							}
						}
					}

					if (getActiveIndex() != -1) {
						StyleRegistry.drawMarker(getHandle(getActiveIndex()), null, app.getProjection(), colorFor(ColorRole.SELECTED), filter, graphics);
					}
					
					if ((projection != null) && RowRules.showGuides) {
						for (index = 0; index < points.size(); index++) {
							if ((strings[77].equals(getKind()) == false) || (index == 0) || (index == 1)) {
								Point32 cornerPoint = getCornerPoint(index);
								Point33 corner = corners.get(index);
								Point32 local = projection.toFrame(cornerPoint);
								Point32 projected = projection.pointAt(local.x, local.y, 0.0);
								drawEdge(new Point33(projected), 
									corner, projection, filter, graphics, Color.cyan);
							}
						}
						if ((corners != null) && hasPoints && (points.size() > 2) && !strings[77].equals(getKind())) {
							// line from the midpoint of the points to the midpoint of the corners
							Point33 mid = VectorOps.midpointOf(points.get(0), points.get(2));
							Point33 cornerMid = VectorOps.midpointOf(corners.get(0), corners.get(2));
							
							Point32 local = projection.toFrame(new Point32(mid));
							Point32 projected = projection.pointAt(local.x, local.y, 0.0);
							drawEdge(new Point33(projected), 
								cornerMid, projection, filter, graphics, Color.cyan);
						}
					}
				}
				break;
			case 2:
				// vertical edges of the bounds
				if (!state.suppressOverlay && 
				    (projection != null) && RowRules.showGuides) {
					Transform bounds = Transform.fromFrame(frame, projection, width, height);

					if (Transform.isValid(bounds)) {
						double mineu = bounds.getMin().x;
						double minev = bounds.getMin().y;
						double minew = bounds.getMin().z;
						double maxeu = bounds.getMax().x;
						double maxev = bounds.getMax().y;
						double maxew = bounds.getMax().z;
						Point32 bottom, top;
						
						if (strings[77].equals(getKind()) == false) {
							bottom = projection.pointAt(mineu, minev, minew);
							top = projection.pointAt(mineu, minev, maxew);
							drawEdge(new Point33(bottom), 
								new Point33(top), projection, filter, graphics, Color.cyan);
							
							bottom = projection.pointAt(mineu, maxev, minew);
							top = projection.pointAt(mineu, maxev, maxew);
							drawEdge(new Point33(bottom), 
								new Point33(top), projection, filter, graphics, Color.cyan);
							
							bottom = projection.pointAt(maxeu, maxev, minew);
							top = projection.pointAt(maxeu, maxev, maxew);
							drawEdge(new Point33(bottom), 
								new Point33(top), projection, filter, graphics, Color.cyan);
							
							bottom = projection.pointAt(maxeu, minev, minew);
							top = projection.pointAt(maxeu, minev, maxew);
							drawEdge(new Point33(bottom), 
								new Point33(top), projection, filter, graphics, Color.cyan);
						} else {
							bottom = projection.pointAt(mineu, minev, minew);
							top = projection.pointAt(mineu, minev, maxew);
							drawEdge(new Point33(bottom), 
								new Point33(top), projection, filter, graphics, Color.cyan);
							
							bottom = projection.pointAt(maxeu, maxev, minew);
							top = projection.pointAt(maxeu, maxev, maxew);
							drawEdge(new Point33(bottom), 
								new Point33(top), projection, filter, graphics, Color.cyan);
						}
					}
				}
				break;
			default:
				break;
			}
		}
		drawDecorations(filter, graphics);
	}
	
	@Override
	public List<String> describe() {
		List<String> info = super.describe();
		
		int count = layerCount;
		
		info.add(strings[20] + count);
		String strength = (fixedSize ? "" : "");
		info.add(strings[85] + strength);
		
		return info;
	}
	
	@Override
	public void applyProperties(List<String> field, Engine engine) {
		super.applyProperties(field, engine);
		
		fixedSize = true;
		
		for (String text : field) {
			String [] part = text.split(strings[101]);
			String key = part[0];
			String value = "";
			
			if (part.length == 2) {
				value = part[1];
			}
			
			if (key.equals(strings[61])) {
				layerCount = Integer.parseInt(value.trim());
			} else if (key.equals(strings[105])) {
				if (value.trim().equals("")) {
					fixedSize = true;
				} else {
					fixedSize = false;
				}
			}
		}

		readProperties(null);
		updateGeometry();
		parseCorners();
	}

	@Override
	public int getTypeCode() {
		return TYPE_ID;
	}

	@Override
	public double distanceTo(double x, double y, double z) {
		if (hasPoints) {
			return super.distanceTo(x, y, z);
		}
		if ((surface != null) && surface.isValid()) {
			return surface.distance(x, y, z);
		}
		return Double.POSITIVE_INFINITY;
	}

	@Override
	public Transform getBounds() {
		if (hasPoints && CollectionUtils.isEmpty(points) == false) {
			return TransformFactory.fromPoints(points);
		}
		return TransformFactory.fromPoints(corners);
	}

	@Override
	public List<Point32> getCornerPoints(Point32 delta) {
		if (hasPoints) {
			return super.getCornerPoints(delta);
		}
		List<Point32> corners2 = new ArrayList<Point32>();
		for (Point33 point : corners) {
			corners2.add(new Point32(point));
		}
		return corners2;
	}

	@Override
	public boolean intersects(Transform bounds) {
		Containment status;
		
		status = classify(bounds);

		if ((status == Containment.INCLUDED) || (status == Containment.PARTIALLY)) {
			return true;
		}
		return false;
	}

	@Override
	public Containment classify(Transform bounds) {
		if (hasPoints) {
			return super.classify(bounds);
		}
		if ((surface != null) && surface.isValid()) {
			Containment status = bounds.classifyAgainst(surface, surfaceIndices, null);

			if ((status == Containment.INCLUDED) || (status == Containment.PARTIALLY)) {
				status = Containment.PARTIALLY;
			} else {
				status = Containment.EXCLUDED;
			}

			return status;
		}
		return Containment.EXCLUDED;
	}
	
	@Override
	public String getLabel() {
		if (CollectionUtils.isEmpty(labels) == false) {
			return labels.get(0);
		}
		
		return (labelText != null ? labelText : "");
	}
	
	@Override
	public int getFlagCode() {
		int order;
		
		order = validateField(LabelParser.withPrefix(strings[29]));
		if (order != 1) {
			return order;
		}

		order = validateField(LabelParser.withPrefix(strings[8]));
		if (order != 1) {
			return order;
		}

		order = validateField(LabelParser.withPrefix(strings[47]));
		if (order != 1) {
			return order;
		}

		order = validateField(LabelParser.withPrefix(strings[16]));
		if (order != 1) {
			return order;
		}

		order = validateField(LabelParser.withPrefix(strings[36]));
		if (order != 1) {
			return order;
		}

		order = validateField(LabelParser.withPrefix(strings[45]));
		if (order != 1) {
			return order;
		}

		order = validateField(LabelParser.withPrefix(strings[27]));
		if (order != 1) {
			return order;
		}

		order = validateField(LabelParser.withPrefix(strings[40]));
		if (order != 1) {
			return order;
		}

		order = validateField(LabelParser.withPrefix(strings[11]));
		if (order != 1) {
			return order;
		}

		order = validateField(LabelParser.withPrefix(strings[21]));
		if (order != 1) {
			return order;
		}

		order = 1;
		return order;
	}

	@Override
	@Experimental
	public String getDisplayType() {
		String type = getKind();
		if (type.equals(strings[87])) {
			return strings[60];
		} else if (type.equals(strings[52])) {
			return strings[67];
		}
		return super.getDisplayType();
	}

	@Override
	@Experimental
	public String getDisplayName() {
		String type = getKind();
		if (type.equals(strings[77])) {
			return Messages.get(strings[86], new Object[0]);
		} else if (type.equals(strings[71])) {
			return Messages.get(strings[43], new Object[0]);
		}
		return Messages.get(strings[91], new Object[0]);
	}
	
	@Override
	public Attributes2 fillProperties(String field, Attributes2 properties) {		
		properties = super.fillProperties(field, properties);
		
		RenderAttributes specialAttrs = (RenderAttributes)properties.get(strings[69]);
		
		if (getKind().equals(strings[77])) {
			specialAttrs.setX(RowRules.primaryX);
			specialAttrs.setY(RowRules.primaryY);
			specialAttrs.setZ(RowRules.primaryZ);
			specialAttrs.setW(RowRules.primaryW);
			
			specialAttrs.filled = true;
			specialAttrs.outlined = false;
			specialAttrs.setMode(2);
			specialAttrs.fillStyle = FillStyle.STANDARD;
			specialAttrs.enabled = true;
			specialAttrs.visible = isSpecialOpacity() ? RowRules.primaryVisible : false;
			specialAttrs.opacity = RowRules.primaryOpacity;
			specialAttrs.shininess = RowRules.primaryShininess;
			specialAttrs.highlight = RowRules.primaryHighlight;
			return properties;
		}

		specialAttrs.setZ(RowRules.secondaryZ);
		specialAttrs.setW(RowRules.secondaryW);
		
		specialAttrs.setX(RowRules.secondaryX);
		specialAttrs.setY(RowRules.secondaryY);
		
		// scale to the combined corners of the range, if all of it matches this shape
		boolean valid = true;
		String key = (String)lookup(strings[78]);
		if (key != null) {
			List<TreeNode> nodes = RowRules.findPartsByName(key);
			if (nodes != null) {
				valid = true;
				Transform bounds = new Transform();
				for (TreeNode node : nodes) {
					if ((node instanceof PlanarPolygon) == false) {
						valid = false;
						break;
					}
					if (node != this) {
						if (((PlanarPolygon)node).getShape().matches(projection, RowRules.matchTolerance, 0.05) == false) {
							valid = false;
							break;
						}
					}
					for (Point33 point : ((PlanarPolygon)node).getCorners()) {
						bounds.include(projection.toFramePoint(point));
					}
				}
				if ((valid == false) || !bounds.hasExtent()) {
					valid = false;
				} else {
					double relativeWidth = 2.0 * bounds.width();
					double relativeHeight = 2.0 * bounds.height();
					specialAttrs.setX(Math.max(relativeWidth / width, RowRules.secondaryX));
					specialAttrs.setY(Math.max(relativeHeight / height, RowRules.secondaryY));
				}
			}
		}
		
		specialAttrs.offset = 0.0;
		
		specialAttrs.filled = false;
		specialAttrs.outlined = true;
		specialAttrs.setMode(2);
		specialAttrs.fillStyle = FillStyle.STANDARD;

		specialAttrs.visible = isSpecialOpacity() ? RowRules.secondaryVisible : false;
		
		specialAttrs.opacity = RowRules.secondaryOpacity;
		specialAttrs.shininess = RowRules.secondaryShininess;
		specialAttrs.highlight = RowRules.secondaryHighlight;
		return properties;
	}

	@Override
	public boolean refit() {
		fitToFrame(getFrame(), getDisplayWidth(), getDisplayHeight());
		return true;
	}

	@Override
	public int hitTestVertex(int mouseX, int mouseY, Filter filter, Point32 selectionPoint, double maximumDistance) {
		if (CollectionUtils.isEmpty(points)) {
			return -1;
		}
		return HitTester.vertex(mouseX, mouseY, 
			toDisplayPoints(points), null, true, filter, maximumDistance);
	}

	@Override
	public int hitTestEdge(int mouseX, int mouseY, Filter filter, Point32 selectionPoint, double maximumDistance) {
		if (CollectionUtils.isEmpty(points)) {
			return -1;
		}
		return HitTester.edge(mouseX, mouseY, 
			toDisplayPoints(points), null, filter, maximumDistance);
	}

	@Override
	public Attributes2 exportGeometry() {
		Attributes2 output = super.exportGeometry();
		if (points == null) {
			return output;
		}
		List<Point33> line = new ArrayList<Point33>();
		for (int p = 0; p < points.size(); p++) {
			line.add(new Point33(cornerOf(p)));
		}
		output.put(strings[1], line);
		return output;
	}

	@Override
	public void restoreData(XmlNode node, Matrix4 matrix4) {
		List<Point33> r = GeometryUtils.restore((List<Point33>)node.getValue(strings[51]), matrix4);
		if (r == null) {
			return;
		}
		this.points = r;
		resetBounds();
		updateGeometry();
		invalidateBounds();
	}
	
	@Override
	public void writeData(@NonNull DataSink dataOutput) {
		super.writeData(dataOutput);
		try {
			dataOutput.getStream().writeInt(layerCount);
			dataOutput.getStream().writeBoolean(fixedSize);
		} catch (IOException error) {
			Log.logger.error(Log.stackTrace(error));
			throw new UncheckedIOException(error);
		}
	}

	@Override
	public boolean readData(DataInputStream dataStream, String kind2, String version) {
		super.readData(dataStream, kind2, version);
		final String kind = (kind2 != null ? kind2 : 
			strings[68]).trim().toLowerCase();

		try {
			layerCount = dataStream.readInt();
			fixedSize = dataStream.readBoolean();

			readProperties(null);
			updateGeometry();
			parseCorners();
		} catch (Exception error) {
			Log.logger.debug(Log.stackTrace(error));
			return false;
		}

		return true;
	}

	@Override
	public Map<Content, String> getAttributeNames() {
		Map<Content, String> names = super.getAttributeNames();

		names.put(CenterProperty.CENTER_X, strings[106]);
		names.put(CenterProperty.CENTER_Y, strings[90]);
		names.put(CenterProperty.CENTER_Z, strings[22]);

		names.put(GeometryProperty.DIR_X_X, strings[7]);
		names.put(GeometryProperty.DIR_X_Y, strings[26]);
		names.put(GeometryProperty.DIR_X_Z, strings[17]);

		names.put(GeometryProperty.DIR_Y_X, strings[23]);
		names.put(GeometryProperty.DIR_Y_Y, strings[18]);
		names.put(GeometryProperty.DIR_Y_Z, strings[28]);

		names.put(GeometryProperty.DIR_Z_X, strings[48]);
		names.put(GeometryProperty.DIR_Z_Y, strings[94]);
		names.put(GeometryProperty.DIR_Z_Z, strings[109]);

		names.put(GeometryProperty.WIDTH, strings[108]);
		names.put(GeometryProperty.DEPTH, strings[2]);
		names.put(GeometryProperty.HEIGHT, strings[30]);
		
		return names;
	}

	@Override
	public Map<Content, String> getMatrixValues() {
		final Map<Content, String> values = super.getMatrixValues();
		
		Values frame = getFrameAt(1);
		if (frame != null) {
			Point33 pt = frame.center();
			Book book = getBook();
			Projection proj = Application.current().getProjection();
			Point32 center = ItemRef.toDisplayPoint(pt.toPoint32(), book, proj);
			Vector32 nx = frame.axisX();
			Vector32 ny = frame.axisY();
			Vector32 nz = frame.axisZ();			
			Vector3 vx = ItemRef.toDisplayVector(nx.toVector3(), book, proj);
			Vector3 vy = ItemRef.toDisplayVector(ny.toVector3(), book, proj);
			Vector3 vz = ItemRef.toDisplayVector(nz.toVector3(), book, proj);
			DataExporter.put(CenterProperty.CENTER_X, center.x, values);
			DataExporter.put(CenterProperty.CENTER_Y, center.y, values);
			DataExporter.put(CenterProperty.CENTER_Z, center.z, values);									
			DataExporter.put(GeometryProperty.DIR_X_X, vx.x, values);
			DataExporter.put(GeometryProperty.DIR_X_Y, vx.y, values);
			DataExporter.put(GeometryProperty.DIR_X_Z, vx.z, values);
			DataExporter.put(GeometryProperty.DIR_Y_X, vy.x, values);
			DataExporter.put(GeometryProperty.DIR_Y_Y, vy.y, values);
			DataExporter.put(GeometryProperty.DIR_Y_Z, vy.z, values);
			DataExporter.put(GeometryProperty.DIR_Z_X, vz.x, values);
			DataExporter.put(GeometryProperty.DIR_Z_Y, vz.y, values);
			DataExporter.put(GeometryProperty.DIR_Z_Z, vz.z, values);
			DataExporter.put(GeometryProperty.WIDTH, width, values);
			DataExporter.put(GeometryProperty.HEIGHT, height, values);
			DataExporter.put(GeometryProperty.DEPTH, depth, values);			
		}

		return values;
	}
	
	@Override
	public boolean regenerateGeometry() {
		double ratio = 1.0;
		
		String kind = getKind();
		if (strings[71].equals(kind) == false && 
		    strings[77].equals(kind) == false) {
			return false;
		}
		
		if (hasImage() == false) {
			return false;
		}
		
		if (frame == null) {
			return false;
		}
		
		ImageSpec imageSpec = getImageSpec();
		if (imageSpec == null) {
			return false;
		}
		
		BufferedImage originalImage;
		Values firstFrame = getFrame();
		
		BaseLayer layer = getLayer(0);
		originalImage = layer.getImage();
		if (originalImage == null) {
			return false;
		}
		
		int originalWidth = originalImage.getWidth();
		ratio = imageSpec.targetWidth / originalWidth;
		
		boolean isCropped = computeCrop(originalImage, ratio,
			firstFrame, frame, points, width, height, kind);
		if (!isCropped) {
			return false;
		}

		if ((rawCorners != null) && (attributes != null) && (getCount() == 1)) {
			Point32 p0 = frame.origin();
			Vector3 u = frame.normal();
			Vector3 u2 = firstFrame.normal();

			List<Point33> corners = new ArrayList<Point33>();
			for (Point32 corner : rawCorners) {
				corners.add(new Point33(corner));
			}
			GeometryUtils.splitEdges(u, p0, u2, corners, edgeAngle0, edgeAngle1, 0.0);
			
			// put points back into the raw corners
			rawCorners.clear();
			for (Point33 corner : corners) {
				rawCorners.add(new Point32(corner));
			}
			
			double scale = 1000.0;
			String cornerData = "";
			double x, y;
			for (Point32 corner : rawCorners) {
				x = Math.round(corner.x * scale) / scale;
				y = Math.round(corner.y * scale) / scale;
				String cornerText = -x + " " + Math.round(corner.z * scale) / scale + " " + y;
				if (cornerData.equals("")) {
					cornerData = cornerText;
				} else {
					cornerData += " " + cornerText;
				}
			}
			
			attributes.setProperty(strings[49], cornerData);
			
			this.parseCorners();
		}
			
		resetBounds();
		updateGeometry();
		return true;
	}

	private static boolean computeCrop(BufferedImage originalImage, double ratio,
		Values firstFrame, Values frame, List<Point33> points,
		double width, double height,
		String kind) {
		boolean isCropped;
		Point2d2 size = null;
		Point2d2 offset = null;
		
		if (frame == null) {
			return false;
		}
		if (firstFrame == null) {
			return false;
		}
		if (points == null) {
			return false;
		}
		if (originalImage == null) {
			return false;
		}
		
		if (strings[77].equals(kind)) {
			size = new Point2d2(
				0.5 * width + RowRules.frameMargin + RowRules.frameBorder,
				0.5 * height + RowRules.frameMargin + RowRules.frameBorder);
			
			offset = new Point2d2(
				0.5 * width + RowRules.frameMargin,
				0.5 * height + RowRules.frameMargin);
		} else {
			if (width < 2.0 * RowRules.cropMargin) {
				return false;
			}
			if (height < 2.0 * RowRules.cropMargin) {
				return false;
			}
			
			size = new Point2d2(
				0.5 * width - RowRules.cropMargin,
				0.5 * height - RowRules.cropMargin);
		}
		
		isCropped = GeometryUtils.cropImage(originalImage, ratio,
			firstFrame, RowRules.cropOptions, frame, points, 
			width, height, 0.0, size, offset);
		return isCropped;
	}

	@Override
	@Deprecated
	public String getTypeString() {
		String type = getKind();
		if (strings[77].equals(type)) {
			if (RowRules.findSibling(this) != null) {
				type = strings[46];
			}
		}
		return type;
	}

	@Override
	public String getSubtitle() {
		String type = getTypeString();
		
		if (type.equals(strings[77])) {
			return strings[70];
		} else if (type.equals(strings[71])) {
			String size = "";
			if (width == height) {
				size += String.valueOf((int)Math.max(1000.0 * width, 1000.0 * height));
			} else {
				String width4 = String.valueOf((int)Math.min(1000.0 * width, 1000.0 * height));
				String width3 = strings[41] + width4;
				size = width3;
			}
			return size;
		} else if (type.equals(strings[14])) {
			return strings[15];
		}
		return "";
	}

	@Override
	public Stream<Content> getAllAttributes() {
		return Stream.concat(super.getAllAttributes(), Stream.of(GeometryProperty.values()));
	}

	@Override
	public Object getAttribute(Content property) {
		GeometryProperty geometryProperty = property.as(GeometryProperty.class);
		if (geometryProperty == null) {
			return super.getAttribute(property);
		}
		
		switch (geometryProperty) {
		case DIR_X_X:
		case DIR_X_Y:
		case DIR_X_Z:
		case DIR_Y_X:
		case DIR_Y_Y:
		case DIR_Y_Z:
		case DIR_Z_X:
		case DIR_Z_Y:
		case DIR_Z_Z:
		case HEIGHT:
		case WIDTH:
		case DEPTH:			
		}
		Log.logger.error(strings[53] + getClass().getSimpleName() + strings[9] + property + "");
		return null;
	}
	
	@Override
	public boolean setAttribute(Content property, Object value, boolean commit) {
		GeometryProperty geometryProperty = property.as(GeometryProperty.class);
		if (geometryProperty == null) {
			return super.setAttribute(property, value, commit);
		}
		
		switch (geometryProperty) {
		case DIR_X_X:
		case DIR_X_Y:
		case DIR_X_Z:
		case DIR_Y_X:
		case DIR_Y_Y:
		case DIR_Y_Z:
		case DIR_Z_X:
		case DIR_Z_Y:
		case DIR_Z_Z:
		case HEIGHT:
		case WIDTH:
		case DEPTH:			
		}
		Log.logger.error(strings[103] + getClass().getSimpleName() + strings[37] + property + "");
		return false;
	}
	
	@Override
	public List<Pair<String, String>> getInfoPairs(String category) {
		List<Pair<String, String>> list = new ArrayList<Pair<String, String>>();
		
		list.add(new Pair<String, String>(strings[4], getAreaText()));
		
		List<String> keys = new ArrayList<String>();
		keys.add(strings[88]);
		keys.add(strings[72]);
		for (String key : keys) {
			String value = getValueText(key);
			if (value == null) {
				value = "";
			}
			list.add(new Pair<String, String>(key, value));
		}
		
		list.add(new Pair<String, String>(strings[79], getMinText()));
		list.add(new Pair<String, String>(strings[81], getMaxText()));

		String sizeText = "";
		String kind = getKind();
		if (kind.equals(strings[77])) {
			sizeText += (int)(1000.0 * width) + "" + (int)(1000.0 * height) + "" + (int)(1000.0 * thickness);
		} else if (kind.equals(strings[71])) {
			sizeText += (int)(1000.0 * width) + "" + (int)(1000.0 * height);
		}
		
		list.add(new Pair<String, String>(strings[13], sizeText));
		list.add(new Pair<String, String>(strings[102], formatPercent(strings[92])));

		kind = getKind();
		if (kind.equals(strings[77])) {
			list.add(new Pair<String, String>(strings[56], formatPercent(strings[107])));
			list.add(new Pair<String, String>(strings[83], formatPercent(strings[80])));
			list.add(new Pair<String, String>(strings[62], formatPercent(strings[104])));
			list.add(new Pair<String, String>(strings[97], formatPercent(strings[96])));
			list.add(new Pair<String, String>(strings[59], formatPercent(strings[75])));
			list.add(new Pair<String, String>(strings[3], formatPercent(strings[76])));
			list.add(new Pair<String, String>(strings[89], formatPercent(strings[44])));
			list.add(new Pair<String, String>(strings[50], formatPercent(strings[95])));
			list.add(new Pair<String, String>(strings[6], formatPercent(strings[12])));
			list.add(new Pair<String, String>(strings[58], formatPercent(strings[39])));
			list.add(new Pair<String, String>(strings[100], formatPercent(strings[64])));
			list.add(new Pair<String, String>(strings[74], formatPercent(strings[98])));
			list.add(new Pair<String, String>(strings[99], formatPercent(strings[38])));
		} else if (kind.equals(strings[71])) {
			list.add(new Pair<String, String>(strings[57], formatPercent(strings[66])));
			list.add(new Pair<String, String>(strings[42], formatPercent(strings[93])));
			list.add(new Pair<String, String>(strings[19], formatPercent(strings[33])));
			list.add(new Pair<String, String>(strings[73], formatPercent(strings[63])));
			list.add(new Pair<String, String>(strings[32], formatPercent(strings[0])));
			list.add(new Pair<String, String>(strings[24], formatPercent(strings[25])));
			list.add(new Pair<String, String>(strings[82], formatPercent(strings[65])));
			list.add(new Pair<String, String>(strings[55], formatPercent(strings[35])));
			list.add(new Pair<String, String>(strings[10], formatPercent(strings[84])));
		}
		return list;
	}
}
