/*
 * Checks that ToleranceSteps picks the index of the step nearest a value, and that Angles converts
 * between degrees and radians.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class ToleranceStepsTest {

	@Test
	void classifiesAValueByTheNearestStep() {
		ToleranceSteps steps = new ToleranceSteps(-30f, -10f, -1f, 0f, 1f, 10f, 30f);
		// 0.2 is nearest 0 at index 3, -100 falls to the first step, 25 is nearer 30 than 10, and
		// -2 is nearer -1 than -10.
		assertEquals(3, steps.classify(0.2));
		assertEquals(0, steps.classify(-100));
		assertEquals(6, steps.classify(25));
		assertEquals(2, steps.classify(-2));
		assertEquals(7, steps.size());
	}

	@Test
	void anglesConvertBothWays() {
		assertEquals(Math.PI, Angles.toRadians(180), 1e-12);
		assertEquals(90.0, Angles.toDegrees(Math.PI / 2), 1e-12);
		assertEquals(33.3, Angles.toDegrees(Angles.toRadians(33.3)), 1e-12);
	}
}
