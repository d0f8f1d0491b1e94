/*
 * Drives a ColorRamp over three stops inside a parent stop of 100 steps. It checks which stop is
 * current, the overall percent and the value passed up to the parent's bar. Each message handed to
 * the ramp moves to the next stop, while messages sent to a stop's own bar advance within that
 * stop.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import org.junit.jupiter.api.Test;

class ColorRampTest {

	@Test
	void messagesWalkThroughTheStagesAndFeedTheParent() {
		ScaleStop parent = new ScaleStop(0f, 100f, 100);
		ScaleStop[] stops = { new ScaleStop(0f, 10f), new ScaleStop(10f, 50f, 4), new ScaleStop(50f, 100f) };
		ColorRamp ramp = new ColorRamp(parent, stops);
		assertSame(stops[0], ramp.getStop());
		assertEquals(0f, ramp.getPercent());

		// The first message keeps the first stop; the second moves to the stop spanning 10 to 50.
		ramp.setMessage(new TextContent("load"));
		assertSame(stops[0], ramp.getStop());
		ramp.setMessage(new TextContent("tiles"));
		assertSame(stops[1], ramp.getStop());
		assertSame(parent, ramp.getStop().getBar().getStop());
		assertEquals(10f, ramp.getPercent());

		// two of four steps of the second stage: 10 + 40 * 0.5
		ramp.getStop().getBar().setMessage(new TextContent("1"));
		ramp.getStop().getBar().setMessage(new TextContent("2"));
		assertEquals(30f, ramp.getPercent());

		// The third message reaches the last stop and a further one keeps it there; the parent's
		// bar then reads 50, the start of the third stop on its 100 steps.
		ramp.setMessage(new TextContent("end"));
		ramp.setMessage(new TextContent("after the end"));
		assertSame(stops[2], ramp.getStop());
		assertEquals(50, parent.getBar().getValue());
	}
}
