/*
 * Tests that a sample lying in two overlapping regions is counted once: two regions accepting
 * every point over a single sample give a pool of size 1.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.Test;

import shapes.ShapeSource;

class IntPoolTest {

	@Test
	void samplesOfSeveralRegionsStayWithinTheCount() {
		ShapeSource everywhere = new ShapeSource((Solid) p -> true);
		List<Obstacle> cloud = List.of(new SampleCloud(List.of(new Sample.Record(1, 2, 3, 0, 0, 0, 0, 0))));
		assertEquals(1, IntPool.build(List.of(everywhere, everywhere), cloud, null, null, false, 1, null, 0, s -> s,
				null, 0, 0).size());
	}
}
