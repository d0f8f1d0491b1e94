/*
 * Base class for OpenCL renderers that prepares device buffers, streams sample points to a point
 * kernel and runs mask, reduce and drawing kernels over images. compile builds the program and
 * point kernel and allocates the input, work and two matrix buffers. runMask allocates
 * resultBuffer, which processBatch and runKernel require. runBatch then walks every item of a
 * batch: it uploads the item's matrices, builds the settings tree, packs accepted samples into
 * inputBuffer as 20-byte records and flushes full buffers through processBatch. The buffers,
 * kernel, level, hitCount, transform and scale are shared fields that these steps set for one
 * another, and each stage checks the fields it needs before it uses them.
 */
package unnamed;

import app.opencl.ClBuffer;
import app.opencl.ClConstants;
import app.opencl.ClContext;
import opencl.ClError;
import app.opencl.ClKernel;
import app.storage.ImageConverter;

import annotations.NonNull;
import annotations.Nullable;

import com.jogamp.opencl.CLMemory;
import com.jogamp.opencl.CLProgram;

import model.Matrix4;
import model.Point2d;
import model.Point3d;
import model.Point3f;
import model.TransformMatrix;
import model.Vector3;

import patch.PatchManager;
import patch.PatchType;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Predicate;
import java.util.function.Supplier;

/**
 * OpenClRenderer - superclass for all OpenCL renderers
 *
 * @see ClContext
 *
 */
public abstract class OpenClRenderer {
    /**
     * Passed with HALF_WEIGHT and UPPER_THRESHOLD as the last three arguments of the conversion
     * kernel in copyMaskToImage.
     */
    private static final int POINTS_PER_ITEM = 3;

    private static final float HALF_WEIGHT = 0.5f;
    private static final float UPPER_THRESHOLD = 0.9f;

    // message table, unpacked once when the class is initialised
    private static final String[] STRINGS;

    static {
        // The table has 144 slots, and the log and error messages below index into it. Each block
        // is read as a run of segments. Every character of a segment is XORed with the block key
        // combined with a mask chosen by the character's index modulo 7, and the character just
        // after a segment gives the next segment's length.
        String[] strings = new String[144];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char partLength = '\f';
        int pos = -1;
        int key = 82;
        boolean lastBlock = false;
        while (true) {
            // pos starts at -1, so the first increment lands on index 0; later increments step
            // over the length character read at the end of the previous segment.
            pos++;
            char[] chars = packed.substring(pos, pos + partLength).toCharArray();
            int i = 0;
            do {
                int mask;
                switch (i % 7) {
                    case 0:
                        mask = 93;
                        break;
                    case 1:
                        mask = 57;
                        break;
                    case 2:
                        mask = 35;
                        break;
                    case 3:
                        mask = 94;
                        break;
                    case 4:
                        mask = 50;
                        break;
                    case 5:
                        mask = 35;
                        break;
                    default:
                        mask = 118;
                        break;
                }
                // XOR with the same combined value applied twice gives back the input, so this
                // step alone turns a packed segment into its text.
                chars[i] = (char) (chars[i] ^ (key ^ mask));
                i++;
            } while (i < chars.length);
            // Each decoded segment fills the next slot in order, so the order of segments decides
            // which index each message gets.
            strings[count++] = new String(chars).intern();
            // Moves past the segment; when more of the block remains, the character at the new
            // position gives the next segment's length.
            if ((pos += partLength) < packedLength) {
                partLength = packed.charAt(pos);
                continue;
            }
            // Only two blocks are read: the first exhaustion switches to the second block with its
            // own key and start length, and the second ends the loop.
            if (lastBlock)
                break;
            // switch over to the second block
            packed = "";
            packedLength = "".length();
            partLength = '#';
            pos = -1;
            key = 43;
            lastBlock = true;
        }
        STRINGS = strings;
    }

    public ClContext getContext() {
        return context;
    }

    public PatchManager getSettings() {
        return settings;
    }

    public double getScale() {
        return scale;
    }

    @Nullable
    public Matrix4 getTransform() {
        return transform;
    }

    public void setTransform(@Nullable final Matrix4 transform) {
        this.transform = transform;
    }

    public int getLevel() {
        return this.level;
    }

    public void setLevel(final int level) {
        this.level = level;
    }

    /**
     * Returns the list field itself, so callers that add or remove batches change this renderer's
     * list directly.
     */
    public List<RenderBatch> getBatches() {
        return batches;
    }

    // global transformation for the current view, may be null
    @Nullable
    private Matrix4 transform;

    // scale derived from the viewport width and the patch point size
    private double scale;

    // iteration level; -10 until it is set
    private int level = -10;

    /**
     * One float per pixel, created by runMask and released there on failure or before each new
     * run. processBatch and runKernel refuse to run while it is null.
     */
    protected ClBuffer<FloatBuffer> resultBuffer;

    /**
     * Holds 28 bytes per target pixel. compile creates it, and the point, mask and drawing kernels
     * all receive it.
     */
    protected ClBuffer<ByteBuffer> workBuffer;
    /**
     * Holds queueCount records of 20 bytes each. writeItem fills it on the host, and processBatch
     * uploads it before each point-kernel launch.
     */
    protected ClBuffer<ByteBuffer> inputBuffer;
    /**
     * Receives the combined transform in dispatch, while auxBuffer receives its inverse.
     */
    protected ClBuffer<FloatBuffer> pixelBuffer;
    protected ClBuffer<FloatBuffer> auxBuffer;

    /**
     * In compile, the item count is divided by this before it goes to globalWorkSize, and the
     * product with the result sizes inputBuffer. It is also a point-kernel argument.
     */
    protected int groupSize = 16;

    // filter count reported by the settings after the tree was built
    private int hitCount = 0;

    @NonNull
    private final ClContext context;
    /**
     * Created from the program built in compile, and bound and enqueued by processBatch.
     */
    protected ClKernel kernel;

    @NonNull
    private final PatchManager settings;
    
    /**
     * Passed to every ItemCounter and used as the weight multiplier for all filter modes except
     * EYE_BASED.
     */
    private static final int MAX_ITEMS = 50;
    protected List<RenderBatch> batches = new ArrayList<>();

    protected OpenClRenderer() {
        // requireNonNull makes construction fail with a NullPointerException when either singleton
        // is missing, which is why the fields can be marked NonNull.
        this.context = Objects.requireNonNull(ClContext.getInstance());
        this.settings = Objects.requireNonNull(PatchManager.getInstance());
    }

    /**
     * Releases all of the renderer's buffers.
     */
    protected void reset() {
       releaseBuffers();
    }

    /**
     * Releases all of the renderer's buffers through the context and clears the fields.
     */
    protected void releaseBuffers() {
        // Each release result is stored back into its field. The later null checks in
        // processBatch, runMask and runKernel depend on these fields.
        pixelBuffer = getContext().release(pixelBuffer);
        auxBuffer = getContext().release(auxBuffer);
        releaseInputBuffer();
        workBuffer = getContext().release(workBuffer);
        resultBuffer = getContext().release(resultBuffer);
    }

    protected void releaseInputBuffer() {
        inputBuffer = getContext().release(inputBuffer);
    }

    /**
     * Compiles the OpenCL program with the current transformation matrix and builds buffers
     *
     * @param transform the global transformation, may be null
     *
     * @return the outcome carrying the {@link RenderResult}
     */
    @NonNull
    protected RenderOutcome compile(@Nullable final Matrix4 transform, @NonNull final RenderOutcome outcome) {
        // The transform is stored before any early return, so runFrame uses it even when
        // compilation later fails.
        setTransform(transform); // may be ID matrix or null
        CLProgram program;

        // A stale context is reinitialised before the program is built, so the program and kernel
        // come from the current devices.
        if (ClContext.isStale())
            getContext().reinit();
        Log.LOGGER.error(STRINGS[96] + CollectionUtils.join(getContext().getDevices()));
        program = getContext().buildProgram(STRINGS[38]);

        if (program == null) {
            Log.LOGGER.error(STRINGS[75]);
            return RenderOutcome.of(RenderResult.COMPILE_FAILED);
        }

        // The kernel field is replaced even when it comes back null. runBatch and processBatch
        // then refuse to run until a later compile succeeds.
        this.kernel = getContext().createKernel(STRINGS[117]);

        if (kernel == null) {
            Log.LOGGER.error(STRINGS[99]);
            return RenderOutcome.of(RenderResult.COMPILE_FAILED);

        }

        // Settings that are not initialised, or that cannot prepare the current patch type, stop
        // compilation before any buffer is allocated.
        if (!getSettings().isInitialized())
            return RenderOutcome.of(RenderResult.CREATE_BUFFERS);

        if (!getSettings().prepare(getSettings().getPatchType()))
            return RenderOutcome.of(RenderResult.CREATE_BUFFERS);

        BufferedImage target = outcome.getImage();
        if (target == null) {
            Log.LOGGER.error(STRINGS[138]);
            return RenderOutcome.of(RenderResult.UNPREPARED);
        }

        // The scale follows the target width before any buffer is sized, so the kernels and
        // techniques chosen later see the new scale.
        updateScale(target.getWidth());

        // The pixel count sizes the work buffer. A zero or negative product, such as a 0×480
        // image, aborts as UNPREPARED.
        int size = target.getWidth() * target.getHeight();
        if ( size <= 0 ) {
            Log.LOGGER.error(STRINGS[104]);
            return RenderOutcome.of(RenderResult.UNPREPARED);
        }

        // Takes a quarter of the device's maximum allocation, capped by the constant. For example,
        // 536870912 bytes give 134217728, which is under the cap, so itemCount is 134217728 / 20 =
        // 6710886 and the global work size is requested for 6710886 / 16 = 419430 groups.
        int maxPoints = (int) Math.min(getContext().getDevice().getMaxMemAllocSize() / 4f, 2.6786182E08F);

        // number of 20-byte items that can fit into a buffer object
        int itemCount = maxPoints / 20;
        int workSize = getContext().globalWorkSize(kernel, itemCount / groupSize);
        // Sizing inputBuffer by groupSize times the rounded work size makes its capacity match
        // whole work groups rather than the raw item estimate.
        final int queueCount = groupSize * workSize;

        // Instantiate and fill the buffers used by the renderer
        try {
            // Only inputBuffer and workBuffer are created here. resultBuffer comes later, from
            // runMask.
            inputBuffer = getContext().createBuffer(queueCount, 20, new CLMemory.Mem[]{CLMemory.Mem.READ_ONLY});
            workBuffer = getContext().createBuffer(size, 28, new CLMemory.Mem[]{CLMemory.Mem.READ_WRITE});

            Log.LOGGER.debug(STRINGS[116] + CollectionUtils.join(getContext().getDevices()));
        } catch (Exception e) {
            Log.LOGGER.error(STRINGS[62] + e.getMessage() + STRINGS[5] + size + STRINGS[8] + maxPoints + STRINGS[74] + queueCount + STRINGS[133] + workSize);
            Log.LOGGER.error(Log.stackTrace(e));
            return RenderOutcome.of(RenderResult.CREATE_BUFFERS);
        }
        try {
            // Both matrix buffers start without a matrix, and dispatch fills them for each item
            // before a launch.
            pixelBuffer = getContext().createMatrixBuffer((TransformMatrix) null);
            auxBuffer = getContext().createMatrixBuffer((TransformMatrix) null);
        } catch (ClError e) {
            Log.LOGGER.error(STRINGS[85] + e.getMessage() + STRINGS[71]);
            Log.LOGGER.error(Log.stackTrace(e));
            return RenderOutcome.of(RenderResult.CREATE_BUFFERS);
        }

        // A cancellation raised during setup is reported as ABORT even though the buffers already
        // exist.
        if (getSettings().isCancelled())
            return RenderOutcome.of(RenderResult.ABORT);
        return outcome.with(RenderResult.SUCCESS);
    }

    /**
     * Uploads the transformation of a single item.
     */
    private RenderResult runItem(RenderItem item) {
        // Uses the item's own listener and transform, so each item of a batch is drawn with its
        // own matrices.
        return runFrame(item.getListener(), item.getTransform());
    }

    /**
     * Combines the given matrix, the listener's transform and the global transform and uploads the result.
     */
    private RenderResult runFrame(ImageListener lt, Matrix4 mat) {
        // The three matrices are passed in the order item, listener world transform and global
        // transform, and their combination is uploaded through dispatch.
        return dispatch(new TransformMatrix(Clock.combine(new Matrix4[]{mat, lt.getWorldTransform(false), getTransform()})));
    }

    private RenderResult dispatch(TransformMatrix matrix) {
        // Declared outside the try so the error log can show it; it stays null when the inversion
        // itself throws.
        TransformMatrix inverse = null;
        try {
            // The inverse is computed before anything is written, so a matrix that cannot be
            // inverted leaves both device buffers untouched.
            inverse = Clock.invert(matrix);
            getContext().writeMatrix(pixelBuffer, matrix);
            getContext().writeMatrix(auxBuffer, inverse);
            // The RenderException thrown here is caught by the handler below, so every failure in
            // this method is returned as CREATE_BUFFERS, not EXCEPTION.
            if (!getContext().write(pixelBuffer, false))
                throw new RenderException(STRINGS[87], RenderResult.EXCEPTION);
            if (!getContext().write(auxBuffer, false))
                throw new RenderException(STRINGS[31], RenderResult.EXCEPTION);
        } catch (Exception e) {
            Log.LOGGER.error(
                STRINGS[124] + e.getMessage() + STRINGS[42] + getTransform() +
                STRINGS[27] + inverse +
                STRINGS[143] + pixelBuffer +
                STRINGS[59] + auxBuffer
            );
            Log.LOGGER.error(Log.stackTrace(e));
            return RenderResult.CREATE_BUFFERS;
        }

        return RenderResult.SUCCESS;
    }

    /**
     * Compute the &#x3BB; value for the rendering kernel
     *
     * @param size the viewport size in pixels
     *
     * @return the &#x3BB; value for <code>size</code>
     */
    public static float computeTanScale(final int size) {
        // The tangent argument 2π / size / 2 reduces to π / size. For size 1000, tan(0.0031416) ≈
        // 0.0031416, so the result is about 0.0062832.
        return 2f * (float) Math.tan(2 * Math.PI / (double) size / 2.0);
    }

    /**
     * Computes the scale for the given viewport size, divided by the point size of the current patch type if there is one.
     *
     * @param size the viewport size in pixels
     *
     * @return the new scale
     */
    public double updateScale(final int size) {
        final double ds = computeTanScale(size);
        scale = ds;

        PatchType algorithm = getSettings().getPatchType();
        // With a patch type set, the scale is divided by that patch's point size. Size 1000 with
        // point size 2 gives about 0.0031416.
        if (algorithm != null)
            scale = ds / getSettings().getPatch(algorithm).getPointSize();

        return scale;
    }

    /**
     * Choose a rendering technique for image space image synthesis, depending on the current projection
     */
    protected static RenderTechnique pickTechnique(Drawable c, Point3d camera, double scale) {
        if (c instanceof Editor) {
            // Editors with an invalid transform get no technique at all, rather than the default
            // one.
            Transform h = ((Editor) c).getTransform();

            if (!Transform.isValid(h))
                return null;

            Point3d o = h.getOrigin();
            // The editor's model-local transform, when there is one, moves the origin and every
            // corner into the same space as the camera.
            Matrix4 t = ((Editor) c).getModel().getLocalTransform(false);
            Point3d origin = new Point3d(o);

            if (t != null)
                t.transform(origin);

            // The view looks from the camera toward the transformed origin. R rotates each corner
            // into that view, where the code treats negative z as in front.
            Vector3 axis = VectorOps.direction(camera, origin);
            Matrix4 R = VectorOps.lookAt(camera, VectorOps.up(), axis);
            Point2d maxAngles = new Point2d();

            Point3f[] dias = h.getCorners();
            for (Point3f A : dias) {
                // The transforms are applied to the corner objects returned by getCorners in
                // place.
                if (t != null)
                    t.transform(A);
                R.transform(A);
                Vector3 a = new Vector3(A);
                a.normalize();
                // A corner with z >= 0 is not in front of the camera, so the angular bound cannot
                // be used and the default technique is returned at once.
                if (A.z >= 0) {
                    Log.LOGGER.error(STRINGS[19]);
                    return new DefaultTechnique(camera, null, scale);
                }

                // Normalising a does not change these angles, because atan2 depends only on the
                // ratio of its arguments.
                Point2d ap = new Point2d(Math.atan2(a.x, -a.z), Math.atan2(a.y, -a.z));

                // Each span is twice the largest corner angle, and the vertical span is capped at
                // π. A corner at (1, 0, -1) gives atan2(1, 1) = π/4, so the horizontal span is
                // π/2.
                maxAngles.x = Math.max(maxAngles.x, 2D * Math.abs(ap.x));
                maxAngles.y = Math.max(maxAngles.y, Math.min(Math.PI, 2D * Math.abs(ap.y)));
            }

            double umax = 0.9D;
            // The bounding projection is used only when both spans stay within 0.9π, which is 162
            // degrees. Half of each span becomes the field angle passed to ProjectionParams.
            if (!(maxAngles.x > umax * Math.PI) && !(maxAngles.y > umax * Math.PI)) {
                Log.LOGGER.debug(String.format(STRINGS[48], maxAngles.x * 180D / Math.PI, maxAngles.y * 180D / Math.PI));
                ProjectionParams e = new ProjectionParams(camera, axis, VectorOps.up(), maxAngles.x / 2D, maxAngles.y / 2D, .1D,  600D);
                return new BoundingTechnique(e, null, scale, 0.0D, (a) -> false, ProjectionMode.PROJECT_BB_BERNARD);
            }

            return new DefaultTechnique(camera, null, scale);
        } else if (c instanceof Drawable) {
            return new DefaultTechnique(camera, null, scale);
        }

        return null;
    }

    private synchronized RenderResult processBatch(final int batchInputSize, final Dimension viewSize, final Reporter rep) {
        // An empty or negative batch launches nothing and counts as success, which lets callers
        // flush an empty buffer without checks.
        if (batchInputSize <= 0)
            return RenderResult.SUCCESS;

        RenderResult err = RenderResult.UNPREPARED;
        String msg = "";

        // The checks run in a fixed order, and only the first missing piece is reported. A
        // cancellation gives ABORT, and every other failure gives UNPREPARED.
        if (getSettings() == null) {
            msg = STRINGS[110];
        } else if (getSettings().isCancelled()) {
            msg = STRINGS[92];
            err = RenderResult.ABORT;
        } else if (viewSize == null) {
            msg = STRINGS[56];
        } else if (this.hitCount < 0) {
            msg = STRINGS[46];
        } else if (this.kernel == null) {
            msg = STRINGS[16];
        } else if (this.inputBuffer == null) {
            msg = STRINGS[32];
        } else if (this.resultBuffer == null) {
            msg = STRINGS[93];
        } else if (this.auxBuffer == null) {
            msg = STRINGS[4];
        } else if (this.workBuffer == null) {
            msg = STRINGS[80];
        } else if (this.getSettings().getPointMaskBuffer() == null) {
            msg = STRINGS[120];
        } else if (this.getSettings().getTransformBuffer() == null) {
            msg = STRINGS[47];
        } else if (this.getSettings().getSelectionBuffer() == null) {
            msg = STRINGS[103];
        } else if (this.getSettings().getPrimaryMaskBuffer() == null) {
            msg = STRINGS[134];
        } else {
            err = RenderResult.SUCCESS;
        }

        if (err != RenderResult.SUCCESS) {
            rep.error(msg);
            return err;
        }

        ClBuffer mask = getSettings().getPointMaskBuffer();
        RenderException ex0 = null;

        try {
            // Waits for the kernel's earlier launch before its arguments are rebound and
            // inputBuffer is overwritten on the device.
            kernel.finish();
        } catch (Exception e) {
            ex0 = new RenderException(STRINGS[118], RenderResult.OCL_KERNEL_ERROR, e);
        }

        if (ex0 == null) {
            try {
                // The argument order must match the point kernel's parameter list. Launch-specific
                // values such as the item count, level and hitCount are rebound on every call.
                kernel.resetArgs();
                int width = (int) viewSize.getWidth();
                int height = (int) viewSize.getHeight();
                kernel.arg(this.inputBuffer)
                        .argInt(batchInputSize).argInt(groupSize)
                        .argInt(width).argInt(height)

                        .arg(this.resultBuffer)         // the result, a float buffer

                        .arg(mask)
                        .argInt(this.hitCount)
                        .argInt(this.getLevel())

                        .arg(this.auxBuffer)

                        .arg(getSettings().getTransformBuffer())
                        .arg(this.workBuffer)
                        .arg(getSettings().getSelectionBuffer())
                        .arg(getSettings().getPrimaryMaskBuffer())

                        .arg(getSettings().getInfoBuffer());
            } catch (Exception e) {
                ex0 = new RenderException(STRINGS[119], RenderResult.OCL_KERNEL_ERROR, e);
            }
        }

        // The work size is rounded for the actual item count in this flush, not for the full
        // buffer capacity.
        final int work_size = getContext().globalWorkSize(kernel, batchInputSize);

        if (ex0 == null) {
            // BLOCKING transfer of input data
            try {
                // Cancellation checked just before the upload returns SKIPPED without launching
                // anything and without a report.
                if (getSettings().isCancelled())
                    return RenderResult.SKIPPED;
                // The upload is blocking, so inputBuffer can be rewound and refilled on the host
                // as soon as this returns. The enqueue itself passes false as its last argument.
                if (!getContext().upload(inputBuffer))
                    throw new Exception(STRINGS[18]);

                kernel.enqueue(0, work_size, 0, false);
            } catch (Exception e) {
                ex0 = new RenderException(STRINGS[141], RenderResult.OCL_KERNEL_ERROR, e);
            }
        }

        // The failure report lists each kernel argument with its buffer id, in binding order, to
        // match the failed step against the kernel signature.
        if (ex0 != null) {
            String msg0;
            msg0 = ex0.getMessage() +
                    STRINGS[26] + inputBuffer.getId() +
                    STRINGS[125] + batchInputSize +
                    STRINGS[23] + groupSize +
                    STRINGS[132] + viewSize.getWidth() + STRINGS[111] + viewSize.getHeight() +
                    STRINGS[2] + resultBuffer.getId() +
                    STRINGS[135] + getSettings().getPointMaskBuffer().getId() +
                    STRINGS[137] + hitCount +
                    STRINGS[86] + getLevel() +
                    STRINGS[24] + auxBuffer.getId() + STRINGS[112] + getSettings().getTransformBuffer().getId() +
                    STRINGS[33] + workBuffer.getId() + STRINGS[107] + getSettings().getSelectionBuffer().getId() + STRINGS[126] + getSettings().getPrimaryMaskBuffer().getId() +
                    STRINGS[13] + getSettings().getInfoBuffer().getId();

            rep.failure(msg0, ex0);
            return ex0.getResult();
        }

        return RenderResult.SUCCESS;
    }

    /**
     * Runs the mask and reduce kernels on the GPU for the given input image.
     *
     * @param input the input image
     * @param rep the reporter receiving errors
     */
    protected synchronized RenderResult runMask(final ImageConverter input, @NonNull final Reporter rep) {
        // Both the mask and the reduce kernel are created fresh on every call.
        ClKernel
                kernel = getContext().createKernel(STRINGS[49]),
                reduce = getContext().createKernel(STRINGS[63]);
        // Starts as MASK, so any failed precondition except cancellation returns MASK. These
        // failures are only logged, while the input checks below go to the reporter.
        RenderResult code = RenderResult.MASK;
        String message = "";
        RenderException ex0 = null;

        if (getSettings() == null) {
            message = STRINGS[9];
        } else if (getSettings().isCancelled()) {
            message = STRINGS[43];
            code = RenderResult.ABORT;
        } else if (kernel == null) {
            message = STRINGS[109];
        } else if (reduce == null) {
            message = STRINGS[14];
        } else if (this.pixelBuffer == null) {
            message = STRINGS[28];
        } else if (this.getSettings().getInfoBuffer() == null) {
            message = STRINGS[64];
        } else {
            code = RenderResult.SUCCESS;
        }

        if (code != RenderResult.SUCCESS) {
            Log.LOGGER.error(STRINGS[70] + message);
            return code;
        }

        if (input == null) {
            rep.error(STRINGS[121]);
            return RenderResult.UNPREPARED;
        }

        if (!input.isValid()) {
            rep.error(STRINGS[44]);
            return RenderResult.UNPREPARED;
        }

        final int
                width = input.getWidth(),
                height = input.getHeight(),
                raster_size = width * height;

        if (raster_size <= 0) {
            rep.error(STRINGS[20]);
            return RenderResult.UNPREPARED;
        }

        // The mask kernel covers half the pixels and the reduce kernel covers all of them. A
        // 640×480 input asks globalWorkSize for 153600 and 307200.
        final int
                input_work_size = getContext().globalWorkSize(kernel, raster_size / 2),
                reduce_work_size = getContext().globalWorkSize(reduce, raster_size);

        // Any earlier result buffer is released first, so an early return below leaves
        // resultBuffer released and later point or drawing runs refuse to start.
        resultBuffer = getContext().release(resultBuffer);

        int item_count = AppContext.getInstance().getVisibleItems().size();
        if ( item_count == 0 )
            Log.LOGGER.error(STRINGS[7]);
        // The transform buffer must hold 33 floats per visible item and channel. Two items with
        // three channels need a capacity of exactly 198.
        if ( ((FloatBuffer) getSettings().getTransformBuffer().getBuffer())
                .capacity() != item_count * getSettings().getChannels().size() * 33 ) {
            rep.error(STRINGS[68]);
            return RenderResult.MASK;
        }

        // Uploads the current target's matrices with no item transform before the mask kernel
        // reads pixelBuffer.
        runFrame(getCurrentTarget(), null);

        // OpenCL memory objects
        ClBuffer input_buffer = null;
        try {
            // temporary buffer holding the input image
            input_buffer = getContext().createImageBuffer(input.getImage(), CLMemory.Mem.READ_ONLY);

            // One float per pixel, later read back by renderToImage and kept for processBatch and
            // runKernel.
            resultBuffer = getContext().createFloatBuffer(raster_size, ClConstants.CL_FLOAT, 1, CLMemory.Mem.READ_WRITE);
        } catch (final Exception e) {
            ex0 = new RenderException(STRINGS[21], RenderResult.CREATE_BUFFERS, e);
        }

        if (ex0 == null) {
            if ( input_buffer == null )
                ex0 = new RenderException(STRINGS[69], RenderResult.MASK);
            else if ( resultBuffer == null )
                ex0 = new RenderException(STRINGS[52], RenderResult.MASK);
        }

        if (ex0 == null) {
            try {
                kernel.resetArgs();
                // Binding order must match the mask kernel's parameters. The reduce kernel takes
                // only the result buffer and the raster size.
                kernel.arg(resultBuffer).arg(workBuffer).arg(input_buffer).arg(getSettings().getInfoBuffer()).arg(pixelBuffer)
                        .arg(getSettings().getTransformBuffer())
                        .argInt(width).argInt(height);

                reduce.resetArgs();
                reduce.arg(resultBuffer).argInt(width).argInt(height);
            } catch (Exception e) {
                ex0 = new RenderException(STRINGS[76], RenderResult.MASK, e);
            }
        }

        if (ex0 == null) {
            try {
                kernel.finish();
                // The info buffer is uploaded after the previous mask launch has finished and
                // before the new one starts, so the kernel reads the current settings.
                if (!getContext().upload(getSettings().getInfoBuffer()))
                    ex0 = new RenderException(STRINGS[72], RenderResult.OCL_KERNEL_ERROR);
                else
                    kernel.run(0, input_work_size, 0); // mask step
            } catch (Exception e) {
                ex0 = new RenderException(STRINGS[65], RenderResult.OCL_KERNEL_ERROR, e);
            }
        }

        if (ex0 == null) {
            try {
                // Reduce starts only after the mask step has completed without error, since it
                // works on resultBuffer.
                reduce.finish();
                reduce.run(0, reduce_work_size, 0); // reduce step
            } catch (Exception e) {
                ex0 = new RenderException(STRINGS[66], RenderResult.OCL_KERNEL_ERROR, e);
            }
        }

        if ( ex0 != null ) {
            code = ex0.getResult();
            String msg0 = STRINGS[54] + ex0.getMessage() +
                    STRINGS[81] + reduce_work_size +
                    STRINGS[77] + input_work_size +
                    STRINGS[106] + (resultBuffer == null ? STRINGS[105] : resultBuffer.getId()) +
                    STRINGS[136] + (workBuffer == null ? STRINGS[114] : workBuffer.getId()) +
                    STRINGS[78] + (pixelBuffer == null ? STRINGS[114] : pixelBuffer.getId()) +
                    STRINGS[0] + (getSettings().getInfoBuffer() == null ? STRINGS[114] : getSettings().getInfoBuffer().getId()) +
                    STRINGS[101] + (input_buffer == null ? STRINGS[114] : input_buffer.getId()) +
                    STRINGS[128] + getSettings().getTransformBuffer().getId() +
                    STRINGS[82] + width +
                    STRINGS[39] + height +
                    STRINGS[98] + Log.stackTrace(ex0.getCause());
            rep.error(msg0);
            // A failed run discards the partial result, so processBatch and runKernel refuse to
            // work from it.
            resultBuffer = getContext().release(resultBuffer);
        }

        Log.LOGGER.debug(STRINGS[29]);
        // The temporary image buffer is released on every path that reaches this point, whether
        // the run succeeded or failed.
        getContext().release(input_buffer);

        return code;
    }

    @NonNull
    protected abstract Book getCurrentTarget();

    /**
     * Converts the contents of buffer source into an image and shows it
     *
     * @param source the {@link ClBuffer}
     * @param arg the input image providing the dimensions
     */
    public void renderToImage(final ClBuffer<FloatBuffer> source, final ImageConverter arg) {
        // Shows the input image first, then the decoded result after a blocking read. If the read
        // fails, only the input is shown.
        ImageUtil.show(arg.getImage(), STRINGS[108]);
        if (!getContext().read(source, true))
            return;

        final FloatBuffer
            data = source.getBuffer();
        final int
            output_size = arg.getWidth() * arg.getHeight();
        final BufferedImage
            output = new BufferedImage(arg.getWidth(), arg.getHeight(), BufferedImage.TYPE_INT_ARGB);

        // Pixel i maps to row i / width and column i % width. With width 640, i = 1000 lands at
        // row 1, column 360.
        for(int i = 0; i < output_size; ++i) {
            // The indexed get ignores the buffer position, so reading the whole raster does not
            // depend on earlier relative reads.
            float values = data.get(i);
            int row = i / arg.getWidth();
            int col = i % arg.getWidth();
            // Colours classify each value: zero black, positive infinity cyan, negative infinity
            // red, other positive green, other negative yellow, NaN grey.
            if ( values == 0.0f ) {
                output.setRGB(col, row, Color.BLACK.getRGB());
            } else if ( values == Float.POSITIVE_INFINITY ) {
                output.setRGB(col, row, Color.CYAN.getRGB());
                continue;
            } else if ( values == Float.NEGATIVE_INFINITY ) {
                output.setRGB(col, row, Color.RED.getRGB());
                continue;
            } else if ( values > 0.0f ) {
                output.setRGB(col, row, Color.GREEN.getRGB());
                continue;
            } else if ( values < 0.0f ) {
                output.setRGB(col, row, Color.YELLOW.getRGB());
                continue;
            } else if ( Float.isNaN(values) ) {
                output.setRGB(col, row, Color.GRAY.getRGB());
                continue;
            } else {
                output.setRGB(col, row, Color.PINK.getRGB());
                continue;
            }
        }

        ImageUtil.show(output, STRINGS[12]);
    }

    protected final synchronized RenderOutcome runBatch(final RenderBatch batch,
                                                        @NonNull final Reporter listener,
                                                        final long weight,
                                                        final RenderOutcome outcome) {


        // The outcome must come from a successful compile, and the kernel must exist, before any
        // sample is written.
        if (!outcome.isReady())
            return RenderOutcome.of(RenderResult.UNPREPARED);

        // ensure that the compiled kernel exists, if not, abort
        if ( this.kernel == null ) {
            getContext().dumpState();
            listener.error(STRINGS[51]);
            return RenderOutcome.of(RenderResult.COMPILE_FAILED);
        }

        ItemCounter accumulator = createAccumulator(batch, weight);
        // A counter total of zero is reported as progress -1 and does not stop the run.
        if ( accumulator.getTotal() == 0L )
            listener.accept(-1f, Messages.get(STRINGS[58], new Object[]{}));

        // run all Item instances in the batch
        ByteBuffer buffer = inputBuffer.getBuffer();
        // Rewinding makes writeItem start at byte 0, because the runner measures pending records
        // by the buffer position.
        buffer.rewind();
        final AtomicLong
                current = new AtomicLong(0);

        final RenderResult result = runAll(batch, createRunner(outcome.getImage(), listener, accumulator, buffer, current));
        if ( result != RenderResult.SUCCESS )
            return RenderOutcome.of(result);

        // The warning appears only when more records were sent than the counter expected.
        if ( current.get() > accumulator.getTotal() )
            listener.warning(STRINGS[36] + current.get() + "" + accumulator.getTotal());

        return outcome.with(getSettings().isCancelled() ? RenderResult.ABORT : RenderResult.SUCCESS);
    }

    private final Supplier<RenderResult>
        createRunner(@NonNull final BufferedImage image, @NonNull final Reporter listener, final ItemCounter accumulator,
                     final ByteBuffer buffer, final AtomicLong current) {
        return () -> {
            if ( getSettings().isCancelled() )
                return RenderResult.ABORT;
            // The position is the number of bytes written since the last flush. Dividing by 20
            // gives whole records, so a position of 2000 sends 100 items.
            int bytesRead = buffer.position();
            if ( bytesRead == 0 )
                return RenderResult.SUCCESS; // nothing to send
            int processedItems = bytesRead / 20;
            // Rewinding before the launch lets the next writes start over at byte 0. The blocking
            // upload in processBatch reads the data before the host reuses the buffer.
            buffer.rewind(); // reset pointer to zero
            long tested = current.addAndGet(processedItems);
            Log.LOGGER.debug(STRINGS[97] + processedItems);
            // Progress is the share of counted items already sent, clamped to 0–100. 500 sent of
            // 2000 shows 25.
            float progress = CollectionUtils.clamp(100f * ((float) tested) / ((float) accumulator.getTotal()), 0f, 100f);
            String message = tested + Messages.get(STRINGS[129], new Object[]{});
            listener.accept(progress, message);
            return processBatch(processedItems, new Dimension(image.getWidth(), image.getHeight()),
                            listener);
        };
    }

    private final Predicate<DataElement>
        filterItems(final ByteBuffer buffer,
                    final Supplier<RenderResult> runner,
                    final Predicate<Sample> samples) {

        return (t) -> {
            Dataset dataset = (Dataset) t;
            Iterator iterator = dataset.iterator();
            while ( iterator.hasNext() ) {
                Sample s = (Sample) iterator.next();
                // With no sample predicate, every sample of the dataset is written. Otherwise only
                // samples the predicate accepts are written.
                if ( samples == null ) {
                    writeItem(buffer, runner, s);
                    continue;
                }

                if ( samples.test(s) ) {
                    writeItem(buffer, runner, s);
                    continue;
                }
            }

            // The dataset is flushed after its samples are written. The predicate returns false
            // once the settings report cancellation.
            dataset.flush();
            return !getSettings().isCancelled();
        };
    }

    private final void writeItem(final ByteBuffer buffer,
                                 final Supplier<RenderResult> runner, final Sample ia) {
        RenderResult dding;
        int bpos = buffer.position();
        // flush the buffer when the next 20-byte item does not fit
        if ( buffer.capacity() - bpos < 20 ) {
            dding = runner.get();
            if ( dding != RenderResult.SUCCESS ) {
                String exMsg;
                // A failed flush halts the settings before throwing, so any other work that checks
                // them sees the stop. ABORT gets its own message.
                getSettings().halt();
                if (dding == RenderResult.ABORT)
                    exMsg = STRINGS[40];
                else exMsg = STRINGS[79] + dding;

                throw new RenderException(exMsg, dding);
            }
        }

        try {
            // The record layout is x, y and z as floats, then index and flags as ints, 20 bytes in
            // the buffer's byte order. The kernel must read the same layout.
            buffer.putFloat(ia.getX());
            buffer.putFloat(ia.getY());
            buffer.putFloat(ia.getZ());
            buffer.putInt(ia.getIndex());
            buffer.putInt(ia.getFlags());
        } catch (Exception e) {
            throw new RenderException(STRINGS[1], RenderResult.CREATE_BUFFERS, e);
        }
    }


    private final Predicate<DataElement>
        andFilter(final ItemFilter filter, final Predicate<DataElement> next) {

        return (t) -> {
            // Short-circuits: the sample predicate chain runs only for elements the item filter
            // accepts.
            if (!filter.test(t))
                return false;

            return next.test(t);
        };
    }

    private final RenderResult
        runAll(final RenderBatch batch, final Supplier<RenderResult> runner) {

        // Items run in list order, and the first failure stops the batch.
        for ( RenderItem i : batch.getItems() ) {
            ItemFilter v = i.getFilter(batch.getFilter());
            // Matrices are uploaded before the tree is built and samples are streamed, so every
            // flush of this item uses its transform.
            RenderResult v0 = runItem(i);
            if ( v0 != RenderResult.SUCCESS )
                return v0;
            // Builds the settings tree for the item at the batch level and refreshes hitCount,
            // which processBatch passes to the kernel.
            v0 = prepareTarget(i.getTree(), batch.getLevel());
            if ( v0 != RenderResult.SUCCESS )
                return v0;
            final Predicate<DataElement>
                filtered = filterItems(inputBuffer.getBuffer(), runner, i.getSampleFilter((DataElement) null)),
                prefilter = filtered == null ? null : andFilter(v, filtered);
            v0 = (filtered == null || prefilter == null) ? RenderResult.PROJECTION : i.project(prefilter);
            if ( v0 == RenderResult.SUCCESS && getSettings().isCancelled() )
                v0 = RenderResult.ABORT;
            // A failed or cancelled projection releases every buffer, including inputBuffer, so a
            // compile is needed before the next batch.
            if ( v0 != RenderResult.SUCCESS ) {
                Log.LOGGER.error(STRINGS[95]);
                releaseBuffers();
                return v0;
            }

            // send what is left in the buffer
            v0 = runner.get();
            if ( v0 != RenderResult.SUCCESS ) {
                Log.LOGGER.error(STRINGS[140]);
                return v0;
            }
        }

        return RenderResult.SUCCESS;
    }

    /**
     * Returns the {@link List} of items to render.
     *
     * @param onStageOnly - <code>false</code> returns all render items of the application context,
     *                    <code>true</code> only those of the shape items in the settings' entries
     *
     * @return the list of renderable items
     */
    protected final List<RenderItem> collectItems(final boolean onStageOnly) {
        // With onStageOnly false, the application's own list is returned. Otherwise a new list
        // holds only entries whose item is a ShapeItem.
        if ( !onStageOnly )
            return AppContext.getInstance().getRenderItems();
        List<RenderItem> items = new ArrayList<>();

        for ( ItemEntry ruler : getSettings().getEntries() )
            if ( ruler.getItem() instanceof ShapeItem )
                items.add(((ShapeItem) ruler.getItem()).getRenderItem());

        return items;
    }

    /**
     * Sets the level and builds the settings for the given tree.
     *
     * @param dataset the tree to build
     * @param current the requested level; a negative level leaves the stored level unchanged
     *
     * @return the result of the preparation
     */
    private final RenderResult prepareTarget(final Tree dataset, final int current) {
        final Book t1 = dataset.getRoot().getDocument().getTarget();
        Book t2 = getCurrentTarget();
        int targetLevel = current;

        // A negative requested level skips the level update and is passed on to build unchanged.
        // For example, -1 builds with -1 and leaves the level field as it was.
        if ( current >= 0 ) {
            // The subclass level applies only when the tree's document targets the renderer's
            // current target; any other target builds at level 0.
            targetLevel = t2 == t1 ? computeTargetLevel() : 0;
            setLevel(targetLevel);
        }

        if ( !getSettings().build(dataset, null, targetLevel) ) {
            // A failed build clears hitCount and releases all buffers, which forces a new compile.
            hitCount = 0;
            releaseBuffers();
            return RenderResult.CREATE_BUFFERS;
        }

        hitCount = getSettings().getFilterCount();

        // A negative filter count stays in hitCount, so processBatch also refuses to run until a
        // later build succeeds.
        if ( hitCount >= 0 )
            return RenderResult.SUCCESS;
        Log.LOGGER.error(STRINGS[6] + hitCount);

        return RenderResult.CREATE_BUFFERS;
    }

    /**
     * Computes the iteration level for the current target.
     *
     * @return the level
     */
    protected abstract int computeTargetLevel();

    private static ItemCounter
        createAccumulator(final RenderBatch batch, final long weight) {
        ItemCounter accumulator;
        long start = System.currentTimeMillis();
        List<RenderItem> next = batch.getItems();
        ItemFilter filter = batch.getFilter();

        // Starting the point total at 1 keeps the percentage below from dividing by zero when
        // every item is empty.
        double total = 1D;
        int zeta = filter.getMode() == ProjectionMode.EYE_BASED ? 4 : MAX_ITEMS;
        // The weight is multiplied by 4 for eye-based filters and by 50 otherwise. A weight of 10
        // becomes 40 or 500.
        long i_weight = weight * zeta;

        accumulator = new ItemCounter(MAX_ITEMS, next);
        accumulator.setFilter(filter);
        long setupEnd = System.currentTimeMillis();
        Long final_time = accumulator.getAllocated();

        // A counter that allocated nothing is returned without a weight or the summary log, and
        // runBatch then reports zero progress.
        if ( final_time == 0L ) {
            Log.LOGGER.error(STRINGS[17]);
            return accumulator;
        }
        accumulator.setWeight(i_weight);

        for ( RenderItem i : next ) {
            total += i.getData().getPointCount();
        }

        double percent = accumulator.getTotal() * 100F / total;
        // Counts are logged in millions and the allocation figure is divided by a million. The
        // setup time is the wall-clock milliseconds spent building the counter.
        Log.LOGGER.info(String.format(STRINGS[60],
                                 filter.getMode(), (double) accumulator.getTotal() / 1000000D, total / 1000000D, percent, accumulator.getDensity(), final_time / 1000000D, setupEnd - start));

        return accumulator;
    }

    @Deprecated
    public abstract boolean isLegacy();

    protected final synchronized RenderResult
        runKernel(final BufferedImage buffer, final BufferedImage output, @NonNull final Reporter listener) {
        RenderResult err = RenderResult.UNPREPARED;
        String msg = "";

        // Preconditions are checked in order, and the first missing piece is reported.
        // Cancellation gives ABORT, and every other failure gives UNPREPARED.
        if ( getSettings() == null ) {
            msg = STRINGS[34];
        } else if ( getSettings().isCancelled() ) {
            msg = STRINGS[61];
            err = RenderResult.ABORT;
        } else if ( buffer == null ) {
            msg = STRINGS[53];
        } else if ( output == null ) {
            msg = STRINGS[131];
        } else if ( this.workBuffer == null ) {
            msg = STRINGS[113];
        } else if ( this.resultBuffer == null ) {
            msg = STRINGS[55];
        } else if ( this.pixelBuffer == null ) {
            msg = STRINGS[30];
        } else if ( this.getSettings().getSelectionBuffer() == null ) {
            msg = STRINGS[89];
        } else if ( this.getSettings().getPrimaryMaskBuffer() == null ) {
            msg = STRINGS[123];
        } else if ( isLegacy() != (getLevel() == -1) ) {
            msg = STRINGS[100] + getLevel();
        } else {
            err = RenderResult.SUCCESS;
        }

        if ( err != RenderResult.SUCCESS ) {
            listener.error(STRINGS[83] + msg);
            return err;
        }

        BufferedImage img = buffer;
        ClBuffer send_image = null, dest_buffer = null;
        final int width = img.getWidth(), height = img.getHeight();
        ClKernel drawing = getContext().createKernel(STRINGS[91]);

        // A missing drawing kernel sets COMPILE_FAILED, which skips the launch and readback. The
        // temporary buffers are still created and released, and a buffer failure replaces this
        // result with CREATE_BUFFERS.
        if ( drawing == null ) {
            listener.error(STRINGS[35]);
            err = RenderResult.COMPILE_FAILED;
        }

        final int size = width * height, work_size = getContext().globalWorkSize(drawing, size);

        try {
            // Both temporary buffers hold four unsigned bytes per pixel and are sized to the input
            // image.
            send_image = getContext().createTypedBuffer(size, ClConstants.CL_UCHAR, 4, new CLMemory.Mem[]{CLMemory.Mem.WRITE_ONLY});
            dest_buffer = getContext().createTypedBuffer(size, ClConstants.CL_UCHAR, 4, new CLMemory.Mem[]{CLMemory.Mem.WRITE_ONLY});
        } catch (Exception e) {
            msg = e.getMessage();
            String msg0 = Log.stackTrace(e);
            listener.error(STRINGS[3] + msg + "\n" + msg0);
            err = RenderResult.CREATE_BUFFERS;
        }

        if (err == RenderResult.SUCCESS) {
            try {
                listener.status(STRINGS[50]);
                drawing.resetArgs();
                // Binding order must match the drawing kernel's parameters, and the level goes
                // last.
                drawing.arg(send_image).arg(dest_buffer).arg(workBuffer).arg(resultBuffer).arg(pixelBuffer)
                        .argInt(width).argInt(height).arg(getSettings().getSelectionBuffer()).arg(getSettings().getPrimaryMaskBuffer()).argInt(getLevel());
                drawing.run(0, work_size, 0);
            } catch (Exception e) {
                msg = e.getMessage();
                String msg0 = Log.stackTrace(e);
                String parameter = STRINGS[127] + msg + "\n" + msg0
                        + STRINGS[130] + work_size
                        + STRINGS[94] + send_image.getId()
                        + STRINGS[37] + dest_buffer.getId()
                        + STRINGS[25] + workBuffer.getId()
                        + STRINGS[57] + resultBuffer.getId()
                        + STRINGS[73] + pixelBuffer.getId()
                        + STRINGS[15] + width
                        + STRINGS[139] + height
                        + STRINGS[10] + getSettings().getSelectionBuffer().getId()
                        + STRINGS[90] + getSettings().getPrimaryMaskBuffer().getId()
                        + STRINGS[11] + getLevel();
                listener.error(parameter + STRINGS[102]);
                listener.exception(e);
                err = RenderResult.OCL_KERNEL_ERROR;
            }
        }

        if (err == RenderResult.SUCCESS) {
            Log.LOGGER.debug(STRINGS[41]);

            // blocking copy from the buffer objects back to the images
            try {
                if ( buffer == null )
                    Log.LOGGER.error(STRINGS[122]);
                listener.status(STRINGS[142]);
                // The first device buffer is read back into the input image and the second into
                // the output image.
                getContext().readImage(buffer, send_image);
                getContext().readImage(output, dest_buffer);
            } catch (Exception e) {
                msg = e.getMessage();
                String msg0 = Log.stackTrace(e);
                listener.error(STRINGS[45] + msg + "\n" + msg0);
                err = RenderResult.DL_BUFFERS;
            }
        }

        // The temporary buffers are released on every path past the precondition checks, whatever
        // err is.
        getContext().release(send_image);
        getContext().release(dest_buffer);

        return err;
    }

    private final void copyMaskToImage(BufferedImage inputBuffer, BufferedImage target, final int length) {
        ClContext context = ClContext.getInstance();
        int height, width = target.getWidth();
        ClKernel convKernel;
        ClBuffer imageBuffer = null;
        ClBuffer buffer = null;

        height = target.getHeight();
        // The conversion kernel is applied to the target image. Its work size, for width × height
        // pixels, also sizes the byte mask.
        convKernel = context.createKernel(STRINGS[22]);

        final int imgWorkSize = context.globalWorkSize(convKernel, width * height);

        try {
            imageBuffer = getContext().createIntImageBuffer(target, CLMemory.Mem.READ_WRITE);
            buffer = context.createByteBuffer(imgWorkSize, ClConstants.CL_CHAR, 1, CLMemory.Mem.READ_ONLY);
        } catch (Exception e) {
            Log.LOGGER.error(STRINGS[88] + e.getMessage() + "\n" + Log.stackTrace(e));
            getContext().release(imageBuffer);
            getContext().release(buffer);
            return;
        }

        IntBuffer data = (IntBuffer) imageBuffer.getBuffer();
        ByteBuffer mask = (ByteBuffer) buffer.getBuffer();
        try {
            int val = 0;

            // mark every non-zero pixel in the mask
            while (val < data.capacity()) {
                // Relative reads walk the image data from its current position. Every non-zero
                // pixel becomes mask value 1, and every zero pixel becomes 0.
                mask.put((byte) (data.get() == 0 ? 0 : 1));
                val++;
            }

            if (!context.write(buffer, false))
                throw new Exception(STRINGS[84]);
        } catch (Exception e) {
            Log.LOGGER.error(STRINGS[115] + e.getMessage() + "\n" + Log.stackTrace(e));
            return;
        }

        try {
            convKernel.resetArgs();
            // The kernel gets the image, the mask, the image size and the three class constants in
            // this order. The converted image is then read back into target.
            convKernel.arg(imageBuffer).arg(buffer).argInt(width).argInt(height).argInt(POINTS_PER_ITEM).argFloat(HALF_WEIGHT).argFloat(UPPER_THRESHOLD);
            convKernel.run(0, imgWorkSize, 0);
            getContext().readImage(target, imageBuffer);
        } catch (Exception e) {
            Log.LOGGER.error(STRINGS[67] + e.getMessage() + "\n" + Log.stackTrace(e));
            return;
        }

        getContext().release(buffer);
        getContext().release(imageBuffer);
    }
}
