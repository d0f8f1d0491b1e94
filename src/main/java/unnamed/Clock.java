package unnamed;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import model.Matrix3;
import model.Matrix4;
import model.Matrix42;
import model.Point32;
import model.Position2;

import org.jogamp.vecmath.AxisAngle4d;
import org.jogamp.vecmath.Matrix3d;
import org.jogamp.vecmath.Matrix4d;
import org.jogamp.vecmath.Quat4d;
import org.jogamp.vecmath.Quat4f;
import org.jogamp.vecmath.Tuple3d;
import org.jogamp.vecmath.Vector3d;

/**
 * Matrix helpers for the 4x4 affine transforms of the scene: products, inverses,
 * construction from axes, rotations and positions, reading and describing transforms.
 * Products are taken in the order given: {@code multiply(a, b)} is {@code a * b}, so
 * {@code b} is applied to a point first.
 */
public final class Clock {

    private Clock() {
    }

    /** @return a new identity transform */
    public static Matrix4 identity() {
        return Matrix4.identity();
    }

    /** @return a new identity transform: the transform that changes nothing */
    public static Matrix4 getMatrix() {
        return identity();
    }

    /** @return a new single precision identity transform */
    public static Matrix42 newTransform() {
        Matrix42 m = new Matrix42();
        m.setIdentity();
        return m;
    }

    /**
     * @return the product of the matrices in the order given ({@code m[0] * m[1] * ...})
     */
    public static Matrix4 multiply(Matrix4d... matrices) {
        Matrix4 result = identity();
        for (Matrix4d m : matrices) {
            result.mul(m);
        }
        return result;
    }

    /**
     * Like {@link #multiply(Matrix4d...)}, but missing (null) transforms are left out.
     */
    public static Matrix4 combine(Matrix4d[] matrices) {
        Matrix4 result = identity();
        for (Matrix4d m : matrices) {
            if (m != null) {
                result.mul(m);
            }
        }
        return result;
    }

    /**
     * @return a new matrix of the same class, the inverse of the given one
     */
    @SuppressWarnings("unchecked")
    public static <T extends Matrix4d> T invert(T matrix) {
        T result = (T) matrix.clone();
        result.invert();
        return result;
    }

    /** @return the inverse of a 4x4 matrix */
    public static Matrix4 invert4(Matrix4d matrix) {
        Matrix4 result = new Matrix4(matrix);
        result.invert();
        return result;
    }

    /** @return the inverse of a 3x3 matrix */
    public static Matrix3 invert3(Matrix3d matrix) {
        Matrix3 result = new Matrix3(matrix);
        result.invert();
        return result;
    }

    /**
     * @return the transform whose rotation columns are the given axes and whose translation is
     *         the given center
     */
    public static Matrix4 toMatrix(Vector3d x, Vector3d y, Vector3d z, Tuple3d center) {
        Matrix4 m = identity();
        m.setColumn(0, x.x, x.y, x.z, 0.0);
        m.setColumn(1, y.x, y.y, y.z, 0.0);
        m.setColumn(2, z.x, z.y, z.z, 0.0);
        m.setColumn(3, center.x, center.y, center.z, 1.0);
        return m;
    }

    /** @return the point (x, y, z) transformed by the matrix */
    public static Point32 transform(double x, double y, double z, Matrix4d matrix) {
        Point32 p = new Point32(x, y, z);
        matrix.transform(p);
        return p;
    }

    /**
     * Sets the unit direction given by an azimuth (around z, from the x axis) and an elevation
     * (from the xy plane), both in radians, into the destination.
     */
    public static void toVector(double azimuth, double elevation, Tuple3d destination) {
        double c = Math.cos(elevation);
        destination.set(c * Math.cos(azimuth), c * Math.sin(azimuth), Math.sin(elevation));
    }

    /** @return the rotation matrix of a unit quaternion */
    public static Matrix3 matrixOf(Quat4d orientation) {
        Matrix3 m = new Matrix3();
        m.set(orientation);
        return m;
    }

    /** @return the rotation matrix of a unit quaternion */
    public static Matrix3 matrixOf(Quat4f orientation) {
        return matrixOf(new Quat4d(orientation));
    }

    /** Sets the translation of the transform to the position. */
    public static void applyPosition(Matrix4d matrix, Position2 position) {
        matrix.setTranslation(new Vector3d(position.getX(), position.getY(), position.getZ()));
    }

    /** Sets the rotation (and scale) part of the transform, keeping its translation. */
    public static void applyMatrix(Matrix4d matrix, Matrix3d rotation) {
        matrix.setRotationScale(rotation);
    }

    /**
     * The rotation that turns the base axes onto the given frame axes (x, y, z), as axis and
     * angle.
     *
     * @return the rotation, or null when an axis is missing or the axes span no frame
     */
    public static AxisAngle4d computeRotation(Vector3d xAxis, Vector3d yAxis, Vector3d zAxis) {
        if (xAxis == null || yAxis == null || zAxis == null) {
            return null;
        }
        Vector3d x = new Vector3d(xAxis);
        Vector3d y = new Vector3d(yAxis);
        Vector3d z = new Vector3d(zAxis);
        if (x.length() == 0.0 || y.length() == 0.0 || z.length() == 0.0) {
            return null;
        }
        x.normalize();
        y.normalize();
        z.normalize();
        Matrix3d m = new Matrix3d();
        m.setColumn(0, x);
        m.setColumn(1, y);
        m.setColumn(2, z);
        if (Math.abs(m.determinant()) < 1e-9) {
            return null;
        }
        // remove the skew of measured axes: nearest rotation
        m.normalize();
        AxisAngle4d result = new AxisAngle4d();
        result.set(m);
        return result;
    }

    /**
     * Reads a transform from a text file: 16 numbers (a 4x4 matrix, row by row) or 12 numbers
     * (the first three rows), separated by blanks, commas or semicolons.
     */
    public static Matrix4 readTransform(Path path) {
        List<Double> values = new ArrayList<>();
        try {
            for (String line : Files.readAllLines(path, StandardCharsets.UTF_8)) {
                for (String token : line.trim().split("[\\s,;]+")) {
                    if (!token.isEmpty()) {
                        values.add(Double.parseDouble(token));
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        if (values.size() != 16 && values.size() != 12) {
            throw new IllegalArgumentException("expected 12 or 16 numbers in " + path + ", found " + values.size());
        }
        Matrix4 m = identity();
        for (int i = 0; i < values.size(); i++) {
            m.setElement(i / 4, i % 4, values.get(i));
        }
        return m;
    }

    /**
     * @return a short text of the transform: translation, rotation axis and angle in degrees,
     *         and scale
     */
    public static String describe(Matrix4d matrix) {
        Vector3d t = new Vector3d();
        matrix.get(t);
        Matrix3d r = new Matrix3d();
        double scale = matrix.get(r, new Vector3d());
        AxisAngle4d a = new AxisAngle4d();
        a.set(r);
        return String.format(Locale.US, "translation (%.4f, %.4f, %.4f), rotation %.4f deg about (%.4f, %.4f, %.4f), scale %.6f",
                t.x, t.y, t.z, Math.toDegrees(a.angle), a.x, a.y, a.z, scale);
    }
}
