package app.opencl;

import com.jogamp.opencl.CLBuffer;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;

/**
 * A device buffer of an {@link ClContext} with its host copy (a direct NIO buffer).
 *
 * @param <B> the type of the host buffer
 */
public class ClBuffer<B extends Buffer> {

    private final CLBuffer<B> buffer;

    ClBuffer(CLBuffer<B> buffer) {
        this.buffer = buffer;
    }

    /** @return the OpenCL buffer */
    CLBuffer<B> getCLBuffer() {
        return buffer;
    }

    /** @return the host copy of the buffer */
    public B getBuffer() {
        return buffer.getBuffer();
    }

    /** Copies the values into the host copy from its start (call the context to upload it). */
    public void write(int[] values) {
        B host = buffer.getBuffer();
        IntBuffer ints = host instanceof ByteBuffer ? ((ByteBuffer) host).asIntBuffer() : (IntBuffer) host;
        ints.rewind();
        ints.put(values);
        ints.rewind();
    }

    /** Copies the values into the host copy from its start (call the context to upload it). */
    public void writeFloats(float[] values) {
        B host = buffer.getBuffer();
        FloatBuffer floats = host instanceof ByteBuffer ? ((ByteBuffer) host).asFloatBuffer() : (FloatBuffer) host;
        floats.rewind();
        floats.put(values);
        floats.rewind();
    }

    /** @return the OpenCL handle of the buffer (for messages) */
    public long getId() {
        return buffer.getID();
    }

    void release() {
        if (!buffer.isReleased()) {
            buffer.release();
        }
    }
}
