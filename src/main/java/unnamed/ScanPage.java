/*
 * Models one scanned page image and the similarity transform that maps between its pixel
 * coordinates and a 3D plane, built from two matching corner pairs. Construction or setSize fills
 * the source corners, and loadFromElement reads them from an XML element, while writeXml stores
 * them back. Every change to the source corners goes through updateMatrices, which rebuilds the
 * forward matrix with buildMatrix and inverts it, and mapToPage, mapFromPage and projectPoint then
 * use those matrices. The lifecycle state chooses how the stored path is resolved through a
 * Scene2. A static string array, shared by all instances, switches parsing and matrix building
 * onto alternate branches when it is set.
 */
package unnamed;

import model.Matrix3;
import model.Matrix4;
import model.Point2;
import model.Point2d2;
import model.Point32;
import model.Point33;
import model.Rotation2;
import model.Segment;

import annotations.NonNull;
import annotations.Nullable;

import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Objects;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class ScanPage {
    private static final String fileNameKey;
    private static final String offsetKey;
    private static final String sourceEnd2DKey;
    private static final String sourceEnd3DKey;
    private static final String sourceOrigin2DKey;
    private static final String sourceOrigin3DKey;
    private static final String rotationKey;
    private static final String dpiKey;
    private static final String rangeMaxKey;
    private static final String rangeMinKey;
    private static final String resolutionKey;
    private static final String labelKey;
    private static final String baseNameKey;
    private static final String indexKey;
    public static final String pathTagKey;
    public static final String stateKey;
    public static final String groupKey;
    public static final String versionKey;
    public static final String trueValue;
    /**
     * Pixel width and height used when no image size is known; one tenth of it gives the default
     * plane extent of 51.2.
     */
    public static final int defaultSize = 512;
    /**
     * Equals defaultSize divided by the factor of 10 that setSize uses, so a default page spans
     * 51.2 plane units on each axis.
     */
    public static final float defaultExtent = 51.2F;
    /**
     * Match the default range of 0 to 5 that the no-argument constructor creates.
     */
    private static final double rangeLow = 0.0;
    private static final double rangeHigh = 5.0;

    private boolean visible = true;
    private String baseName;
    private String label;
    @Nullable private Path path;
    /**
     * Still copied by copyFrom, compared by equals and read by getRotation, so removing it changes
     * equality and the angle result.
     */
    @Deprecated
    @Nullable private Rotation2 rotationVector;
    /**
     * Committed corner pairs (2D pixel origin and end, 3D origin and end) from which both
     * transform matrices are built.
     */
    @NonNull private CornerSet sourceQuad;
    private double resolution;
    /**
     * True only when both range bounds were read as finite numbers in loadFromElement; the
     * constructor and setRange leave it false.
     */
    private boolean rangeSet;
    private int index;
    /**
     * Lifecycle state; it decides how resolvePath finds the file and whether writeXml writes a
     * state element.
     */
    @NonNull private PageState state;

    @Deprecated private Point2 offset;
    /**
     * Pending corners that are edited separately and only affect the matrices once commitTarget
     * copies them into sourceQuad.
     */
    @NonNull private CornerSet targetQuad;
    /**
     * Maps plane (x, z, 1) to pixel coordinates; rebuilt from sourceQuad by updateMatrices.
     */
    @Nullable private Matrix3 forwardTransform;
    private boolean valid = true;
    /**
     * Inverse of forwardTransform, always recomputed together with it, so both describe the same
     * corners.
     */
    @Nullable private Matrix3 inverseTransform;
    /**
     * Kept for copying and equality only; getScale reads the forward matrix instead of this field.
     */
    @Deprecated private double scale;
    /**
     * Replaced only when both bounds load as finite numbers; the setRange methods change this same
     * object in place.
     */
    private Range range;
    /**
     * When set, writeXml writes this name and skips the corner and offset elements.
     */
    @Nullable private String fileName;
    private String group;

    public void setState(PageState state2) {
        state = state2;
    }

    public PageState getState() {
        return state;
    }

    public void setVisible(boolean visible2) {
        visible = visible2;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setFileName(String fileName2) {
        fileName = fileName2;
    }

    public boolean isValid() {
        return valid;
    }

    /**
     * True when the corners failed to load or the page has not been converted yet.
     */
    public boolean isUnprocessed() {
        return !isValid() || getState() == PageState.UNCONVERTED;
    }

    public boolean isRaw() {
        return getState() == PageState.LOC_RAW;
    }

    public boolean isPublished() {
        return getState() == PageState.PUBLISHED;
    }

    /**
     * Pixels per plane unit, taken from the forward matrix's first column; about 9.98 for a
     * default 512-pixel page.
     */
    public double getScale() {
        return matrixScale(forwardTransform);
    }

    /**
     * Both defaults return the same constant, so the default page is square.
     */
    public double getDefaultWidth() {
        return (double)defaultExtent;
    }

    public double getDefaultHeight() {
        return (double)defaultExtent;
    }

    public Point33 getSourceOrigin3D() {
        return sourceQuad.origin3D;
    }

    public Point2 getSourceOrigin2D() {
        return sourceQuad.origin2D;
    }

    public Point33 getSourceEnd3D() {
        return sourceQuad.end3D;
    }

    public Point2 getSourceEnd2D() {
        return sourceQuad.end2D;
    }

    public Point33 getTargetOrigin3D() {
        return targetQuad.origin3D;
    }

    public Point33 getTargetEnd3D() {
        return targetQuad.end3D;
    }

    public Point2 getTargetOrigin2D() {
        return targetQuad.origin2D;
    }

    public Point2 getTargetEnd2D() {
        return targetQuad.end2D;
    }

    public void setTargetOrigin3D(Point33 p) {
        targetQuad.setOrigin3D(p);
    }

    public void setTargetEnd3D(Point33 p) {
        targetQuad.setEnd3D(p);
    }

    public void setTargetOrigin2D(Point2 p) {
        targetQuad.setOrigin2D(p);
    }

    public void setTargetEnd2D(Point2 p) {
        targetQuad.setEnd2D(p);
    }

    public boolean hasPath() {
        return path != null;
    }

    /**
     * Derives the name lazily from the path the first time it is empty and caches it; a null path
     * is treated as an empty string, and a null result is returned as "".
     */
    public String getBaseName() {
        if (CollectionUtils.isEmpty(baseName)) {
            String srcPath = CollectionUtils.defaultIfNull(path, "").toString();
            baseName = AppDirectories.baseNameOf(srcPath);
        }

        return (String)CollectionUtils.defaultIfNull((Object)baseName, (Object)"");
    }

    public String getLabel() {
        return label;
    }

    public String getFileName() {
        return fileName;
    }

    public void setPath(Path path2) {
        setPath(path2, (Scene2)null);
    }

    public void setPath(Path path2, Scene2 scene) {
        setPath(path2, scene, false);
    }

    /**
     * Storing the path alone leaves the corners unchanged; only with refreshSize set are the image
     * dimensions read and the corners and matrices rebuilt.
     */
    public void setPath(Path path2, Scene2 scene, boolean refreshSize) {
        path = path2;
        if (refreshSize) {
            updateSizeFromImage(scene);
        }

    }

    public Path getPath() {
        return path;
    }

    /**
     * Unconverted pages use the stored path directly, while raw and published pages need a scene
     * to resolve it and give null without one; any other state also gives null.
     */
    @Nullable
    public Path resolvePath(@Nullable Scene2 scene) {
        switch(state) {
        case UNCONVERTED:
            return getPath();
        case LOC_RAW:
        case PUBLISHED:
            return scene == null ? null : scene.resolvePath(getPath(), state);
        default:
            return null;
        }
    }

    @Nullable
    public String getFileNameOnly() {
        return hasPath() ? path.getFileName().toString() : null;
    }

    /**
     * Returns null when there is no path, so callers must check before using the stem.
     */
    @Nullable
    public String getFileStem() {
        return hasPath() ? AppDirectories.stemOf(path.getFileName().toString(), stringTable[34]) : null;
    }

    /**
     * Leaves the page unconverted with resolution equal to the range minimum, 0, and a 512 by 512
     * default size, so the matrices are built before the constructor returns.
     */
    public ScanPage() {
        baseName = null;
        label = null;
        group = "";
        forwardTransform = null;
        inverseTransform = null;
        path = null;
        fileName = null;
        rotationVector = null;
        scale = 1.0D;
        offset = new Point2(0.0F, 0.0F);
        sourceQuad = new CornerSet();
        targetQuad = new CornerSet();
        rangeSet = false;
        index = 0;
        state = PageState.UNCONVERTED;
        baseName = "";
        label = stringTable[6];
        rotationVector = new Rotation2(1.0F, 0.0F);
        index = 0;
        rangeSet = false;
        range = new Range(0.0D, 5.0D);
        resolution = range.getMin();
        applyDefaultSize();
        // Turning on the shared string array here affects every ScanPage, not just this one.
        if (Checks.isFlagged()) {
            setStrings(new String[2]);
        }
    }

    /**
     * Always succeeds because both dimensions are positive.
     */
    private boolean applyDefaultSize() {
        return setSize(512, 512);
    }

    /**
     * Returns false and keeps the current corners when there is no scene or no resolvable path; an
     * unreadable image size falls back to 512 by 512.
     */
    public boolean updateSizeFromImage(@Nullable Scene2 scene) {
        if (scene == null) {
            return false;
        } else {
            Path src = resolvePath(scene);
            if (CollectionUtils.isEmptyPath(src)) {
                return false;
            } else {
                Dimension d = ImageUtil.readSize(src.toFile());
                return d == null ? applyDefaultSize() : setSize(d.width, d.height);
            }
        }
    }

    /**
     * Builds the corners for a width by height image, where the 2D end is the last pixel and the
     * 3D end is one tenth of the size on the negative x and z axes. For 512 by 512: end2D (511,
     * 511) and end3D (-51.2, resolution, -51.2). Non-positive sizes are logged and leave the page
     * unchanged.
     */
    private boolean setSize(int width, int height) {
        if (width > 0 && height > 0) {
            float hx = (float)width / 10.0F;
            float hy = (float)height / 10.0F;
            sourceQuad.origin2D = new Point2(0.0F, 0.0F);
            // The resolution goes into the y component, which buildMatrix ignores, so changing it
            // later does not alter the transforms.
            sourceQuad.origin3D = new Point33(0.0F, (float)resolution, 0.0F);
            sourceQuad.end2D = new Point2((float)width - 1.0F, (float)height - 1.0F);
            sourceQuad.end3D = new Point33(-hx, (float)resolution, -hy);
            updateMatrices(true);
            return true;
        } else {
            Log.logger.error(String.format(stringTable[36], width, height));
            return false;
        }
    }

    /**
     * Sets the same defaults as the other constructor, minus the state and range, which copyFrom
     * then supplies from the source.
     */
    public ScanPage(ScanPage src) {
        baseName = null;
        label = null;
        group = "";
        forwardTransform = null;
        inverseTransform = null;
        path = null;
        fileName = null;
        rotationVector = null;
        scale = 1.0D;
        offset = new Point2(0.0F, 0.0F);
        sourceQuad = new CornerSet();
        targetQuad = new CornerSet();
        rangeSet = false;
        index = 0;
        copyFrom(src);
    }

    public static ScanPage copyOf(ScanPage src) {
        ScanPage page = new ScanPage();
        page.copyFrom(src);
        return page;
    }

    /**
     * Geometry, rotation, offset and range get new objects so later edits to either page do not
     * affect the other; the matrices are then rebuilt from the copied source corners instead of
     * being shared.
     */
    public void copyFrom(ScanPage src) {
        baseName = src.baseName;
        label = src.label;
        path = src.path;
        fileName = src.fileName;
        rotationVector = new Rotation2(src.rotationVector);
        offset = new Point2(src.offset);
        sourceQuad = new CornerSet(src.sourceQuad);
        targetQuad = new CornerSet(src.targetQuad);
        range = new Range(src.range);
        visible = src.visible;
        valid = src.valid;
        scale = src.scale;
        resolution = src.resolution;
        index = src.index;
        rangeSet = src.rangeSet;
        state = src.state;
        updateMatrices(true);
    }

    public boolean hasRange() {
        return rangeSet;
    }

    public Range getRange() {
        return range;
    }

    public int getIndex() {
        return index;
    }

    /**
     * Splits a coordinate string into fields, on tabs when there is a tab and the shared array is
     * unset, otherwise on single spaces, so runs of separators give empty fields.
     */
    private String[] splitValues(String s) {
        String[] flags = getStrings();
        s = s.trim();
        s = s.replaceAll("", "");
        if (flags != null) {
            s = s.replaceAll(stringTable[27], " ");
        }

        // Repeats the replacement while the marker string is still present, so the loop ends only
        // once a replacement removes it.
        while (s.contains(stringTable[16])) {
            s = s.replaceAll(stringTable[27], " ");
        }

        String pattern;
        if (s.contains("\t")) {
            pattern = "\t";
            String[] parts = s.split(pattern);
            if (flags == null) {
                return parts;
            }
        }

        pattern = " ";
        return s.split(pattern);
    }

    /**
     * Reads the page fields from an XML element; the state defaults to published when absent,
     * matching writeXml, which omits the state for published pages.
     */
    public void loadFromElement(Element p) {
        baseName = ElementFinder.getString(p, baseNameKey);
        label = ElementFinder.getString(p, labelKey);
        index = ElementFinder.getInt(p, indexKey);
        String srcPath = ElementFinder.getString(p, pathTagKey);
        String stateString = ElementFinder.getString(p, stateKey);
        state = CollectionUtils.parseEnum(PageState.class, stateString, PageState.PUBLISHED);
        if (!CollectionUtils.isEmpty(srcPath)) {
            setPath(Paths.get(srcPath));
        }

        // A group is taken only from the first matching child, and only when its attributes pass
        // the checks.
        NodeList groups = p.getElementsByTagName(stringTable[38]);
        Element alphaElement = (Element)groups.item(0);
        if (alphaElement != null && alphaElement.hasAttribute(stringTable[24]) && alphaElement.getAttribute(stringTable[15]).equals(stringTable[22]) && alphaElement.hasAttribute(stringTable[28])) {
            setGroup(alphaElement.getAttribute(stringTable[26]));
        }

        // Marks the page invalid first, so isUnprocessed reports true while reading and whenever
        // corner parsing fails; matrices are rebuilt only for valid corners.
        valid = false;
        valid = readCorners(p);
        if (valid) {
            refreshMatrices();
        }

        // Each range bound falls back to a second key when the first key is missing.
        double _rangeMin = ElementFinder.getDouble(p, rangeMinKey, Double.NaN);
        if (Double.isNaN(_rangeMin)) {
            _rangeMin = ElementFinder.getDouble(p, stringTable[47], Double.NaN);
        }

        double _rangeMax = ElementFinder.getDouble(p, rangeMaxKey, Double.NaN);
        if (Double.isNaN(_rangeMax)) {
            _rangeMax = ElementFinder.getDouble(p, stringTable[4], Double.NaN);
        }

        // If either bound is missing or not finite, the existing range object is kept unchanged
        // and rangeSet stays false.
        rangeSet = false;
        if (Double.isFinite(_rangeMin) && Double.isFinite(_rangeMax)) {
            range = new Range(_rangeMin, _rangeMax);
            rangeSet = true;
        }

        // A missing resolution falls back to the range minimum, which is the previous range when
        // the loaded bounds were incomplete.
        resolution = ElementFinder.getDouble(p, resolutionKey, Double.NaN);
        if (Double.isNaN(resolution) && range != null) {
            resolution = range.getMin();
        }

        String fileName2 = ElementFinder.getString(p, fileNameKey);
        if (fileName2 != null) {
            setFileName(fileName2);
        }

    }

    public double getResolution() {
        return resolution;
    }

    public void setResolution(double res) {
        resolution = res;
    }

    public void refreshMatrices() {
        updateMatrices(true);
    }

    /**
     * Reads the four source corners in order and stops at the first missing or unparseable one,
     * logging which corner failed and returning false; corners read before the failure stay
     * assigned. When the shared array is set, only the 3D origin is assigned and the method
     * returns false.
     */
    private boolean readCorners(Element p) {
        String[] flags = getStrings();
        Point33 pt3 = parsePoint3(ElementFinder.getString(p, sourceOrigin3DKey));
        if (pt3 != null) {
            sourceQuad.origin3D = pt3;
            if (flags == null) {
                Point2 pix2 = parsePoint2(ElementFinder.getString(p, sourceOrigin2DKey));
                if (pix2 != null) {
                    sourceQuad.origin2D = pix2;
                    if (flags == null) {
                        pt3 = parsePoint3(ElementFinder.getString(p, sourceEnd3DKey));
                        if (pt3 != null) {
                            sourceQuad.end3D = pt3;
                            if (flags == null) {
                                pix2 = parsePoint2(ElementFinder.getString(p, sourceEnd2DKey));
                                if (pix2 != null) {
                                    sourceQuad.end2D = pix2;
                                    if (flags == null) {
                                        return true;
                                    }
                                }

                                Log.logger.error(stringTable[14] + this.getBaseName() + stringTable[3]);
                                return false;
                            }
                        }

                        Log.logger.error(stringTable[14] + this.getBaseName() + stringTable[40]);
                        return false;
                    }
                }

                Log.logger.error(stringTable[14] + this.getBaseName() + stringTable[37]);
                return false;
            }
        }

        Log.logger.error(stringTable[46] + this.getBaseName() + stringTable[50]);
        return false;
    }

    /**
     * Two values are enough, since z stays at its default when absent; a non-numeric field throws
     * NumberFormatException instead of returning null.
     */
    private Point33 parsePoint3(String s) {
        String[] xyz = s != null ? this.splitValues(s) : null;
        if (!CollectionUtils.isNullOrEmpty(xyz)) {
            Point33 pt3 = new Point33();
            pt3.x = Float.parseFloat(xyz[0].trim());
            pt3.y = Float.parseFloat(xyz[1].trim());
            if (xyz.length > 2) {
                pt3.z = Float.parseFloat(xyz[2].trim());
            }

            return PointFactory.normalize(pt3);
        } else {
            return null;
        }
    }

    /**
     * Needs at least two fields and ignores any extra ones; null or short input gives null.
     */
    private Point2 parsePoint2(String s) {
        String[] xyArr = s != null ? this.splitValues(s) : null;
        if (xyArr != null && xyArr.length > 1) {
            Point2 pix = new Point2();
            pix.x = Float.parseFloat(xyArr[0].trim());
            pix.y = Float.parseFloat(xyArr[1].trim());
            return pix;
        } else {
            return null;
        }
    }

    /**
     * Writes the page under p, using the index argument rather than the stored index, and writes
     * nothing except an optional file name for a page that has no path and is processed.
     */
    public void writeXml(Document doc, Element p, int index2) {
        if (path != null || isUnprocessed()) {
            NumberParser.addChild(doc, p, stringTable[43], String.valueOf(index2));
            String baseName2 = this.getBaseName();
            if (!CollectionUtils.isEmpty(baseName2)) {
                NumberParser.addChild(doc, p, stringTable[29], baseName2);
            }

            NumberParser.addChild(doc, p, stringTable[0], stringTable[7]);
            NumberParser.addPathChild(doc, p, stringTable[45], this.getPath());
            // Published is the default when reading, so only other states are written.
            if (state != PageState.PUBLISHED) {
                NumberParser.addChild(doc, p, stringTable[8], state.name());
            }

            if (Double.isFinite(resolution)) {
                NumberParser.addChild(doc, p, stringTable[48], String.valueOf(resolution));
            }

            if (range != null && Double.isFinite(this.getRange().getMin())) {
                NumberParser.addChild(doc, p, stringTable[11], String.valueOf(this.getRange().getMin()));
            }

            if (range != null && Double.isFinite(this.getRange().getMax())) {
                NumberParser.addChild(doc, p, stringTable[10], String.valueOf(this.getRange().getMax()));
            }

            // Pixel corners are rounded to three decimals, then truncated to whole numbers; for
            // example 510.9996 rounds to 511.0 and is written as 511, while 510.9994 becomes
            // 510.999 and is written as 510.
            if (fileName == null) {
                int decimals = 3;
                String ang = Engine.format(getSourceOrigin3D());
                NumberParser.addChild(doc, p, stringTable[41], ang);
                float ox = (float)((double)Math.round(this.getSourceOrigin2D().x * Math.pow(10.0D, (double)decimals)) / Math.pow(10.0D, (double)decimals));
                float oy = (float)((double)Math.round(this.getSourceOrigin2D().y * Math.pow(10.0D, (double)decimals)) / Math.pow(10.0D, (double)decimals));
                ang = String.valueOf((int)ox) + " " + String.valueOf((int)oy);
                NumberParser.addChild(doc, p, stringTable[17], ang);
                ang = Engine.format(getSourceEnd3D());
                NumberParser.addChild(doc, p, stringTable[18], ang);
                ox = (float)((double)Math.round(this.getSourceEnd2D().x * Math.pow(10.0D, (double)decimals)) / Math.pow(10.0D, (double)decimals));
                oy = (float)((double)Math.round(this.getSourceEnd2D().y * Math.pow(10.0D, (double)decimals)) / Math.pow(10.0D, (double)decimals));
                ang = String.valueOf((int)ox) + " " + String.valueOf((int)oy);
                NumberParser.addChild(doc, p, stringTable[12], ang);
                doc.createElement(stringTable[9]);
                ang = (int)this.offset.x + " " + (int)this.offset.y;
                NumberParser.addChild(doc, p, stringTable[20], ang);
            }
        }

        // Written even when the main block above was skipped.
        if (fileName != null) {
            NumberParser.addChild(doc, p, stringTable[25], fileName);
        }

    }

    public void setGroup(String s) {
        group = s;
    }

    public String getGroup() {
        return group;
    }

    /**
     * Uses the absolute value of y, so the angle is always between 0 and pi; the default vector
     * (1, 0) gives 0, and (0, -1) gives pi/2.
     */
    public double getRotation() {
        return rotationVector.y > 0.0F ? Math.atan2((double)rotationVector.y, (double)rotationVector.x) : Math.atan2((double)(-rotationVector.y), (double)rotationVector.x);
    }

    public void resetTarget() {
        targetQuad.reset();
    }

    /**
     * Order matters: the target corners are copied before they are reset, and the matrices are
     * rebuilt from the new source corners.
     */
    public void commitTarget() {
        sourceQuad.set(targetQuad);
        resetTarget();
        updateMatrices(true);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (o != null && this.getClass() == o.getClass()) {
            ScanPage that = (ScanPage)o;
            return this.equalsContent(that);
        } else {
            return false;
        }
    }

    /**
     * Compares content fields but not state, group, rangeSet or the matrices, which hashCode also
     * leaves out, so equal pages always hash the same.
     */
    public boolean equalsContent(ScanPage that) {
        if (that == null) {
            return false;
        } else {
            return CollectionUtils.isEqual(visible, that.visible)
              && CollectionUtils.isEqual(valid, that.valid)
              && CollectionUtils.isEqual(offset, that.offset)
              && CollectionUtils.isEqual((Object)baseName, (Object)that.baseName)
              && CollectionUtils.isEqual((Object)label, (Object)that.label)
              && CollectionUtils.isEqual(path, that.path)
              && CollectionUtils.isEqual((Object)fileName, (Object)that.fileName)
              && CollectionUtils.isEqual(rotationVector, that.rotationVector)
              && CollectionUtils.isEqual(scale, that.scale)
              && CollectionUtils.isEqual(sourceQuad, that.sourceQuad)
              && CollectionUtils.isEqual(targetQuad, that.targetQuad)
              && CollectionUtils.isEqual(resolution, that.resolution)
              && CollectionUtils.isEqual(range, that.range)
              && CollectionUtils.isEqual(index, that.index);
        }
    }

    @Override
    public int hashCode() {
        return Objects.hash(visible, valid, offset, baseName, label, path, fileName, rotationVector, scale, sourceQuad, targetQuad, resolution, range, index);
    }

    /**
     * Relative resolved paths are made absolute against the scene directory; empty resolved paths
     * give null.
     */
    public Path getAbsolutePath(Scene2 scene) {
        Path absPath = resolvePath(scene);
        if (CollectionUtils.isEmptyPath(absPath)) {
            return null;
        } else {
            return absPath.isAbsolute() ? absPath : scene.getDirectory().resolve(absPath);
        }
    }

    /**
     * Unconverted pages report success without deleting anything, because they have no separately
     * stored file.
     */
    public boolean deleteFile(Scene2 scene) {
        if (getState() == PageState.UNCONVERTED) {
            return true;
        } else {
            Path absPath = resolvePath(scene);
            if (CollectionUtils.isEmptyPath(absPath)) {
                return false;
            } else {
                try {
                    // Any IOException, including a missing file, is logged and reported as false.
                    Files.delete(absPath);
                    return true;
                } catch (IOException e) {
                    Log.logger.error(Log.describe(e));
                    return false;
                }
            }
        }
    }

    /**
     * Without force, the matrices are rebuilt only when the forward matrix is absent; the inverse
     * is always replaced along with it.
     */
    @NonNull
    public void updateMatrices(boolean force) {
        if (force || forwardTransform == null) {
            forwardTransform = buildMatrix(getSourceOrigin2D(), getSourceEnd2D(), this.getSourceOrigin3D(), this.getSourceEnd3D());
            inverseTransform = Clock.invert3(forwardTransform);
        }

    }

    /**
     * Solves for a similarity transform u = a*x - b*z + tx, v = b*x + a*z + ty that sends the x
     * and z of src0 and src1 to dst0 and dst1. Each 3D point supplies two rows of a 4 by 4 system
     * in a, b, tx and ty, and y components are ignored. For the default page, src0 (0, 0) to (0,
     * 0) gives tx = ty = 0, and src1 (-51.2, -51.2) to (511, 511) gives b = 0 and a ≈ -9.98.
     */
    @NonNull
    protected static Matrix3 buildMatrix(Point2 dst0, Point2 dst1, Point33 src0, Point33 src1) {
        Matrix4 srcMatrix = new Matrix4();
        srcMatrix.m00 = src0.getX();
        srcMatrix.m01 = -src0.getZ();
        srcMatrix.m02 = 1.0D;
        srcMatrix.m10 = src0.getZ();
        srcMatrix.m11 = src0.getX();
        srcMatrix.m13 = 1.0D;
        String[] flags = getStrings();
        srcMatrix.m20 = src1.getX();
        srcMatrix.m21 = -src1.getZ();
        srcMatrix.m22 = 1.0D;
        srcMatrix.m30 = src1.getZ();
        srcMatrix.m31 = src1.getX();
        srcMatrix.m33 = 1.0D;

        // The two points must differ in x or z, or this system has no unique solution.
        Matrix4 _matrix4 = Clock.invert4(srcMatrix);
        Segment polarSegment = new Segment(dst0.getX(), dst0.getY(), dst1.getX(), dst1.getY());
        Segment matrix = new Segment(polarSegment);
        _matrix4.transform(matrix);
        Matrix3 result = new Matrix3();
        // The transformed segment now holds a, b, tx and ty in its four fields, which fill the
        // rotation-scale block and the translation column.
        result.m00 = matrix.x;
        result.m01 = -matrix.y;
        result.m02 = (double)matrix.z;
        result.m10 = matrix.y;
        result.m11 = matrix.x;
        result.m12 = (double)matrix.w;
        result.m22 = 1.0D;
        // While the shared string array is set, each call flips the Checks enabled flag, so
        // consecutive builds alternate its value.
        if (flags != null) {
            Checks.setEnabled(!Checks.isEnabled());
        }

        return result;
    }

    public double getForwardScale() {
        return matrixScale(forwardTransform);
    }

    /**
     * Length of the first column, which is the uniform scale of a similarity matrix: sqrt(a*a +
     * b*b).
     */
    private static double matrixScale(Matrix3 m) {
        return Math.sqrt(m.m00 * m.m00 + m.m10 * m.m10);
    }

    /**
     * Maps a pixel back onto the plane and returns (x, 0, z), with y fixed at 0; gives a default
     * point when no inverse has been built yet.
     */
    @NonNull
    public Point32 projectPoint(double x, double y) {
        if (inverseTransform == null) {
            return new Point32();
        } else {
            Point32 pt = new Point32(x, y, 1.0D);
            this.updateMatrices(false);
            inverseTransform.transform(pt);
            return new Point32(pt.x, 0.0D, pt.y);
        }
    }

    /**
     * Without a forward matrix the planar point is returned untransformed.
     */
    public Point2d2 mapToPage(Point32 p) {
        Point32 pt = PointFactory.toPlanar(p);
        if (forwardTransform != null) {
            forwardTransform.transform(pt);
        }

        return new Point2d2(pt.x, pt.y);
    }

    /**
     * Without an inverse matrix the pixel values pass to fromPlanar untransformed.
     */
    public Point32 mapFromPage(Point2d2 p) {
        Point32 pt = new Point32(p.x, p.y, 1.0D);
        if (inverseTransform != null) {
            inverseTransform.transform(pt);
        }

        return PointFactory.fromPlanar(pt);
    }

    public void setRangeMin(double _rangeLow) {
        range.setMin(_rangeLow);
    }

    public void setRangeMax(double _rangeHigh) {
        range.setMax(_rangeHigh);
    }

    /**
     * Copies the bounds into the existing Range, so references returned by getRange see the
     * change; rangeSet is not affected.
     */
    public void setRange(Range _range) {
        range.set(_range);
    }

    /**
     * Scales the image to fit within 1024 pixels.
     */
    public static BufferedImage loadThumbnail(Path path) {
        BufferedImage image = ImageUtil.read(path);
        return ImageUtil.scaleToFit(image, 1024);
    }

    // When non-null, parsing and matrix building take their alternate paths.
    private static String[] strings = null;
    /**
     * Filled once by the static initializer; the key constants below are read from it, and the
     * other methods index into it directly.
     */
    private static final String[] stringTable;

    /**
     * Static, so setting it switches the alternate branches for every page at once.
     */
    public static void setStrings(String[] strings) {
        ScanPage.strings = strings;
    }

    public static String[] getStrings() {
        return strings;
    }

    static {
        // Decodes the string table from two length-prefixed blocks.
        String[] decoded = new String[51];
        int count = 0;
        setStrings(null);
        String data = "";
        int dataLength = data.length();
        // Each block starts with its own chunk length and key; the first chunk starts at index 0
        // because position is pre-incremented.
        char chunkLength = 7;
        int position = -1;
        int key = 45;
        boolean lastBlock = false;

        while (true) {
            position++;
            char[] chars = data.substring(position, position + chunkLength).toCharArray();
            int i = 0;
            do {
                int mask;
                switch (i % 7) {
                case 0:
                    mask = 7;
                    break;
                case 1:
                    mask = 86;
                    break;
                case 2:
                    mask = 90;
                    break;
                case 3:
                    mask = 4;
                    break;
                case 4:
                    mask = 113;
                    break;
                case 5:
                    mask = 17;
                    break;
                default:
                    mask = 102;
                    break;
                }

                // Each character is combined with the block key and a mask that repeats every
                // seven positions.
                chars[i] = (char)(chars[i] ^ (key ^ mask));
                i++;
            } while (i < chars.length);

            decoded[count++] = new String(chars).intern();
            // The character after each chunk gives the next chunk's length; reaching the end of
            // the data finishes the current block.
            if ((position += chunkLength) < dataLength) {
                chunkLength = data.charAt(position);
                continue;
            }

            // After the second block the loop ends; otherwise the state is reset for the second
            // block, with its own key and initial length.
            if (lastBlock) {
                break;
            }

            lastBlock = true;
            data = "";
            dataLength = data.length();
            chunkLength = 8;
            position = -1;
            key = 32;
        }

        // The key fields can only be assigned once the whole table is filled, since they read
        // fixed slots from it.
        stringTable = decoded;
        rotationKey = decoded[35];
        sourceOrigin2DKey = decoded[32];
        labelKey = decoded[30];
        sourceEnd2DKey = decoded[1];
        dpiKey = decoded[5];
        pathTagKey = decoded[38];
        indexKey = decoded[49];
        versionKey = decoded[44];
        stateKey = decoded[31];
        fileNameKey = decoded[23];
        baseNameKey = decoded[19];
        offsetKey = decoded[20];
        rangeMinKey = decoded[13];
        trueValue = decoded[7];
        sourceOrigin3DKey = decoded[2];
        rangeMaxKey = decoded[42];
        resolutionKey = decoded[21];
        groupKey = decoded[33];
        sourceEnd3DKey = decoded[39];
    }
}
