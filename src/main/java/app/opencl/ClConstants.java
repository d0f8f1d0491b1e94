package app.opencl;

/**
 * Element types of OpenCL buffers (the OpenCL scalar types), with their sizes in bytes.
 */
public final class ClConstants {

    /** 8 bit unsigned integer (uchar). */
    public static final int CL_UCHAR = 1;

    /** 8 bit signed integer (char). */
    public static final int CL_CHAR = 2;

    /** 32 bit signed integer (int). */
    public static final int CL_INT = 3;

    /** 32 bit floating point number (float). */
    public static final int CL_FLOAT = 4;

    private ClConstants() {
    }

    /** @return the size in bytes of one element of the type */
    public static int sizeOf(int type) {
        switch (type) {
            case CL_UCHAR:
            case CL_CHAR:
                return 1;
            case CL_INT:
            case CL_FLOAT:
                return 4;
            default:
                throw new IllegalArgumentException("unknown OpenCL element type " + type);
        }
    }
}
