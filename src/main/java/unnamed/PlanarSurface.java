package unnamed;

import model.Vector32;
import model.Coordinates;

import annotations.NotNull;

import java.awt.Color;
import java.awt.Composite;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.DataInputStream;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import javafx.util.Pair;

import org.jogamp.java3d.Appearance;
import org.jogamp.java3d.BranchGroup;
import org.jogamp.java3d.Shape3D;
import org.jogamp.vecmath.Tuple3d;
import org.jogamp.vecmath.Tuple3f;

public class PlanarSurface extends TreeNode {

    public static final int TYPE_CODE = 3504;
    private static final String TYPE_KEY;
    private static final float THICKNESS_RATIO = 0.15f;

    private static final Map<String, String> PROPERTY_RENAMES_DISABLED;
    private static final Map<String, String> PROPERTY_RENAMES;

    public static final String SHAPE_RECTANGLE;

    public static final String SHAPE_CIRCLE;

    public static final int DEFAULT_SEGMENTS = 32;

    private List<model.Point33> outlinePoints = new ArrayList<>();
    private List<model.Point33> polylinePoints = new ArrayList<>();
    private Surface surfaceInterpolator;
    private double lengthU;
    private double lengthV;
    private Editor bodyShape = null;

    private String cachedLabel = null;

    private static final String[] strings;

    static {
        // Decodes the string table: length-prefixed chunks, each XOR-ed with a key and a 7-step mask.
        String[] decoded = new String[145];
        int count = 0;
        String data = "";
        int dataLength = "".length();
        char chunkLength = '\u001d';
        int index = -1;
        int key = 123;
        boolean lastPart = false;
        while (true) {
            index++;
            char[] chars = data.substring(index, index + chunkLength).toCharArray();
            int i = 0;
            do {
                int mask;
                switch (i % 7) {
                    case 0:
                        mask = 61;
                        break;
                    case 1:
                        mask = 34;
                        break;
                    case 2:
                        mask = 8;
                        break;
                    case 3:
                        mask = 29;
                        break;
                    case 4:
                        mask = 12;
                        break;
                    case 5:
                        mask = 117;
                        break;
                    default:
                        mask = 98;
                        break;
                }
                chars[i] = (char) (chars[i] ^ (key ^ mask));
                i++;
            } while (i < chars.length);
            decoded[count++] = new String(chars).intern();
            index += chunkLength;
            if (index < dataLength) {
                chunkLength = data.charAt(index);
                continue;
            }
            if (lastPart) {
                break;
            }
            data = "";
            dataLength = "".length();
            chunkLength = '\u0006';
            index = -1;
            key = 122;
            lastPart = true;
        }
        strings = decoded;
        SHAPE_CIRCLE = strings[32];
        SHAPE_RECTANGLE = strings[72];
        TYPE_KEY = strings[76];
        PROPERTY_RENAMES_DISABLED = new HashMap<>();
        PROPERTY_RENAMES_DISABLED.put(strings[37], strings[128]);
        PROPERTY_RENAMES_DISABLED.put(strings[115], strings[87]);
        PROPERTY_RENAMES_DISABLED.put(strings[52], strings[7]);
        PROPERTY_RENAMES_DISABLED.put(strings[66], strings[10]);
        PROPERTY_RENAMES_DISABLED.put(strings[88], strings[3]);
        PROPERTY_RENAMES_DISABLED.put(strings[136], strings[16]);
        PROPERTY_RENAMES_DISABLED.put(strings[116], strings[24]);
        PROPERTY_RENAMES_DISABLED.put(strings[81], strings[130]);
        PROPERTY_RENAMES_DISABLED.put(strings[53], strings[54]);
        PROPERTY_RENAMES_DISABLED.put(strings[82], strings[131]);
        PROPERTY_RENAMES = new HashMap<>();
        PROPERTY_RENAMES.put(strings[45], strings[75]);
        PROPERTY_RENAMES.put(strings[56], strings[4]);
        PROPERTY_RENAMES.put(strings[117], strings[29]);
        PROPERTY_RENAMES.put(strings[94], strings[48]);
        PROPERTY_RENAMES.put(strings[109], strings[95]);
        PROPERTY_RENAMES.put(strings[108], strings[58]);
        PROPERTY_RENAMES.put(strings[25], strings[124]);
        PROPERTY_RENAMES.put(strings[105], strings[125]);
        PROPERTY_RENAMES.put(strings[51], strings[42]);
        PROPERTY_RENAMES.put(strings[86], strings[132]);
    }

    @Override
    public List<model.Point33> getCorners() {
        return this.outlinePoints;
    }

    @Override
    public List<model.Point33> getPoints() {
        return this.polylinePoints;
    }

    public PlanarSurface() {
        super();
    }

    public PlanarSurface(Application2 app, Book model) {
        super(app, model);
    }

    @Override
    public void setup(Application2 app, Book model) {
        super.setup(app, model);
    }

    @Override
    public void readProperties(LoadOptions options) {
        boolean bool = Diagnostics.isTracing();
        super.readProperties(options);
        if (properties == null) {
            return;
        }
        bodyShape = null;
        model.Point32 pt1 = basis.toGlobal(0.0, 0.0, -depth);
        model.Point32 pt2 = basis.toGlobal(0.0, 0.0, 0.0);
        label121:
        {
            if (getProperty(strings[135]).equals(strings[32])) {
                bodyShape = new BoxSurface(this, null, getUnitScale(), this);
                ((ModeHandler) bodyShape).setBounds(basis,
                        -width / 2.0, -height / 2.0, -depth,
                        width / 2.0, height / 2.0, 0.0);
                boolean[] faces = new boolean[6];
                faces[2] = true;
                faces[3] = true;
                faces[4] = true;
                faces[5] = true;
                ((ModeHandler) bodyShape).setFaceFlags(faces);
                bodyShape.setEnabled(true);
                outlinePoints = basis.rectangleCorners(0.0, 0.0, 0.0, width, height);
                surfaceInterpolator = new PlaneSurface(outlinePoints.get(0), outlinePoints.get(1), outlinePoints.get(2));
                if (!bool) {
                    break label121;
                }
            }
            bodyShape = new CylinderSurface(this, null, getUnitScale(), this);
            ((AreaTarget) bodyShape).setAxis(pt1, pt2, 0.5 * width);
            ((AreaTarget) bodyShape).setCapFlags(new boolean[2]);
            bodyShape.update();
            bodyShape.setEnabled(true);
            outlinePoints = Arrays.asList(ShapeFactory.circlePoints(basis, 0.5 * width, 32));
            surfaceInterpolator = new PolylineInterpolator(outlinePoints, false);
        }
        if (bodyShape != null) {
            bodyShape.setMaterial(strings[122], false);
            bodyShape.setColor(Color.YELLOW, false, false);
            bodyShape.setLabel(strings[97]);
        }
        String tag = (String) properties.get(strings[26]);
        if (getDisplayName() == null || getDisplayName().isEmpty()) {
            setLabelText(tag, false);
        }
        cachedLabel = tag;
    }

    @Override
    public Attributes2 addBaseInfo() {
        Attributes2 prop = new Attributes2();
        addBaseInfo(prop, -1, getBaseKindName(), basis, width, height, localValues, getBook());
        TreeNode pred = RowRules.findSibling(this);
        Values predDomain = pred != null ? pred.getValues(1) : null;
        if (predDomain != null && localValues != null) {
            model.Point32 point1 = isReversed() ? localValues.getOrigin() : predDomain.getOrigin();
            model.Point32 point2 = isReversed() ? predDomain.getOrigin() : localValues.getOrigin();
            Values frame = isReversed() ? basis : pred.basis;
            model.Vector3 deltaVector = VectorOps.difference((Coordinates) point1, (Coordinates) point2);
            model.Vector3 ct1 = frame.toLocalVector(deltaVector.x, deltaVector.y, deltaVector.z);
            double contractionX = Math.abs(ct1.x);
            double contractionY = Math.abs(ct1.y);
            prop.putLabeled(LabelParser.create(strings[140], -1, -1, false, false, false, false, false), Double.valueOf(contractionX));
            prop.putLabeled(LabelParser.create(strings[83], -1, -1, false, false, false, false, false), Double.valueOf(contractionY));
        }
        return prop;
    }

    @Override
    public double computeHeight() {
        if (localValues == null || basis == null) {
            return 0.0;
        }
        TreeNode predecessor = RowRules.findSibling(this);
        if (predecessor == null) {
            return 0.0;
        }
        Values predecessorDomain = (predecessor != null ? predecessor.getValues(1) : null);
        if (predecessorDomain == null) {
            return 0.0;
        }
        model.Point32 point1 = isReversed() ? this.localValues.getOrigin() : predecessorDomain.getOrigin();
        model.Point32 point2 = isReversed() ? predecessorDomain.getOrigin() : this.localValues.getOrigin();
        Values predecessorValues = (isReversed() ? this.basis : predecessor.basis);
        model.Vector3 deltaVector = VectorOps.difference((Coordinates) point1, (Coordinates) point2);
        double contractionZ = Math.abs(predecessorValues.toLocalVector(deltaVector.x, deltaVector.y, deltaVector.z).z);
        return Math.min(RowRules.heightScale * contractionZ, RowRules.maxHeight);
    }

    @Override
    public boolean canEdit(SessionState n, Filter vh) {
        if (isLocked()) {
            return false;
        }
        return true;
    }

    @Override
    public boolean handleDrag(SessionState n, Filter vh, DragEvent li, int i1, int i2, model.Point32 mouseManagement, boolean z, ArchiveFile jt) {
        boolean bool = Diagnostics.isTracing();
        boolean modified = false;
        ThemeRegistry state = new ThemeRegistry(vh);
        int mode = state.mode;
        Values selectedDomainDifference;
        if (state.isVertexMode()) {
            selectedDomainDifference = state.getValuesFor(this);
        } else {
            selectedDomainDifference = this.localValues;
        }
        ViewRay lo = new ViewRay(vh, new model.Point2d2(i1, i2), new model.Point2d2(li.dx, li.dy), getBook());
        model.Point32 w3 = lo.getTarget();
        model.Point32 w4 = lo.getOrigin();
        label228:
        {
            if (mode == 2) {
                if (getProperty(strings[6]).equals(strings[98])) {
                    modified = applyConstrainedDrag(n, selectedDomainDifference, w3, w4, false);
                }
                if (!bool) {
                    break label228;
                }
            }
            if (getProperty(strings[135]).equals(strings[32])) {
                modified = applyConstrainedDrag(n, selectedDomainDifference, w3, w4, n.getModifiers() != null && n.getModifiers().constrain);
                if (bool) {
                    modified = applyDrag(n, selectedDomainDifference, w3, w4);
                }
            } else {
                modified = applyDrag(n, selectedDomainDifference, w3, w4);
            }
        }
        if (modified) {
            markModified();
            notifyChanged();
            updateGeometry();
        }
        return modified;
    }

    @Override
    public HandleKind[] getTransformModes(Filter vh) {
        if (getProperty(strings[135]).equals(strings[32])) {
            return super.getTransformModes(vh);
        }
        return TransformModes.NONE;
    }

    @Override
    public void updateGeometry() {
        super.updateGeometry();
        boolean bool = Diagnostics.isTracing();
        localValues = null;
        polylinePoints = null;
        if (points == null || !closed) {
            return;
        }
        model.Vector3 pn = PlaneFit.normalOf(points);
        model.Point33 origin;
        model.Vector3 u;
        model.Vector3 v;
        if (getProperty(strings[135]).equals(strings[32])) {
            if (points.size() != 4) {
                return;
            }
            lengthU = VectorOps.distance((Coordinates) points.get(0), (Coordinates) points.get(1));
            lengthV = VectorOps.distance((Coordinates) points.get(1), (Coordinates) points.get(2));
            // center of the rectangle
            origin = VectorOps.midpoint(points.get(0), points.get(2));
            Vector32 q = VectorOps.direction(points.get(0), points.get(1));
            Vector32 r = VectorOps.direction(points.get(1), points.get(2));
            u = VectorOps.projectVector(q, pn, false);
            u.normalize();
            v = VectorOps.projectVector(r, pn, false);
            v.normalize();
        } else {
            if (points.size() <= 2) {
                return;
            }
            origin = new model.Point33(GeometryOps.circumcenter(points.get(0), points.get(1), points.get(2)));
            lengthU = 2.0 * VectorOps.distance(origin, (Coordinates) points.get(0));
            lengthV = lengthU;
            u = VectorOps.projectVector(basis.getAxisX(), pn, false);
            u.normalize();
            v = VectorOps.projectVector(basis.getAxisY(), pn, false);
            v.normalize();
        }
        localValues = new Values();
        localValues.setOrigin((Tuple3f) origin);
        localValues.setAxes(u, v, false, false);
        if (getProperty(strings[135]).equals(strings[32])) {
            polylinePoints = points;
            if (bool) {
                polylinePoints = Arrays.asList(ShapeFactory.circlePoints(localValues, getEffectiveLength() / 2.0, 32));
            }
        } else {
            polylinePoints = Arrays.asList(ShapeFactory.circlePoints(localValues, getEffectiveLength() / 2.0, 32));
        }
        thickness = THICKNESS_RATIO * (float) Math.max(lengthU, lengthV);
        refreshGeometry();
    }

    @Override
    public Editor getBodyShape() {
        return bodyShape;
    }

    @Override
    public void addToScene(BranchGroup branchGroup, Filter vh, RenderOptions ly) {
        boolean bool = Diagnostics.isEnabled();
        int classification = getClassification(true);
        String analysisStage = getStageName(vh.getStage());
        ThemeRegistry state = new ThemeRegistry(vh);
        boolean isNegative = isNegative();
        boolean isRemoved = isRemoved();

        if (state.isVertexMode()) {
            Diagnostics.addVertexOverlay(branchGroup, this.getPoints(), this.getCorners(), this.basis, vh, RowRules.showBodyShapes, false, false, true, getPointStyle(), "", true, isNegative, isRemoved, classification, getRenderFlags(), -1);
            if (bool) {
                addHandles(branchGroup, vh);
                return;
            }
        }

        String theme;
        if (classification == 1) {
            theme = strings[144];
        } else if (classification == 0) {
            theme = strings[73];
        } else {
            theme = strings[0];
        }

        Color color = Look.colorOf(Filter.baseAppearance(ItemState.UNSELECTED, false, theme, null, vh));
        if (RowRules.showBodyShapes && bodyShape != null) {
            RenderNode body = bodyShape.render(vh, this).sceneNode;
            if (body != null) {
                branchGroup.addChild(body);
            }
            PointFactory.addMarkers(branchGroup, getCorners(), color, strings[31],
                           true, false, 0.0f, false, vh, isNegative, isRemoved, false, analysisStage);
            double shapeSize = 0.3 * Math.min(getSizeU(), getSizeV());
            Diagnostics.addAxes(branchGroup, vh, this.basis, shapeSize, 1, strings[84], getRenderFlags(), isNegative, isRemoved, analysisStage);
        }
        if (closed && getPoints() != null && getPoints().size() >= 3) {
            ItemState selection = ItemState.UNSELECTED;
            selectionCheck:
            {
                if (isSelected()) {
                    selection = ItemState.SELECTED;
                    if (bool) {
                        break selectionCheck;
                    }
                }
                if (isHovered()) {
                    selection = ItemState.HOVERED;
                }
            }
            Appearance appearance = Filter.createAppearance(selection, theme, analysisStage, false, null, getRenderFlags(), vh, false);
            AppearanceUtils.applyColor(appearance, color);
            Shape3D polygon = ShapeFactory.createPolygon(getPoints(), 0.0, 0.0, 0.0, true, color, 0.0f, appearance, false);
            if (polygon != null) {
                branchGroup.addChild(polygon);
            }
        }
        addHandles(branchGroup, vh);
    }

    @Override
    public void paintOverlay(Filter vh, Graphics2D g) {
        drawBase(vh, g);
        Color color = Filter.vertexColor(ItemState.SELECTED_VERTEX, "", getRenderFlags(), null, vh);
        List<model.Point32> vs = toDisplayPoints(this.points);
        if (CollectionUtils.isEmpty((Collection) vs) || basis == null || getVertexCount() <= 1) {
            drawDecorations(vh, g);
            return;
        }
        if (new ThemeRegistry(vh).isVertexMode() || isSelected()) {
            for (int i1 = 0; i1 < vs.size(); i1++) {
                int i2 = i1 != getSelectedIndex() ? 6 : 12;
                Composite composite = i1 != getSelectedIndex() ? Look.normalComposite : Look.highlightComposite;
                StyleRegistry.drawVertex(vs.get(i1), i2, vh, g, getRenderFlags(), color, true, true, composite, false);
            }
        }
        drawDecorations(vh, g);
    }

    @Override
    public List<String> describe() {
        return super.describe();
    }

    @Override
    public void applyProperties(List<String> b, Engine l7) {
        super.applyProperties(b, l7);
        readProperties((LoadOptions) null);
        updateGeometry();
        refreshView();
    }

    @Override
    public int getTypeCode() {
        return 3504;
    }

    @Override
    public double distanceTo(double ux, double uy, double uz) {
        boolean bool = Diagnostics.isEnabled();
        Values coord_system = closed ? localValues : basis;
        double distance = Double.POSITIVE_INFINITY;
        if (getProperty(strings[135]).equals(strings[32])) {
            Surface interpolator = (closed && customInterpolator != null) ? customInterpolator : surfaceInterpolator;
            if (interpolator != null && interpolator.isValid()) {
                distance = interpolator.distance(ux, uy, uz);
                if (!bool) {
                    distance = Math.abs(GeometryOps.distanceToCircle(coord_system.localU(ux, uy, uz), coord_system.localV(ux, uy, uz), 0.0, 0.0, getEffectiveLength() / 2.0));
                }
            }
        } else {
            distance = Math.abs(GeometryOps.distanceToCircle(coord_system.localU(ux, uy, uz), coord_system.localV(ux, uy, uz), 0.0, 0.0, getEffectiveLength() / 2.0));
        }

        if (bodyShape != null) {
            double altDist = bodyShape.distanceTo(ux, uy, uz);
            if (Math.abs(altDist) < Math.abs(distance)) {
                distance = altDist;
            }
        }

        return distance;
    }

    @Override
    public Transform getBounds() {
        Transform hs = new Transform();
        if (bodyShape != null) {
            hs.include(bodyShape.getBounds());
        }

        List<model.Point33> bounds = getPoints();
        if (!CollectionUtils.isEmpty((Collection) bounds)) {
            hs.include(BoundsOps.of(bounds));
        }

        return hs;
    }

    @Override
    public List<model.Point32> getCornerPoints(model.Point32 base) {
        return null;
    }

    @Override
    public String getDisplayName() {
        if (CollectionUtils.isEmpty((Collection) this.labels)) {
            return cachedLabel != null ? cachedLabel : "";
        } else {
            return this.labels.get(0);
        }
    }

    @Override
    public int resolveKind() {
        int pt = getLabelState(LabelParser.parse(strings[93]));
        if (pt != 1) {
            return pt;
        }

        pt = getLabelState(LabelParser.parse(strings[85]));
        if (pt != 1) {
            return pt;
        }

        pt = getLabelState(LabelParser.parse(strings[2]));
        if (pt != 1) {
            return pt;
        }

        pt = getLabelState(LabelParser.parse(strings[17]));
        if (pt != 1) {
            return pt;
        }

        pt = getLabelState(LabelParser.parse(strings[11]));
        if (pt != 1) {
            return pt;
        }

        pt = getLabelState(LabelParser.parse(strings[8]));
        if (pt != 1) {
            return pt;
        }

        pt = getLabelState(LabelParser.parse(strings[91]));
        if (pt != 1) {
            return pt;
        }

        return 1;
    }

    @Override
    public String getSummary() {
        return super.getSummary();
    }

    @Deprecated
    @Override
    public String getKindName() {
        String key = getProperty(strings[110]);
        if (key != null && strings[62].equalsIgnoreCase(key)) {
            return strings[65];
        }
        String pt = getProperty(strings[135]);
        if (strings[72].equalsIgnoreCase(pt)) {
            return strings[72];
        }
        if (strings[32].equalsIgnoreCase(pt)) {
            return strings[32];
        }
        return getBaseKindName();
    }

    @Override
    public Date getStartDate() {
        return (isPlaced() && isReversed()) ? new Date() : null;
    }

    @Override
    public Date getEndDate() {
        return (isPlaced() && !isReversed()) ? new Date() : null;
    }

    public boolean isReversed() {
        return getIdentifier().endsWith(strings[111]);
    }

    /*
     * Renames mapped labels on the forward side; labels in the disabled map are kept only on the reversed side.
     */
    @Override
    protected LabelParser mapLabel(LabelParser z) {
        if (z == null) {
            return null;
        }
        boolean b2 = isReversed();
        String rename = PROPERTY_RENAMES.get(z.cleanName);
        LabelParser mapping;
        if (rename != null) {
            mapping = b2 ? null : new LabelParser(z.source.replace(z.cleanName, rename));
        } else if (PROPERTY_RENAMES_DISABLED.containsKey(z.cleanName)) {
            mapping = b2 ? z : null;
        } else {
            mapping = z;
        }

        if (mapping == null) {
            return null;
        }
        return mapping;
    }

    @Override
    public String getLeftLabel() {
        TreeNode predecessor = RowRules.findSibling(this);
        return PlanarSurface.joinLabels(this.getTitle(), predecessor != null ? predecessor.getTitle() : null, isReversed(), strings[68]);
    }

    @Override
    public String getCombinedNotes() {
        boolean b2 = isReversed();
        TreeNode predecessor = RowRules.findSibling(this);
        boolean bool = Diagnostics.isEnabled();
        String tag1 = b2 ? this.getNoteText() : (predecessor != null ? predecessor.getNoteText() : null);
        String tag2;
        if (b2) {
            tag2 = predecessor != null ? predecessor.getNoteText() : null;
        } else {
            tag2 = this.getNoteText();
        }
        String notes;

        if (tag1 == null && tag2 == null) {
            return null;
        } else if ("".equals(tag1) && "".equals(tag2)) {
            return "";
        } else {
            notes = !CollectionUtils.isBlank(tag1) ? tag1 : "";
            if (!CollectionUtils.isBlank(tag2)) {
                if (!CollectionUtils.isBlank(notes)) {
                    notes += "\n" + tag2;
                    if (bool) {
                        return notes;
                    }
                }
                notes = tag2;
            }
            return notes;
        }
    }

    @Override
    public String getRightLabel() {
        TreeNode predecessor = RowRules.findSibling(this);
        return PlanarSurface.joinLabels(this.getSubtitle(), predecessor != null ? predecessor.getSubtitle() : null, isReversed(), "");
    }

    private static String joinLabels(String s1, String s2, boolean b2, String delimiter) {
        String effTag;
        String effPredecessorTag;
        if (b2) {
            effTag = s1;
            effPredecessorTag = s2;
        } else {
            effTag = s2;
            effPredecessorTag = s1;
        }
        if (effTag == null && effPredecessorTag == null) {
            return null;
        }
        if ("".equals(effTag) && "".equals(effPredecessorTag)) {
            return "";
        }

        if (CollectionUtils.isBlank(effTag)) {
            effTag = "";
        }

        if (CollectionUtils.isBlank(effPredecessorTag)) {
            effPredecessorTag = "";
        }

        return effTag + delimiter + effPredecessorTag;
    }

    @Override
    @NotNull
    public String getTypeTag() {
        return strings[21];
    }

    @Override
    @NotNull
    public String getLocalizedKind() {
        String kind = this.getKindName();
        if (kind.equals(strings[30])) {
            return Messages.format(strings[102], new Object[0]);
        }
        if (kind.equals(strings[103])) {
            return Messages.format(strings[23], new Object[0]);
        }
        if (kind.equals(strings[32])) {
            return Messages.format(strings[129], new Object[0]);
        }
        return Messages.format(strings[123], new Object[0]);
    }

    @Override
    public Attributes2 fillProperties(String name, Attributes2 cache) {
        if (basis == null) {
            return null;
        }

        Attributes2 prop = super.fillProperties(name, cache);

        ExportInfo m = (ExportInfo) prop.get(strings[133]);

        m.active = true;

        Path outputPath = Paths.get(ProjectPaths.getInstance().getExportDirectory(), Long.toString(getId()));
        m.outputPath = outputPath;
        m.outputFormat = strings[70];
        m.sourcePath = outputPath;

        Values localBasis = new Values(this.basis);
        localBasis.setPosition((Tuple3d) this.basis.toGlobal(0.0, 0.0, -0.5 * depth));
        m.setBasis(localBasis);

        m.setScaledBasis(localBasis, getUnitScale());

        m.setExportMode(RowRules.exportMode);
        m.setExportQuality(RowRules.exportQuality);
        m.setDetailLevel(RowRules.exportDetail);
        m.setExportUnits(RowRules.exportUnits);
        m.exportEnabled = true;
        m.exportImages = hasImage() ? RowRules.exportImages : false;
        m.exportColors = RowRules.exportColors;
        m.exportNormals = RowRules.exportNormals;
        m.exportLabels = RowRules.exportLabels;

        m.setDetailLevel(2);

        return prop;
    }

    @Override
    public boolean resetToDefaults() {
        boolean bool = Diagnostics.isTracing();
        if (basis == null) {
            return false;
        }
        Values ng1 = getReferenceValues();
        if (ng1 == null) {
            return false;
        }
        label170:
        {
            if (getProperty(strings[135]).equals(strings[32])) {
                points = ng1.rectangleCorners(0.0, 0.0, 0.0, width, height);
                if (!bool) {
                    break label170;
                }
            }
            // three points on the circle, 120 degrees apart
            double radius = 0.5 * width;
            points = new ArrayList<model.Point33>();
            double theta1 = 0.0;
            points.add(new model.Point33(ng1.toGlobal(radius * Math.cos(theta1), radius * Math.sin(theta1), 0.0)));
            double theta2 = 2.0943951023931953;
            points.add(new model.Point33(ng1.toGlobal(radius * Math.cos(theta2), radius * Math.sin(theta2), 0.0)));
            double theta3 = 4.1887902047863905;
            points.add(new model.Point33(ng1.toGlobal(radius * Math.cos(theta3), radius * Math.sin(theta3), 0.0)));
        }
        closed = true;
        updateGeometry();
        refit();
        updateGeometry();
        cachedPoints = cachedSource;
        closed = true;
        setDirty(true);
        return true;
    }

    @Override
    public boolean refit() {
        if (!isPlaced()) {
            return false;
        }

        if (localValues == null) {
            return false;
        }

        model.ImageSize ii = getImageSize();
        if (ii == null) {
            return false;
        }

        Values ng1 = getReferenceValues();
        BufferedImage bi = this.getLayer(0).getImage();
        if (bi == null) {
            return false;
        }

        int imageWidth = bi.getWidth();
        double scale = ii.physicalWidth / imageWidth;
        List<model.Point33> imagePoints;
        if (getProperty(strings[135]).equals(strings[32])) {
            model.Point2d2 box = new model.Point2d2(width + 2.0 * RowRules.sampleMargin,
                                                    height + 2.0 * RowRules.sampleMargin);
            imagePoints = TextureSampler.sampleRectangle(bi, scale, ng1, RowRules.sampleThreshold, null, box, null);
        } else {
            double radius = 0.5 * width + RowRules.sampleMargin;
            imagePoints = TextureSampler.sampleCircle(bi, scale, ng1, RowRules.sampleThreshold, null, radius, 0.0);
        }
        if (CollectionUtils.isEmpty((Collection) imagePoints)) {
            return false;
        }
        IntersectResult ke = IntersectResult.fit(imagePoints, Environment.planeTolerance, true);
        if (!(ke.error > 1e-05) && ke.origin != null) {
            List<model.Point33> arranged = new ArrayList<model.Point33>();
            for (model.Point33 p : points) {
                // project each point onto the fitted plane
                model.Point32 pt = VectorOps.projectOnPlane(ke.normal, ke.origin, p, ke.origin);
                if (pt == null) {
                    return false;
                }
                arranged.add(new model.Point33(pt));
            }
            points = arranged;
            updateGeometry();
            cachedPoints = cachedSource;
            closed = true;
            setDirty(true);
            notifyChanged();
            return true;
        }
        return false;
    }

    @Override
    public int hitTestVertex(int i1, int i2, Filter vh, model.Point32 w1, double distance) {
        if (CollectionUtils.isEmpty((Collection) points)) {
            return -1;
        }
        return HitTester.findNearest(i1, i2, toDisplayPoints(points), null, vh, distance);
    }

    @Override
    public Attributes2 exportGeometry() {
        Attributes2 prop = super.exportGeometry();
        List<model.Point33> pts = new ArrayList<model.Point33>(points.size());
        for (model.Point33 p : this.points) {
            pts.add(new model.Point33(p));
        }
        prop.put(strings[22], pts);
        Scan scan = getScan();
        if (scan != null) {
            prop.put(strings[28], Integer.valueOf(getScanIndex(scan.getKey())));
        }
        return prop;
    }

    @Override
    public void applyMatrix(TransformEvent t8, model.Matrix4 m8) {
        if (m8 == null || t8 == null) {
            return;
        }

        ArrayList<model.Point33> newPoints = (ArrayList<model.Point33>) t8.get(strings[79]);

        if (newPoints == null) {
            return;
        }

        int highlightU = t8.getInt(strings[35], -1);
        DragEvent li = t8.getMouseState();
        boolean forceAll = li == null ? true : !li.dragging;

        if (t8.getSource() == null) {
            return;
        }

        if (moveVertices(newPoints, m8, highlightU, -1, forceAll, null, points)) {
            notifyChanged();
            updateGeometry();
            markModified();
        }
    }

    private static boolean moveVertices(List<model.Point33> newPoints, model.Matrix4 m8, int highlightU, int i2, boolean forceAll,
      VertexListener listener, List<model.Point33> daughterP) {

        boolean bool = Diagnostics.isEnabled();
        if (listener == null && daughterP == null) {
            return false;
        }

        boolean transformAll = false;
        if (highlightU != -1 || i2 != -1) {
            transformAll = true;
        }

        List<Integer> dp = new ArrayList<Integer>();
        label117:
        {
            if (forceAll || !transformAll) {
                int i = 0;
                boolean checkFirst = bool;
                while (!checkFirst || i < newPoints.size()) {
                    checkFirst = true;
                    dp.add(i);
                    i++;
                }
                if (bool) {
                    break label117;
                }
            }

            if (highlightU != -1) {
                dp.add(highlightU);
                if (bool) {
                    break label117;
                }
            }

            if (i2 != -1) {
                dp.add(i2);
                dp.add((i2 + 1) % newPoints.size());
            }
        }
        if (CollectionUtils.isEmpty((Collection) dp)) {
            return false;
        }

        for (int op : dp) {
            model.Point32 tf = MatrixOps.transform(newPoints.get(op), m8);
            if (listener != null) {
                listener.vertexMoved(op, tf);
            }
            if (daughterP != null) {
                daughterP.set(op, new model.Point33(tf));
            }
        }
        return true;
    }

    @Override
    public boolean readData(DataInputStream in, String format, String adConfiguration) {
        super.readData(in, format, adConfiguration);
        String formatName = format != null ? format : strings[20];
        formatName.trim().toLowerCase();
        try {
            readProperties((LoadOptions) null);
            updateGeometry();
            refreshView();
            return true;
        } catch (Exception e) {
            Log.logger.debug(Log.stackTrace(e));
            return false;
        }
    }

    @Override
    public Map<Content, String> getAttributeNames() {
        Map<Content, String> propertyAxes = super.getAttributeNames();
        propertyAxes.put(AxisId.CENTER_X, strings[113]);
        propertyAxes.put(AxisId.CENTER_Y, strings[107]);
        propertyAxes.put(AxisId.CENTER_Z, strings[101]);
        propertyAxes.put(AxisId.LENGTH_U, strings[126]);
        propertyAxes.put(AxisId.LENGTH_V, strings[127]);
        propertyAxes.put(AxisId.DIR_X_X, strings[104]);
        propertyAxes.put(AxisId.DIR_X_Y, strings[77]);
        propertyAxes.put(AxisId.DIR_X_Z, strings[143]);
        propertyAxes.put(AxisId.DIR_Y_X, strings[15]);
        propertyAxes.put(AxisId.DIR_Y_Y, strings[80]);
        propertyAxes.put(AxisId.DIR_Y_Z, strings[69]);
        propertyAxes.put(AxisId.DIR_Z_X, strings[47]);
        propertyAxes.put(AxisId.DIR_Z_Y, strings[18]);
        propertyAxes.put(AxisId.DIR_Z_Z, strings[63]);
        return propertyAxes;
    }

    /*
     * Maps center, lengths and axis directions to their values.
     */
    @Override
    public Map<Content, String> getMatrixValues() {
        Map<Content, String> propertyValues = super.getMatrixValues();

        Values ng = getValues(1);
        if (ng != null) {
            model.Point32 p = ImageListener.toDisplayPoint(ng.getTransform().getTranslation(), getUnitScale(), Application.getInstance().getUnits());
            Vector32 le = ng.getAxisX();
            Vector32 lf = ng.getAxisY();
            Vector32 lg = ng.getAxisZ();
            model.Vector3 n = ImageListener.toDisplayVector(le.toVector3(), getUnitScale(), Application.getInstance().getUnits());
            model.Vector3 o = ImageListener.toDisplayVector(lf.toVector3(), getUnitScale(), Application.getInstance().getUnits());
            model.Vector3 e = ImageListener.toDisplayVector(lg.toVector3(), getUnitScale(), Application.getInstance().getUnits());

            DataExporter.put(AxisId.CENTER_X, Double.valueOf(p.x), propertyValues);
            DataExporter.put(AxisId.CENTER_Y, Double.valueOf(p.y), propertyValues);
            DataExporter.put(AxisId.CENTER_Z, Double.valueOf(p.z), propertyValues);

            DataExporter.put(AxisId.LENGTH_U, Double.valueOf(lengthU), propertyValues);
            DataExporter.put(AxisId.LENGTH_V, Double.valueOf(lengthV), propertyValues);

            DataExporter.put(AxisId.DIR_X_X, Double.valueOf(n.x), propertyValues);
            DataExporter.put(AxisId.DIR_X_Y, Double.valueOf(n.y), propertyValues);
            DataExporter.put(AxisId.DIR_X_Z, Double.valueOf(n.z), propertyValues);

            DataExporter.put(AxisId.DIR_Y_X, Double.valueOf(o.x), propertyValues);
            DataExporter.put(AxisId.DIR_Y_Y, Double.valueOf(o.y), propertyValues);
            DataExporter.put(AxisId.DIR_Y_Z, Double.valueOf(o.z), propertyValues);

            DataExporter.put(AxisId.DIR_Z_X, Double.valueOf(e.x), propertyValues);
            DataExporter.put(AxisId.DIR_Z_Y, Double.valueOf(e.y), propertyValues);
            DataExporter.put(AxisId.DIR_Z_Z, Double.valueOf(e.z), propertyValues);
        }

        return propertyValues;
    }

    @Override
    public Stream<Content> getAllAttributes() {
        return Stream.concat(super.getAllAttributes(), Stream.of(AxisId.values()));
    }

    @Override
    public Object getAttribute(Content ay) {
        AxisId pt = ay.unwrap(AxisId.class);
        if (pt == null) {
            return super.getAttribute(ay);
        }

        // values of this class's own axes are not readable here
        Log.logger.error(strings[1] + this.getClass().getSimpleName() + strings[106] + String.valueOf(ay) + "");
        return null;
    }

    @Override
    public boolean setAttribute(Content ay, Object value, boolean adj) {
        AxisId pt = ay.unwrap(AxisId.class);
        if (pt == null) {
            return super.setAttribute(ay, value, adj);
        }

        // values of this class's own axes are not writable here
        Log.logger.error(strings[38] + this.getClass().getSimpleName() + strings[13] + String.valueOf(ay) + "");
        return false;
    }

    @Override
    public Region createRegion(boolean b1, boolean allowMax, double transparency, int arcCtResolution, double accuracy, boolean destination, boolean b5) {
        List<model.Point33> pts = (getPoints() != null) ? getPoints()
                                                        : getCorners();
        Region area = Shapes.polygon(pts, null);
        return area;
    }

    public Region createSelectionShape() {
        Values ng = isPlaced() ? getValues(0) : getDefaultValues();
        if (getProperty(strings[135]).equals(strings[32])) {
            return Shapes.rectangle(ng, getEffectiveLength(), getEffectiveWidth());
        }
        return Shapes.circle(ng, getEffectiveLength() / 2.0);
    }

    public Region createRelativeShape() {
        if (!(RowRules.findSibling(this) instanceof PlanarSurface m)) {
            return null;
        }

        Values ngB = new Values(localValues != null ? localValues : basis);
        Values ngA = new Values(m.localValues != null ? m.localValues : m.basis);
        ngA.invert();
        if (getProperty(strings[135]).equals(strings[32])) {
            return Shapes.rectangleBetween(ngB, getEffectiveLength(), getEffectiveWidth(), ngA, m.getEffectiveLength(), m.getEffectiveWidth(), false);
        }
        return Shapes.circleBetween(ngB, getEffectiveLength() / 2.0, ngA, m.getEffectiveLength() / 2.0, false);
    }

    public double getEffectiveLength() {
        return closed ? lengthU : width;
    }

    public double getEffectiveWidth() {
        return closed ? lengthV : height;
    }

    @Override
    public List<Pair<String,String>> getInfoPairs(String tag) {
        TreeNode predecessor = RowRules.findSibling(this);
        List<Pair<String,String>> result = new ArrayList<Pair<String,String>>();
        result.add(new Pair<String,String>(strings[120], getTypeString()));
        String shapeKey = strings[135];
        result.add(new Pair<String,String>(shapeKey, getProperty(shapeKey)));
        boolean bool = Diagnostics.isEnabled();
        String styleKey = strings[139];
        result.add(new Pair<String,String>(styleKey, getProperty(styleKey)));
        result.add(new Pair<String,String>(strings[60], getCombinedNotes()));

        boolean isBox = getProperty(strings[135]).equals(strings[32]);
        int z2 = (int) (1000.0 * depth);
        int x1 = (int) (1000.0 * width);
        String extents;
        if (isBox) {
            extents = x1 + "" + (int) (1000.0 * height) + "" + z2;
        } else {
            extents = z2 + "" + x1;
        }
        result.add(new Pair<String,String>(strings[121], extents));

        String q = getAttribute(strings[57]);
        if (!closed && tag.equals("") || predecessor != null && !predecessor.isPlaced() && tag.equals(strings[41])) {
            q = "";
        }
        result.add(new Pair<String,String>(strings[43], q));
        label:
        {
            switch (tag.hashCode()) {
                case 80:
                    if (!tag.equals("")) {
                        return result;
                    }
                    result.add(new Pair<String,String>(strings[36], this.getTitle()));
                    result.add(new Pair<String,String>(strings[40], getAttribute(strings[119])));
                    result.add(new Pair<String,String>(strings[44], getAttribute(strings[59])));
                    result.add(new Pair<String,String>(strings[89], getAttribute(strings[34])));
                    result.add(new Pair<String,String>(strings[138], getAttribute(strings[114])));
                    result.add(new Pair<String,String>(strings[67], getAttribute(strings[5])));
                    result.add(new Pair<String,String>(strings[39], getAttribute(strings[27])));
                    if (isBox) {
                        result.add(new Pair<String,String>(strings[71], getAttribute(strings[78])));
                        if (!bool) {
                            break;
                        }
                    }
                    return result;
                case 2622:
                    if (!tag.equals(strings[19])) {
                        return result;
                    }
                    break;
                case 2044322:
                    if (!tag.equals(strings[142])) {
                        return result;
                    }
                    break label;
                default:
                    return result;
            }
            result.add(new Pair<String,String>(strings[90], predecessor != null ? predecessor.getTitle() : ""));
            result.add(new Pair<String,String>(strings[100], predecessor != null ? predecessor.getAttribute(strings[49]) : ""));
            result.add(new Pair<String,String>(strings[112], predecessor != null ? predecessor.getAttribute(strings[99]) : ""));
            result.add(new Pair<String,String>(strings[46], predecessor != null ? predecessor.getAttribute(strings[92]) : ""));
            result.add(new Pair<String,String>(strings[50], predecessor != null ? predecessor.getAttribute(strings[9]) : ""));
            result.add(new Pair<String,String>(strings[14], predecessor != null ? predecessor.getAttribute(strings[33]) : ""));
            result.add(new Pair<String,String>(strings[55], predecessor != null ? predecessor.getAttribute(strings[96]) : ""));
            if (!isBox) {
                return result;
            }
            result.add(new Pair<String,String>(strings[134], predecessor != null ? predecessor.getAttribute(strings[141]) : ""));
            if (bool) {
                return result;
            }
        }
        if (RowRules.isEnabledFor(strings[74], this) || RowRules.isEnabledFor(strings[118], this)) {
            result.add(new Pair<String,String>(strings[90], getLeftLabel()));
            if (RowRules.isEnabledFor(strings[140], this)) {
                result.add(new Pair<String,String>(strings[61], getAttribute(strings[12])));
            }
            if (RowRules.isEnabledFor(strings[83], this)) {
                result.add(new Pair<String,String>(strings[64], getAttribute(strings[137])));
            }
        }
        return result;
    }

    @Override
    public HitResult hitSurface(model.Point32 ray, model.Vector3 kf) {
        if (!isPickable()) {
            return null;
        }
        HitResult hit = null;
        if (bodyShape != null) {
            hit = bodyShape.intersect(ray, kf);
        }
        return hit;
    }
}
