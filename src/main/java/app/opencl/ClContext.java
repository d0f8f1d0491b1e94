package app.opencl;

import com.jogamp.opencl.CLBuffer;
import com.jogamp.opencl.CLCommandQueue;
import com.jogamp.opencl.CLContext;
import com.jogamp.opencl.CLDevice;
import com.jogamp.opencl.CLException;
import com.jogamp.opencl.CLKernel;
import com.jogamp.opencl.CLMemory;
import com.jogamp.opencl.CLPlatform;
import com.jogamp.opencl.CLProgram;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import model.TransformMatrix;

/**
 * An OpenCL context on the fastest device found (JOCL): one command queue, one program built
 * from kernel source files with defines and include folders, and the kernels and buffers made
 * from it.
 * <p>
 * Kernel sources are looked up as files first, then as class path resources (next to this
 * class, then from the class path root).
 */
public class ClContext {

    private static ClContext instance;

    private CLContext context;

    private CLDevice device;

    private CLCommandQueue queue;

    private CLProgram program;

    private final List<String> sourceFiles = new ArrayList<>();

    private final List<String> includes = new ArrayList<>();

    private final Map<String, String> defines = new LinkedHashMap<>();

    private final List<ClBuffer<?>> buffers = new ArrayList<>();

    private final List<ClKernel> kernels = new ArrayList<>();

    protected ClContext() {
    }

    /** @return a new context, opened on the fastest device (see {@link #isAvailable()}) */
    public static ClContext create() {
        ClContext result = new ClContext();
        result.activate();
        return result;
    }

    /** @return the context shared by the application (opened by {@link #activate()}) */
    public static synchronized ClContext getInstance() {
        if (instance == null) {
            instance = new ClContext();
        }
        return instance;
    }

    /** @return true when the shared context is not open (never opened, or shut down) */
    public static synchronized boolean isStale() {
        return !getInstance().isAvailable();
    }

    /** Closes the context and opens it again (programs, kernels and buffers are dropped). */
    public synchronized boolean reinit() {
        shutdown();
        return activate();
    }

    /**
     * Opens the context on the device with the most compute power of all platforms, unless it is
     * open already.
     *
     * @return true when a device is ready
     */
    public synchronized boolean activate() {
        if (isAvailable()) {
            return true;
        }
        try {
            CLDevice best = null;
            for (CLPlatform platform : CLPlatform.listCLPlatforms()) {
                CLDevice d = platform.getMaxFlopsDevice();
                if (d != null && (best == null || flops(d) > flops(best))) {
                    best = d;
                }
            }
            if (best == null) {
                return false;
            }
            context = CLContext.create(best);
            device = best;
            queue = device.createCommandQueue();
            return true;
        } catch (CLException | UnsatisfiedLinkError | NoClassDefFoundError e) {
            System.err.println("OpenCL not available: " + e.getMessage());
            shutdown();
            return false;
        }
    }

    private static long flops(CLDevice d) {
        return (long) d.getMaxComputeUnits() * d.getMaxClockFrequency();
    }

    /** @return true when the context is open on a device */
    public synchronized boolean isAvailable() {
        return context != null && !context.isReleased() && queue != null;
    }

    /** @return the device of the context */
    public CLDevice getDevice() {
        return device;
    }

    /** @return the devices of the context (none while it is not open) */
    public CLDevice[] getDevices() {
        return context != null ? context.getDevices() : new CLDevice[0];
    }

    /** @return the command queue of the context */
    public CLCommandQueue getCommandQueue() {
        return queue;
    }

    /** @return the built program, or null while none is built */
    public CLProgram getProgram() {
        return program;
    }

    /** Releases the program and forgets the sources, defines and include folders given so far. */
    public void resetProgram() {
        releaseResources();
        releaseProgram();
        sourceFiles.clear();
        defines.clear();
        includes.clear();
    }

    private void releaseProgram() {
        if (program != null && !program.isReleased()) {
            program.release();
        }
        program = null;
    }

    /** Adds a kernel source file, compiled before the one given to {@link #buildProgram}. */
    public void addSourceFile(String name) {
        sourceFiles.add(name);
    }

    /** Adds a folder searched for included files. */
    public void addInclude(String folder) {
        includes.add(folder);
    }

    /** Adds a preprocessor define (an empty value defines the bare name). */
    public void addDefine(String name, String value) {
        defines.put(name, value);
    }

    /**
     * Builds the program from the added source files followed by the given one, with the defines
     * and include folders.
     *
     * @return the program, or null when a source is missing or the build failed (the build log is
     *         printed)
     */
    public CLProgram buildProgram(String mainSource) {
        if (!isAvailable()) {
            return null;
        }
        StringBuilder source = new StringBuilder();
        List<String> names = new ArrayList<>(sourceFiles);
        if (mainSource != null && !mainSource.isEmpty()) {
            names.add(mainSource);
        }
        try {
            for (String name : names) {
                source.append(readSource(name)).append('\n');
            }
        } catch (IOException e) {
            System.err.println("OpenCL source not read: " + e.getMessage());
            return null;
        }
        releaseProgram();
        CLProgram built = context.createProgram(source.toString());
        try {
            built.build(buildOptions(), device);
        } catch (CLException e) {
            System.err.println("OpenCL build failed: " + e.getMessage() + "\n" + built.getBuildLog());
            built.release();
            return null;
        }
        program = built;
        return program;
    }

    private String buildOptions() {
        StringBuilder options = new StringBuilder();
        for (Map.Entry<String, String> define : defines.entrySet()) {
            options.append(" -D").append(define.getKey());
            if (define.getValue() != null && !define.getValue().isEmpty()) {
                options.append('=').append(define.getValue());
            }
        }
        for (String include : includes) {
            Path folder = resolve(include);
            options.append(" -I").append(folder != null ? folder.toAbsolutePath() : include);
        }
        return options.toString().trim();
    }

    private static String readSource(String name) throws IOException {
        Path file = resolve(name);
        if (file != null && Files.isRegularFile(file)) {
            return Files.readString(file, StandardCharsets.UTF_8);
        }
        URL url = resource(name);
        if (url == null) {
            throw new IOException("no kernel source " + name);
        }
        try (InputStream stream = url.openStream()) {
            return new String(stream.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** @return the class path resource of that name, next to this class or else from the root */
    private static URL resource(String name) {
        URL url = ClContext.class.getResource(name);
        return url != null ? url : ClContext.class.getResource("/" + name);
    }

    /** @return the file or folder of that name, on disk or as a class path resource on disk */
    private static Path resolve(String name) {
        Path path = Paths.get(name);
        if (Files.exists(path)) {
            return path;
        }
        URL url = resource(name);
        if (url != null && "file".equals(url.getProtocol())) {
            try {
                return Paths.get(url.toURI());
            } catch (URISyntaxException e) {
                return null;
            }
        }
        return null;
    }

    /**
     * @return the kernel of the built program with that name, or null when there is none; while no
     *         program is built, a kernel that is made from the program at its first use
     */
    public ClKernel createKernel(String name) {
        if (program == null) {
            return new ClKernel(this, name, null);
        }
        try {
            CLKernel k = program.createCLKernel(name);
            ClKernel kernel = new ClKernel(this, name, k);
            kernels.add(kernel);
            return kernel;
        } catch (CLException e) {
            System.err.println("OpenCL kernel " + name + " not created: " + e.getMessage());
            return null;
        }
    }

    /**
     * Creates a buffer with an int host copy for {@code count} elements of {@code components}
     * values of the given type (e.g. 4 {@link ClConstants#CL_UCHAR} make one int).
     */
    public ClBuffer<IntBuffer> createBuffer(int count, int type, int components, CLMemory.Mem flags) {
        int bytes = count * components * ClConstants.sizeOf(type);
        return register(context.createIntBuffer((bytes + 3) / 4, flags));
    }

    /** Creates a buffer with a float host copy for {@code count} elements of the given type. */
    public ClBuffer<FloatBuffer> createFloatBuffer(int count, int type, int components, CLMemory.Mem flags) {
        int bytes = count * components * ClConstants.sizeOf(type);
        return register(context.createFloatBuffer((bytes + 3) / 4, flags));
    }

    /** Creates a buffer with a byte host copy for {@code count} elements of the given type. */
    public ClBuffer<ByteBuffer> createByteBuffer(int count, int type, int components, CLMemory.Mem flags) {
        return register(context.createByteBuffer(count * components * ClConstants.sizeOf(type), flags));
    }

    /** Creates a buffer of {@code count} elements of {@code elementSize} bytes each. */
    public ClBuffer<ByteBuffer> createRawBuffer(int count, int elementSize, CLMemory.Mem flags) {
        return register(context.createByteBuffer(count * elementSize, flags));
    }

    /** Creates a buffer of {@code count} elements of {@code elementSize} bytes each. */
    public ClBuffer<ByteBuffer> createBuffer(int count, int elementSize, CLMemory.Mem[] flags) {
        return register(context.createByteBuffer(count * elementSize, flags));
    }

    /** Creates a buffer with a byte host copy for {@code count} elements of the given type. */
    public ClBuffer<ByteBuffer> createTypedBuffer(int count, int type, int components, CLMemory.Mem[] flags) {
        return register(context.createByteBuffer(count * components * ClConstants.sizeOf(type), flags));
    }

    /**
     * Creates a buffer holding the pixels of the image as RGBA bytes (uchar4) and uploads it.
     */
    public ClBuffer<ByteBuffer> createImageBuffer(BufferedImage image, CLMemory.Mem flags) {
        int w = image.getWidth(), h = image.getHeight();
        ClBuffer<ByteBuffer> buffer = createTypedBuffer(w * h, ClConstants.CL_UCHAR, 4, new CLMemory.Mem[] {flags});
        ByteBuffer bytes = buffer.getBuffer();
        bytes.rewind();
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int argb = image.getRGB(x, y);
                bytes.put((byte) (argb >> 16)).put((byte) (argb >> 8)).put((byte) argb).put((byte) (argb >>> 24));
            }
        }
        bytes.rewind();
        writeBuffer(buffer, true);
        return buffer;
    }

    /** Creates a buffer holding the pixels of the image as ARGB ints and uploads it. */
    public ClBuffer<IntBuffer> createIntImageBuffer(BufferedImage image, CLMemory.Mem flags) {
        int w = image.getWidth(), h = image.getHeight();
        ClBuffer<IntBuffer> buffer = createBuffer(w * h, ClConstants.CL_INT, 1, flags);
        buffer.write(image.getRGB(0, 0, w, h, null, 0, w));
        writeBuffer(buffer, true);
        return buffer;
    }

    /**
     * Downloads an image buffer (ARGB ints, or RGBA bytes) and copies its pixels into the image.
     */
    public void readImage(BufferedImage image, ClBuffer<?> buffer) {
        readBuffer(buffer, true);
        int w = image.getWidth(), h = image.getHeight();
        int[] pixels = new int[w * h];
        Buffer host = buffer.getBuffer();
        if (host instanceof IntBuffer) {
            IntBuffer ints = (IntBuffer) host;
            ints.rewind();
            ints.get(pixels);
            ints.rewind();
        } else {
            ByteBuffer bytes = (ByteBuffer) host;
            for (int i = 0; i < pixels.length; i++) {
                int r = bytes.get(4 * i) & 0xff, g = bytes.get(4 * i + 1) & 0xff;
                int b = bytes.get(4 * i + 2) & 0xff, a = bytes.get(4 * i + 3) & 0xff;
                pixels[i] = (a << 24) | (r << 16) | (g << 8) | b;
            }
        }
        image.setRGB(0, 0, w, h, pixels, 0, w);
    }

    /**
     * Creates a buffer for a 4x4 float matrix holding the given matrix (identity for null).
     *
     * @throws opencl.ClError when the device cannot allocate it
     */
    public ClBuffer<FloatBuffer> createMatrixBuffer(TransformMatrix matrix) {
        ClBuffer<FloatBuffer> buffer;
        try {
            buffer = createFloatBuffer(16, ClConstants.CL_FLOAT, 1, CLMemory.Mem.READ_ONLY);
        } catch (CLException e) {
            throw new opencl.ClError("matrix buffer not created: " + e.getMessage(), e.errorcode, e);
        }
        if (matrix != null) {
            writeMatrix(buffer, matrix);
        } else {
            buffer.writeFloats(new float[] {1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1});
        }
        return buffer;
    }

    /** Puts the matrix, row by row, into the host copy of the buffer (upload it with write). */
    public void writeMatrix(ClBuffer<FloatBuffer> buffer, TransformMatrix matrix) {
        float[] values = new float[16];
        for (int i = 0; i < 16; i++) {
            values[i] = (float) matrix.getElement(i / 4, i % 4);
        }
        buffer.writeFloats(values);
    }

    private <B extends Buffer> ClBuffer<B> register(CLBuffer<B> buffer) {
        ClBuffer<B> result = new ClBuffer<>(buffer);
        buffers.add(result);
        return result;
    }

    /** Uploads the host copy of the buffer to the device. */
    public void writeBuffer(ClBuffer<?> buffer, boolean blocking) {
        queue.putWriteBuffer(buffer.getCLBuffer(), blocking);
    }

    /** Downloads the device buffer into its host copy. */
    public void readBuffer(ClBuffer<?> buffer, boolean blocking) {
        queue.putReadBuffer(buffer.getCLBuffer(), blocking);
    }

    /** @return true when the host copy was uploaded to the device */
    public boolean write(ClBuffer<?> buffer, boolean blocking) {
        try {
            writeBuffer(buffer, blocking);
            return true;
        } catch (CLException e) {
            System.err.println("OpenCL upload failed: " + e.getMessage());
            return false;
        }
    }

    /** @return true when the host copy was uploaded to the device (waiting until it is done) */
    public boolean upload(ClBuffer<?> buffer) {
        return write(buffer, true);
    }

    /** @return true when the device buffer was downloaded into its host copy */
    public boolean read(ClBuffer<?> buffer, boolean blocking) {
        try {
            readBuffer(buffer, blocking);
            return true;
        } catch (CLException e) {
            System.err.println("OpenCL download failed: " + e.getMessage());
            return false;
        }
    }

    /**
     * Releases a buffer (nothing for null).
     *
     * @return null, for clearing the reference to the buffer
     */
    public <B extends Buffer> ClBuffer<B> release(ClBuffer<B> buffer) {
        releaseBuffer(buffer);
        return null;
    }

    /** Releases a buffer (nothing for null). */
    public void releaseBuffer(ClBuffer<?> buffer) {
        if (buffer != null) {
            buffer.release();
            buffers.remove(buffer);
        }
    }

    /** Releases all buffers and kernels made by the context; the program stays. */
    public void releaseResources() {
        for (ClBuffer<?> buffer : new ArrayList<>(buffers)) {
            buffer.release();
        }
        buffers.clear();
        for (ClKernel kernel : kernels) {
            kernel.release();
        }
        kernels.clear();
    }

    /** @return n rounded up to a multiple of the alignment */
    public int alignWorkSize(int alignment, int n) {
        int rest = n % alignment;
        return rest == 0 ? n : n + alignment - rest;
    }

    /**
     * @return the work size for n items rounded up to a multiple of the work group size of the
     *         kernel (of the device when there is no kernel)
     */
    public int getGlobalWorkSize(ClKernel kernel, int n) {
        int group = kernel != null ? kernel.getWorkGroupSize() : getMaxWorkGroupSize();
        return alignWorkSize(Math.max(1, group), n);
    }

    /** @return the work size for n items, see {@link #getGlobalWorkSize(ClKernel, int)} */
    public int globalWorkSize(ClKernel kernel, int n) {
        return getGlobalWorkSize(kernel, n);
    }

    /** @return the largest work group size of the device */
    public int getMaxWorkGroupSize() {
        return device.getMaxWorkGroupSize();
    }

    /** Waits until all queued commands are done. */
    public void finish() {
        queue.finish();
    }

    /** Prints the state of the context: device, program, buffers and kernels. */
    public void dumpState() {
        System.err.println("OpenCL context: device " + (device != null ? device.getName() : "none")
                + ", program " + (program != null ? "built" : "none")
                + ", sources " + sourceFiles + ", defines " + defines + ", includes " + includes
                + ", buffers " + buffers.size() + ", kernels " + kernels.size());
    }

    /** Releases everything: buffers, kernels, program, queue and context. */
    public synchronized void shutdown() {
        releaseResources();
        releaseProgram();
        if (queue != null && !queue.isReleased()) {
            queue.release();
        }
        queue = null;
        if (context != null && !context.isReleased()) {
            context.release();
        }
        context = null;
        device = null;
    }
}
