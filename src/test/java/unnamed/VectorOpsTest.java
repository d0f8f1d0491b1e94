/*
 * Checks VectorOps helpers on the model's point and vector types: cross products, distances,
 * midpoints, directions, moves along an axis, projections onto planes, angle comparison, a look-at
 * view matrix and angle conversion.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import model.Matrix4;
import model.Point32;
import model.Point33;
import model.Vector3;
import model.Vector32;

import org.jogamp.vecmath.Tuple3d;
import org.junit.jupiter.api.Test;

class VectorOpsTest {

    private static void assertTuple(double x, double y, double z, Tuple3d t) {
        assertEquals(x, t.x, 1e-9);
        assertEquals(y, t.y, 1e-9);
        assertEquals(z, t.z, 1e-9);
    }

    @Test
    void crossOfVectorsIsTheNormalAndOfPointsTheDifference() {
        // The cross product of unit x and unit y is unit z; for (0, 1, 0) and (0, 0, 1) it is (1,
        // 0, 0).
        assertTuple(0, 0, 1, VectorOps.cross(new Vector3(1, 0, 0), new Vector3(0, 1, 0)));
        Vector32 n = VectorOps.cross(new Vector32(0, 1, 0), new Vector32(0, 0, 1));
        assertEquals(1.0f, n.x, 1e-6f);
        // between points: the vector from the second to the first (ShapeSlicer: axis = cross(end, start))
        assertTuple(3, 0, -1, VectorOps.cross(new Point32(4, 1, 1), new Point32(1, 1, 2)));
        // between corners: the edge from the first to the second
        Vector32 edge = VectorOps.crossProduct(new Point32(1, 1, 0), new Point32(3, 1, 0));
        // (3, 1, 0) - (1, 1, 0) = (2, 0, 0).
        assertEquals(2.0f, edge.x, 1e-6f);
    }

    @Test
    void distancesMidpointsAndDirections() {
        // Both check the 3-4-5 triangle, once in the xy plane and once in yz.
        assertEquals(5.0, VectorOps.distance(new Point32(0, 0, 0), new Point32(3, 4, 0)), 1e-12);
        assertEquals(5.0, VectorOps.distance(new Point33(0f, 0f, 0f), new Point33(0f, 3f, 4f)), 1e-6);
        assertTuple(1, 2, 3, VectorOps.midpoint(new Point32(0, 0, 0), new Point32(2, 4, 6)));
        Point33 mid = VectorOps.midpointOf(new Point33(0f, 0f, 0f), new Point33(2f, 2f, 2f));
        assertEquals(1.0f, mid.y, 1e-6f);
        // From (1, 1, 5) to (1, 1, 2) the unit direction is (0, 0, -1); two equal points give the
        // zero vector.
        assertTuple(0, 0, -1, VectorOps.direction(new Point32(1, 1, 5), new Point32(1, 1, 2)));
        assertTuple(0, 0, 0, VectorOps.direction(new Point32(1, 1, 5), new Point32(1, 1, 5)));
    }

    @Test
    void movesPointsAlongAnAxis() {
        // The point moves 5 along z, from 3 to 8; offset moves 2 along (0, -1, 0), taking y from 2
        // to 0.
        assertTuple(1, 2, 8, VectorOps.rotate(new Point32(1, 2, 3), new Vector3(0, 0, 1), 5.0));
        assertTuple(1, 0, 3, VectorOps.offset(new Point32(1, 2, 3), new Vector3(0, -1, 0), 2.0));
    }

    @Test
    void projectsVectorsAndPointsOntoPlanes() {
        // Only the part along the normal is removed, so (1, 1, 1) becomes (1, 1, 0) although the
        // normal has length 2; with the last flag true, (3, 4, 9) becomes (3, 4, 0) scaled to
        // length 1.
        Vector3 v = VectorOps.projectVector(new Vector32(1, 1, 1), new Vector3(0, 0, 2), false);
        assertTuple(1, 1, 0, v);
        assertEquals(1.0, VectorOps.projectVector(new Vector3(3, 4, 9), new Vector3(0, 0, 1), true).length(), 1e-12);
        // The point (1, 1, 7) lands on the plane z = 2 through (0, 0, 2) as (1, 1, 2); a zero
        // normal gives null.
        Point32 p = VectorOps.projectOnPlane(new Vector3(0, 0, 1), new Point32(0, 0, 2), new Point33(1f, 1f, 7f), new Point32(0, 0, 2));
        assertTuple(1, 1, 2, p);
        assertNull(VectorOps.projectOnPlane(new Vector3(), new Point32(), new Point33(), new Point32()));
    }

    @Test
    void nearComparesDirectionsByAngle() {
        // The threshold is the cosine of 2 degrees; (10, 0.01, 0) is about 0.06 degrees off x and
        // counts as near, (1, 1, 0) at 45 degrees does not, and the opposite direction counts only
        // when the last flag is true.
        double cos2deg = Math.cos(VectorOps.angle(2.0f));
        assertTrue(VectorOps.near(new Vector3(1, 0, 0), new Vector3(10, 0.01, 0), cos2deg, true));
        assertFalse(VectorOps.near(new Vector3(1, 0, 0), new Vector3(1, 1, 0), cos2deg, true));
        assertTrue(VectorOps.near(new Vector3(1, 0, 0), new Vector3(-1, 0, 0), cos2deg, true));
        assertFalse(VectorOps.near(new Vector3(1, 0, 0), new Vector3(-1, 0, 0), cos2deg, false));
    }

    @Test
    void lookAtPutsTheTargetOnTheNegativeViewAxis() {
        Point32 eye = new Point32(10, 0, 0);
        Point32 target = new Point32(0, 0, 0);
        // With the eye at (10, 0, 0) looking at the origin, the target lies 10 ahead at view (0,
        // 0, -10), and the point one unit above it along z comes out at view y = 1.
        Matrix4 view = VectorOps.lookAt(eye, VectorOps.up(), VectorOps.direction(eye, target));
        Point32 t = new Point32(target);
        view.transform(t);
        assertTuple(0, 0, -10, t);
        Point32 above = new Point32(0, 0, 1);
        view.transform(above);
        assertEquals(1.0, above.y, 1e-9);
    }

    @Test
    void anglesConvertAndWrap() {
        assertEquals(180.0, VectorOps.toDegrees(Math.PI), 1e-12);
        assertEquals(Math.PI / 2, VectorOps.toRadians(90.0), 1e-12);
        // Wrapping removes whole turns: 3π/2 becomes -π/2 and 0.5 + 4π becomes 0.5.
        assertEquals(-Math.PI / 2, VectorOps.wrap(3 * Math.PI / 2), 1e-12);
        assertEquals(0.5, VectorOps.wrap(0.5 + 4 * Math.PI), 1e-12);
    }
}
