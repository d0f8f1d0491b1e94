package app.opencl;

import com.jogamp.opencl.CLKernel;

/**
 * A kernel of the program of an {@link ClContext}: its arguments are set in order with the
 * {@code put*} calls (after {@link #resetArguments()}) or by index, and it runs on the queue of
 * its context. A kernel created before the program was built is made from the program at its first use.
 */
public class ClKernel {

    private final ClContext context;

    private final String name;

    private CLKernel kernel;

    ClKernel(ClContext context, String name, CLKernel kernel) {
        this.context = context;
        this.name = name;
        this.kernel = kernel;
    }

    /** @return the OpenCL kernel; made from the program of the context when the kernel was created before it */
    private CLKernel kernel() {
        if (kernel == null) {
            ClKernel made = context.createKernel(name);
            if (made == null || made.kernel == null) {
                throw new IllegalStateException("OpenCL kernel " + name + " not created");
            }
            kernel = made.kernel;
        }
        return kernel;
    }

    /** Starts the argument list again at the first argument. */
    public void resetArguments() {
        kernel().rewind();
    }

    /** Sets the next argument to an int. */
    public ClKernel putInt(int value) {
        kernel().putArg(value);
        return this;
    }

    /** Sets the next argument to a buffer. */
    public ClKernel putBuffer(ClBuffer<?> buffer) {
        kernel().putArg(buffer.getCLBuffer());
        return this;
    }

    /** Sets the next argument to local (work group) memory for the given number of ints. */
    public ClKernel putLocalMemory(int intCount) {
        kernel().putNullArg(intCount * ClConstants.sizeOf(ClConstants.CL_INT));
        return this;
    }

    /** Starts the argument list again at the first argument. */
    public void resetArgs() {
        resetArguments();
    }

    /** Sets the next argument to a buffer. */
    public ClKernel arg(ClBuffer<?> buffer) {
        return putBuffer(buffer);
    }

    /** Sets the next argument to an int. */
    public ClKernel argInt(int value) {
        return putInt(value);
    }

    /** Sets the next argument to a float. */
    public ClKernel argFloat(float value) {
        kernel().putArg(value);
        return this;
    }

    /** Sets the argument at the index to an int. */
    public void setIntArgument(int index, int value) {
        kernel().setArg(index, value);
    }

    /** Sets the argument at the index to a buffer. */
    public void setBufferArgument(int index, ClBuffer<?> buffer) {
        kernel().setArg(index, buffer.getCLBuffer());
    }

    /**
     * Queues a run of the kernel over a 1D range.
     *
     * @param offset first global index
     * @param globalSize number of work items
     * @param localSize work group size, 0 to let the device choose
     */
    public void enqueue(int offset, int globalSize, int localSize) {
        context.getCommandQueue().put1DRangeKernel(kernel(), offset, globalSize, localSize);
    }

    /**
     * Queues a run of the kernel over a 1D range and, when blocking, waits until it is done.
     */
    public void enqueue(int offset, int globalSize, int localSize, boolean blocking) {
        enqueue(offset, globalSize, localSize);
        if (blocking) {
            finish();
        }
    }

    /** Runs the kernel over a 1D range and waits until it is done. */
    public void run(int offset, int globalSize, int localSize) {
        enqueue(offset, globalSize, localSize, true);
    }

    /** Waits until all commands queued on the queue of the kernel are done. */
    public void finish() {
        context.finish();
    }

    /** @return the largest work group size the kernel can run with on the device (of the device while no program is built) */
    int getWorkGroupSize() {
        return kernel == null && context.getProgram() == null ? context.getMaxWorkGroupSize()
                : (int) kernel().getWorkGroupSize(context.getDevice());
    }

    void release() {
        if (kernel != null && !kernel.isReleased()) {
            kernel.release();
        }
    }
}
