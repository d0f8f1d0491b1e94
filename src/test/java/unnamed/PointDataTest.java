/*
 * Checks how `PointData` turns a stream of samples into a Java3D `PointArray`: the given offset is
 * subtracted from each coordinate, colour comes from the RGB value or, with the grey flag, from
 * the value field, and validity depends on a minimum point count.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.stream.Stream;

import org.jogamp.java3d.PointArray;
import org.junit.jupiter.api.Test;

class PointDataTest {

	/**
	 * Builds a sample record with the trailing three fields zero, so only position, colour and
	 * value matter.
	 */
	private static Sample sample(float x, float y, float z, int rgb, int value) {
		return new Sample.Record(x, y, z, rgb, value, 0, 0, 0);
	}

	@Test
	void buildsColouredPointsWithTheOffsetTakenOff() {
		List<Sample> samples = List.of(sample(1, 2, 3, 0xff0000, 0), sample(4, 5, 6, 0x00ff00, 0));
		// The offset (1,1,1) is taken off each point, so the second sample (4,5,6) is stored as
		// (3,4,5); the bounds still report the raw maximum x of 4.
		PointData data = new PointData(samples.stream(), 2, new float[] { 1, 1, 1 }, false, false, 2);
		assertTrue(data.isValid());
		assertEquals(2, data.pointCount);
		PointArray array = (PointArray) data.geometry;
		float[] xyz = new float[3];
		array.getCoordinate(1, xyz);
		assertEquals(3f, xyz[0], 1e-6);
		assertEquals(5f, xyz[2], 1e-6);
		float[] rgb = new float[3];
		array.getColor(0, rgb);
		assertEquals(1f, rgb[0], 1e-6);
		assertEquals(0f, rgb[1], 1e-6);
		assertEquals(4.0, data.transform.getMax().x, 1e-6);
	}

	@Test
	void greyFromValueAndTooFewPoints() {
		// Value 51 becomes grey 51/255 = 0.2. One point is below the minimum of 10, so the data is
		// invalid although geometry is still built.
		PointData data = new PointData(Stream.of(sample(0, 0, 0, 0, 51)), 1, new float[0], true, false, 10);
		assertFalse(data.isValid());
		float[] rgb = new float[3];
		((PointArray) data.geometry).getColor(0, rgb);
		assertEquals(0.2f, rgb[1], 1e-6);
		// An empty stream builds no geometry at all.
		PointData empty = new PointData(Stream.empty(), 0, new float[0], false, false, 0);
		assertNull(empty.geometry);
		assertFalse(empty.isValid());
	}
}
