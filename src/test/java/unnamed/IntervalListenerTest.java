/*
 * Tests that setting the unit to seconds leaves the step at the 1000 given to the constructor.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Map;

import org.junit.jupiter.api.Test;

class IntervalListenerTest {

	@Test
	void theStepIsTheValueTheConfigurationFrameShowsTimesTheUnit() {
		final IntervalListener listener = new IntervalListener(1000, Map.of(), Map.of());
		listener.setUnit(DurationUnit.SECONDS);
		assertEquals(1000, listener.getStep());
	}
}
