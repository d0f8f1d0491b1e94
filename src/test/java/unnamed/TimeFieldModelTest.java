package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/** The hour, minute and second spinners of the date and time dialog wrap around. */
class TimeFieldModelTest {

	@Test
	void fieldsWrapAroundTheirRange() {
		HourModel hour = new HourModel(null, 23);
		assertEquals(0, hour.getNextValue());
		assertEquals(22, hour.getPreviousValue());
		MinuteModel minute = new MinuteModel(null, 0);
		assertEquals(59, minute.getPreviousValue());
		assertEquals(1, minute.getNextValue());
		SecondModel second = new SecondModel(null, 59);
		assertEquals(0, second.getNextValue());
		assertEquals(59, new SecondModel(null, 75).getValue(), "a value out of range is clamped");
	}
}
