/*
 * Tests ClContext on an OpenCL device: building a program with defines, running a kernel on int
 * buffers, work size rounding, and copying images to the device and back. Each test is skipped
 * when there is no platform, and it shuts the context down in finally.
 */
package app.opencl;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import com.jogamp.opencl.CLMemory;

import java.awt.image.BufferedImage;
import java.nio.IntBuffer;

import org.junit.jupiter.api.Test;

class ClContextTest {

    @Test
    void runsKernelWithDefinesAndBuffers() {
        ClContext context = ClContext.create();
        assumeTrue(context.isAvailable(), "no OpenCL platform");
        try {
            // Set before the build; the expected values below add this 5, so it reaches the
            // kernel.
            context.addDefine("OFFSET", "5");
            assertNotNull(context.buildProgram("square_test.cl"));
            ClKernel kernel = context.createKernel("square");
            assertNotNull(kernel);

            // 10 items are rounded up to whole work groups, so n may exceed 10; only the first 10
            // are checked.
            int n = context.getGlobalWorkSize(kernel, 10);
            assertEquals(0, n % kernel.getWorkGroupSize());
            int[] input = new int[n];
            for (int i = 0; i < n; i++) {
                input[i] = i;
            }
            ClBuffer<IntBuffer> in = context.createBuffer(n, ClConstants.CL_INT, 1, CLMemory.Mem.READ_ONLY);
            ClBuffer<IntBuffer> out = context.createBuffer(n, ClConstants.CL_INT, 1, CLMemory.Mem.WRITE_ONLY);
            in.write(input);
            kernel.resetArguments();
            // Arguments go in order: the factor 2, then the input, then the output buffer.
            kernel.putInt(2).putBuffer(in).putBuffer(out);
            context.writeBuffer(in, false);
            kernel.enqueue(0, n, 0);
            context.finish();
            context.readBuffer(out, true);

            int[] expected = new int[10];
            int[] actual = new int[10];
            for (int i = 0; i < 10; i++) {
                // Factor 2 times the square plus OFFSET; for i = 3: 2·9 + 5 = 23.
                expected[i] = 2 * i * i + 5;
                actual[i] = out.getBuffer().get(i);
            }
            assertArrayEquals(expected, actual);
            // 33 rounded up to the next multiple of 32 gives 64.
            assertEquals(64, context.alignWorkSize(32, 33));
        } finally {
            context.shutdown();
        }
    }

    @Test
    void kernelCreatedBeforeTheProgramIsBuiltRuns() {
        ClContext context = ClContext.create();
        assumeTrue(context.isAvailable(), "no OpenCL platform");
        try {
            // Here the kernel is made before the define and the build, and its arguments are set
            // by index instead of chained.
            ClKernel kernel = context.createKernel("square");
            int n = context.getGlobalWorkSize(kernel, 10);
            context.addDefine("OFFSET", "7");
            assertNotNull(context.buildProgram("square_test.cl"));
            ClBuffer<IntBuffer> in = context.createBuffer(n, ClConstants.CL_INT, 1, CLMemory.Mem.READ_ONLY);
            ClBuffer<IntBuffer> out = context.createBuffer(n, ClConstants.CL_INT, 1, CLMemory.Mem.WRITE_ONLY);
            kernel.resetArguments();
            kernel.setIntArgument(0, 1);
            kernel.setBufferArgument(1, in);
            kernel.setBufferArgument(2, out);
            context.writeBuffer(in, false);
            kernel.enqueue(0, n, 0);
            context.readBuffer(out, true);
            // The asserted 7 equals the OFFSET defined after the kernel was created, so the later
            // build is used.
            assertEquals(7, out.getBuffer().get(9));
        } finally {
            context.shutdown();
        }
    }

    @Test
    void imageBuffersRoundTripThroughTheDevice() {
        ClContext context = ClContext.create();
        assumeTrue(context.isAvailable(), "no OpenCL platform");
        try {
            // Pixel (2, 1) has alpha 0x80, so the round trip must keep partial alpha too.
            BufferedImage image = new BufferedImage(3, 2, BufferedImage.TYPE_INT_ARGB);
            image.setRGB(0, 0, 0xff102030);
            image.setRGB(2, 1, 0x80ffffff);
            BufferedImage copy = new BufferedImage(3, 2, BufferedImage.TYPE_INT_ARGB);
            context.readImage(copy, context.createImageBuffer(image, CLMemory.Mem.READ_WRITE));
            assertEquals(0xff102030, copy.getRGB(0, 0));
            assertEquals(0x80ffffff, copy.getRGB(2, 1));
            // Same check through the int image buffer.
            BufferedImage copy2 = new BufferedImage(3, 2, BufferedImage.TYPE_INT_ARGB);
            context.readImage(copy2, context.createIntImageBuffer(image, CLMemory.Mem.READ_WRITE));
            assertEquals(0xff102030, copy2.getRGB(0, 0));
        } finally {
            context.shutdown();
        }
    }
}
