/*
 * Builds a Java 3D scene-graph branch that draws one point cloud through a single Shape3D, whose
 * ShaderAppearance comes from a class-wide AppearanceFactory. A static initializer fills
 * lookupStrings, creates that factory and registers a settings listener before any instance
 * exists; the entries of lookupStrings serve as shader uniform names and setting keys.
 * Constructors bind typed AttributeBindings to the node's appearance and attach the shape, then
 * applyData swaps in geometry from a PointData. Point size and antialiasing live in one static
 * PointAttributes attached to every appearance createAppearance makes, while the other setters
 * write per-node uniforms.
 */
package unnamed;

import java.util.List;
import java.util.concurrent.ScheduledFuture;
import java.util.function.Consumer;

import model.ImageSize;
import model.Point3;
import model.Vector4;
import org.apache.poi.util.NotImplemented;
import org.jogamp.java3d.Appearance;
import org.jogamp.java3d.BranchGroup;
import org.jogamp.java3d.Canvas3D;
import org.jogamp.java3d.Geometry;
import org.jogamp.java3d.PointAttributes;
import org.jogamp.java3d.ShaderAppearance;
import org.jogamp.java3d.Shape3D;

public class PointCloudNode extends BranchGroup {

    private static final float DEFAULT_POINT_SIZE = 1.0f;
    private static final boolean DEFAULT_ANTIALIASING = false;
	/**
	 * Of these four attribute objects, only sharedPoints is attached to appearances and changed by
	 * the static setters below. It is one object for all instances, so a size change reaches every
	 * node at once.
	 */
	protected static final PointAttributes normalPoints     = new PointAttributes(DEFAULT_POINT_SIZE, DEFAULT_ANTIALIASING);
    protected static final PointAttributes appearancePoints = new PointAttributes(DEFAULT_POINT_SIZE, DEFAULT_ANTIALIASING);
    protected static final PointAttributes selectedPoints   = new PointAttributes(DEFAULT_POINT_SIZE, DEFAULT_ANTIALIASING);
    protected static final PointAttributes sharedPoints     = new PointAttributes(DEFAULT_POINT_SIZE, DEFAULT_ANTIALIASING);
    protected static final double INV_PI = 0.31830987334251404;
    private static final String keyZero, keyNine;
    public static final String keyFour, keyFive,
            keyFifteen, keySeven;
    @NotImplemented
    @Deprecated
    public static final String keyTwenty;
    @NotImplemented
    @Deprecated
    public static final String keyTwentyThree;

    /**
     * Runs before any constructor body, so the bindings made in the no-argument constructor target
     * this appearance. It needs shaderFactory, which the static initializer has already set by
     * then.
     */
    private ShaderAppearance appearance = createAppearance();

    /**
     * Set by applyData from the source's pointCount, or to 0 when no source is given. It is
     * updated even when that source carries no geometry.
     */
    private int pointCount = 0;

    public int getPointCount() { return pointCount; }

    private Transform pointSet = null;

    private Shape3D shape;
    private ScheduledFuture<?> pendingTask;
    private boolean visible ;

    /**
     * Stores the flag and sends it to the shader as 1 or 0, because the uniform is a float.
     */
    public void setVisible(boolean visible)
    {
        this.visible = visible;
        shaderFactory.setUniform(appearance, lookupStrings[11], this.visible ? 1f : 0f);
    }

    public boolean isVisible()
    {
        return visible;
    }

    public Transform getPointSet() { return pointSet; }

    /**
     * Detaches first, then cancels any scheduled task with cancel(false). A task that has not
     * started will not run, and one already running finishes without being interrupted.
     */
    @Override
    public void detach()
    {
        super.detach();

        if(pendingTask != null)
        {
            pendingTask.cancel(false);
        }
    }

    /**
     * Builds the appearance without a canvas and attaches the shared point attributes to it, so
     * point size and antialiasing follow the static setters rather than per-node state.
     */
    private static ShaderAppearance createAppearance()
    {
        ShaderAppearance appearance = shaderFactory.createAppearance((Canvas3D)null);
        appearance.setPointAttributes(PointCloudNode.sharedPoints);
        return appearance;
    }
	
	private AttributeBinding pointSizeControl;
    private Vector4          lastOrigin;

	/**
	 * Every other constructor chains here first. ALLOW_DETACH lets detach() work once the branch
	 * is live, and picking is turned off for the whole branch. The bindings capture this node's
	 * appearance, so the setters below write to it, and the three uniforms set afterwards start at
	 * 1.
	 */
	public PointCloudNode()
    {
        super();
        setPickable(false);
        setCapability(ALLOW_DETACH);
        setUserData(lookupStrings[17]);

        pointSizeControl    = shaderFactory.bind(appearance, lookupStrings[33], Float.class);

        positionControl     = shaderFactory.bind(appearance, lookupStrings[6], ImageSize.class);
        scaleControl        = shaderFactory.bind(appearance, lookupStrings[10], Float.class);
        alphaControl        = shaderFactory.bind(appearance, lookupStrings[1], Float.class);

        colorControl        = shaderFactory.bind(appearance, lookupStrings[31], Float.class);
        shininessControl    = shaderFactory.bind(appearance, lookupStrings[21], Float.class);
        modeControl         = shaderFactory.bind(appearance, lookupStrings[24], Integer.class);
        opacityControl      = shaderFactory.bind(appearance, lookupStrings[30], Float.class);

		float kInitialPointSize = 1.0f;

        shaderFactory.setUniform(appearance, lookupStrings[32],
            kInitialPointSize);
        shaderFactory.setUniform(appearance, lookupStrings[12],
            1f);
        shaderFactory.setUniform(appearance, lookupStrings[22],
            1f);
        // The geometry and appearance write capabilities let applyData and setAppearance replace
        // them after the shape is live.
        shape = new Shape3D();
        shape.setCapability(Shape3D.ALLOW_GEOMETRY_WRITE);
        shape.setCapability(Shape3D.ALLOW_APPEARANCE_WRITE);
        shape.setAppearance(appearance);
        addChild(shape);
        // Reinitialise the shared flow state when requested
        if(RuntimeChecks.needsStateReset())
        {
            FlowState.update(new int[3]);
        }
    }

    /**
     * Example: with lastOrigin at y 3 and a new origin at y 5, isHigher returns true, so the first
     * uniform becomes 1 and the origin uniform gets (x, 5, z, 0). A null origin still writes 0 and
     * a default Vector4, yet returns false.
     */
    public boolean updatePosition(Point3 currentPointOrigin)
    {
        final Vector4 new_origin = currentPointOrigin==null
                ? new Vector4()
                : new Vector4(currentPointOrigin.x,currentPointOrigin.y,currentPointOrigin.z,0);
        boolean oUpper = isHigher(currentPointOrigin, lastOrigin);
        if(currentPointOrigin == null || oUpper)
        {
            boolean orign_null = currentPointOrigin == null;
            shaderFactory.setUniform(appearance, lookupStrings[16], orign_null ? 0f : 1f);
            shaderFactory.setUniform(appearance, lookupStrings[3],    new_origin);
        }

        return oUpper;
    }

    /**
     * Only Y is compared. A null current point is never higher, and a missing lastOrigin makes any
     * non-null point higher.
     */
    private static boolean isHigher(Point3 currentPointOrigin, Vector4 lastOrigin)
    {
        if (currentPointOrigin != null)
        {
            return lastOrigin==null || currentPointOrigin.getY() > lastOrigin.getY();
        }
        return false;
    }

    public void updateFrame(float zNear, boolean perspective,
        double width, Point3 currentPointOrigin, Attributes2 panelMode)
    {

    }
    private AttributeBinding positionControl;
    private AttributeBinding scaleControl    ;
    private AttributeBinding  alphaControl   ;
    private AttributeBinding colorControl;
    private AttributeBinding   shininessControl;
    private AttributeBinding modeControl;
    private AttributeBinding       opacityControl;

    private static AppearanceFactory shaderFactory;

	
	/**
	 * Copies the source's transform only when a source exists; otherwise pointSet keeps a fresh
	 * Transform. The flag uniform is cleared last.
	 */
	public PointCloudNode(PointData poros, boolean visible)
    {
        this();
        this.visible = visible;
        pointSet = new Transform();
        if(poros != null)
        {
            pointSet.set(poros.transform);
        }
        applyData(poros);
        setFlag(false);
    }

	/**
	 * Puts this node's own appearance back first, undoing any earlier setAppearance call. With a
	 * null source, or one without geometry, it sets pointCount and returns before the geometry and
	 * label are touched. Geometry is replaced only when it is a different object, and the label
	 * goes into the shape's user data.
	 */
	public void applyData(PointData source)
    {
        final String geomCap = source != null ? source.getLabel() : null;

        pointCount = source != null ? source.pointCount : 0;

        shape.setAppearance(appearance);
        final Geometry target = source != null ? source.geometry : null;
        if (target == null)
        {
            return;
        }
        if(shape.getGeometry() != target)
        {
            shape.setGeometry(target);
        }

        shape.setUserData(geomCap);
    }

    /**
     * With null or empty samples, the node keeps an empty shape and an unfitted Transform.
     * Otherwise the transform is fitted to the samples before geometry is built from them.
     */
    public PointCloudNode(List<Sample> samples, ImageListener color)
    {
        this();
        pointSet = new Transform();
        if(samples == null || samples.isEmpty())
        {
            return;
        }
        pointSet.fit(samples);
        rebuild(samples, color);
    }

    /**
     * Replaces the shape's appearance until the next applyData call, which restores this node's
     * own appearance.
     */
    public void setAppearance(Appearance appearance)
    {
        if(null != shape)
        {
            shape.setAppearance(appearance);
        }
    }
	
	/**
	 * Listener body for the setting registered in the static block. It takes the point size from
	 * the application and keeps the current antialiasing flag, so only the size changes here.
	 */
	public static void applyPointAttributes(Application2 app)
    {
        final boolean pointAntialiasingEnable = sharedPoints.getPointAntialiasingEnable();
        setPointStyle(app.getPointSize(), pointAntialiasingEnable);
    }
	
	public static void setPointStyle(float f, boolean b)
    {
        setPointSize(f);
        setPointAntialiasing(b);
    }

    /**
     * Writing to a live attribute works because the static block grants the size and antialiasing
     * write capabilities.
     */
    public static void setPointSize(float s)
    {
        sharedPoints.setPointSize(s);
    }

    public static void setPointAntialiasing(boolean b)
    {
        sharedPoints.setPointAntialiasingEnable(b);
    }
	
	public static boolean isPointAntialiasing()
    {
        return sharedPoints.getPointAntialiasingEnable();
    }
	
	public static PointAttributes getPointAttributes()
    {
        return sharedPoints;
    }
	
	private static final String[] lookupStrings;
	
	/**
	 * Fills the 38-entry lookupStrings table, then derives the key constants, grants write
	 * capabilities on sharedPoints, registers the settings listener and creates shaderFactory. The
	 * table must be complete first, because all of the later steps read from it.
	 */
	static
    {
        String[] map = new String[38];

        {   // Decode each string chunk on an individual string basis..
            int cMapIndex = 0;

            final String INITIAL_CHUNK_DATA = "";
            String currentChunkData = INITIAL_CHUNK_DATA;
            // String lengths are read from the data itself. Each string's length sits in the
            // character just before it, and the first length is fixed at 19: offset -1 becomes 0,
            // so substring(0, 19) is read, and charAt(19) gives the next length.
            int currentChunkSize = currentChunkData.length(), nextChunkOffset = -1, nextChunkSize = 19;
            int currentKey = 108;
            int currentStringSize = -1;

            {   // Process each string chunk..
                outer: while (true) {
                    String currentString = currentChunkData.substring(++nextChunkOffset, nextChunkOffset + nextChunkSize);
                    char[] currentStringData = currentString.toCharArray();

                    {   // Decrypt each string with the selected algorithm..
                        int i = 0;
                        do {
                            // Each character is XORed with the pass key combined with one of seven
                            // values chosen by its position modulo 7, so the pattern repeats every
                            // seven characters. For example, position 8 gives 8 % 7 = 1 and so
                            // uses 77.
                            currentStringData[i] ^= (char) (currentKey ^ (i % 7 == 0 ? 82 : i % 7 == 1 ? 77
                                    : i % 7 == 2 ? 94 : i % 7 == 3 ? 28 : i % 7 == 4 ? 102 : i % 7 == 5 ? 24 : 118));
                            i++;
                        } while (i < currentStringData.length);
                    }

                    String decryptedString = new String(currentStringData).intern();
                    map[cMapIndex++] = decryptedString;

                    // If the chunk has more data, the character at the new offset gives the next
                    // length. Otherwise, currentStringSize tells whether the second pass has
                    // already run.
                    if ((nextChunkOffset += nextChunkSize) < currentChunkSize) {
                        nextChunkSize = currentChunkData.charAt(nextChunkOffset);
                        continue outer;
                    }
                    if (currentStringSize == 0) {
                        break outer;
                    }
                    // The first chunk is done, the second one uses another key
                    currentChunkData = INITIAL_CHUNK_DATA;
                    currentChunkSize = currentChunkData.length();
                    nextChunkOffset = -1;
                    nextChunkSize = 19;
                    currentKey = 41;
                    // Setting currentStringSize to 0 marks the second pass, so the loop ends the
                    // next time a chunk runs out.
                    currentStringSize = 0;
                }
            }

            lookupStrings = map;
        }
        final String[] ms = PointCloudNode.lookupStrings;
        keyFive = ms[5];
        keyFour = ms[4];
        keySeven = ms[7];
        keyTwentyThree = ms[23];
        keyFifteen = ms[15];
        keyZero = ms[0];
        keyNine = ms[9];
        keyTwenty = ms[20];
        // These capability bits are set here, before any appearance holding sharedPoints goes
        // live. Without them, the static setters could not change size or antialiasing afterwards.
        PointCloudNode.sharedPoints      .setCapability(PointAttributes.ALLOW_SIZE_WRITE);
        PointCloudNode.sharedPoints      .setCapability(PointAttributes.ALLOW_ANTIALIASING_WRITE);

        // Registers applyPointAttributes under the setting key from entry 25, so a change to that
        // application setting resizes points in all nodes.
        Application2.addSettingListener((Consumer<Application2>) PointCloudNode::applyPointAttributes, new SettingKey(PointCloudNode.lookupStrings[25]));

        // Created last; createAppearance and every instance method depend on it.
        PointCloudNode.shaderFactory = AppearanceFactory.forShader(PointCloudNode.lookupStrings[27]);

	}
	
	/**
	 * Pushes six values through the bindings made in the constructor. The position binding was
	 * created for ImageSize, the mode binding for Integer, and the rest for Float.
	 */
	public void setControls(ImageSize pos, float alpha, float scale, float cinterval, float shininess, int mode)
    {
        positionControl.set(pos);
        alphaControl.set(alpha);
        scaleControl.set(scale);
        colorControl.set(cinterval);
        shininessControl.set(shininess);
        modeControl.set(mode);
    }
	
	/**
	 * The double is narrowed to float because the binding was created for Float.
	 */
	public void setOpacity(double oality)
    {
        opacityControl.set((float) oality);
    }
	
	/**
	 * Binds lazily under entry 29, and only when no binding exists. The constructor normally binds
	 * it under entry 33.
	 */
	public void setPointSizeValue(float size)
    {
        if(null == pointSizeControl)
        {
            pointSizeControl = shaderFactory.bind(appearance, PointCloudNode.lookupStrings[29], Float.class);
        }

        pointSizeControl.set(size);
    }

    /**
     * The sample count sizes the PointData. If the result reports itself invalid, the node keeps
     * its current geometry and count.
     */
    private void rebuild(List<Sample> samples, ImageListener color)
    {
        if (CollectionUtils.isEmpty(samples)) return;
        PointData generated = new PointData(samples.stream(), samples.size(), new float[0], false, false, 10);
        if (generated.isValid())
        {
            applyData(generated);
        }
    }

    /**
     * When enabled, writes 1.0 plus the primary, secondary, tertiary and level values to the
     * uniforms named by entries 8, 36, 37, 26 and 28, and returns only if FlowState.current() is
     * non-null. When disabled, or enabled with a null state, it writes 0.0, the MaterialParams
     * defaults, the factory default and 0 to entries 18, 34, 13, 2 and 19.
     */
    public void setMaterial(boolean enable, MaterialParams ms)
    {
        int[] state = FlowState.current();
        if (enable)
        {
            shaderFactory.setUniform(this.appearance, lookupStrings[8], 1.0f);
            shaderFactory.setUniform(this.appearance, lookupStrings[36], ms.getPrimary());
            shaderFactory.setUniform(this.appearance, lookupStrings[37], ms.getSecondary());
            shaderFactory.setUniform(this.appearance, lookupStrings[26], AppearanceFactory.toUniform(ms.getTertiary()));
            shaderFactory.setUniform(this.appearance, lookupStrings[28], ms.getLevel());
            if (state != null)
            {
                return;
            }
        }
        shaderFactory.setUniform(this.appearance, lookupStrings[18], 0.0f);
        shaderFactory.setUniform(this.appearance, lookupStrings[34], MaterialParams.DEFAULT_PRIMARY);
        shaderFactory.setUniform(this.appearance, lookupStrings[13], MaterialParams.DEFAULT_SECONDARY);
        shaderFactory.setUniform(this.appearance, lookupStrings[2], AppearanceFactory.DEFAULT_UNIFORM);
        shaderFactory.setUniform(this.appearance, lookupStrings[19], 0);
    }

    public void resetAppearance()
    {
        shaderFactory.reset(appearance);
    }

    /**
     * Encodes the flag as 1.0 or 0.0 for a float uniform, unlike setFlag, which passes the boolean
     * itself.
     */
    public void setHighlight(boolean isHighlight)
    {
        shaderFactory.setUniform(appearance, lookupStrings[14], isHighlight ? 1.0f : 0.0f);
    }

    public void setFlag(boolean isFlag)
    {
        shaderFactory.setUniform(appearance, lookupStrings[35], isFlag);
    }
}
