/*
 * Covers four parts of Session3. setTimeRange orders its two bounds and clamps the position into
 * them. Observers hear onTimeUpdated when the range is set, when the time is set, and when a trace
 * loads with data. Saving a plan twice keeps one copy. updateSequence replaces a sequence of the
 * same name in place.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

/** A time-line session: its time range, plans and camera sequences. */
class Session3Test {

	@Test
	void timeRangeIsOrderedAndHoldsThePosition() {
		Session3 session = new Session3(null);
		// The first two arguments are sorted into start 1000 and end 5000, and the position 9000
		// is clamped to the end, 5000, which also becomes the current time.
		session.setTimeRange(5000, 1000, 9000);
		assertEquals(1000, session.getRangeStart());
		assertEquals(5000, session.getRangeEnd());
		assertEquals(5000, session.getRangePosition());
		assertEquals(5000, session.getCurrentTime().getTimeInMillis());
		// A position of -3 below the start 0 is clamped up to 0.
		session.setTimeRange(0, 10, -3);
		assertEquals(0, session.getRangePosition());
	}

	@Test
	void observersAreToldOfTheTimeAndOfLoadedRecords() throws Exception {
		Session3 session = new Session3(null);
		List<Long> told = new java.util.ArrayList<>();
		// The observer is made with a dynamic proxy: it records the session time on each
		// onTimeUpdated call and returns null for every other method.
		session.addObserver((EventObserver) java.lang.reflect.Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { EventObserver.class }, (proxy, method, args) -> {
					if (method.getName().equals("onTimeUpdated")) {
						told.add(session.getCurrentTime().getTimeInMillis());
					}
					return null;
				}));
		session.setTimeRange(0, 10, 4);
		java.util.Calendar time = java.util.Calendar.getInstance();
		time.setTimeInMillis(7);
		session.setCurrentTime(time);
		// A trace with only its header line loads nothing and gives false.
		assertFalse(session.loadTrace(reader("time\n"), null, null));
		assertTrue(session.loadTrace(reader("time\n1\n"), null, null));
		// 4 comes from setTimeRange and 7 from setCurrentTime; the second 7 comes from the
		// successful load only, since the failed one told nothing.
		assertEquals(List.of(4L, 7L, 7L), told);
	}

	private static TraceReader reader(String text) {
		return new TraceReader(new java.io.ByteArrayInputStream(text.getBytes(java.nio.charset.StandardCharsets.UTF_8)));
	}

	@Test
	void plansAreAddedOnceAndKeptAsSaved() {
		Session3 session = new Session3(null);
		Link plan = session.createLink();
		plan.setName("plan A");
		assertTrue(session.getLinks().isEmpty(), "a new plan is not part of the session yet");
		session.saveLink(plan);
		// Saving the same plan again does not add a second entry.
		session.saveLink(plan);
		assertEquals(List.of(plan), session.getLinks());
		assertTrue(session.isSaved(plan));
		assertSame(plan, session.findLink("plan A"));
		assertNull(session.findLink("plan B"));
		Link other = session.createLink();
		// addLink puts a plan in without marking it as saved.
		session.addLink(other);
		assertFalse(session.isSaved(other));
	}

	@Test
	void aChangedSequenceReplacesTheOneOfTheSameName() {
		Session3 session = new Session3(null);
		Item3 first = new Item3(null, "cam", "", 0, null);
		Item3 second = new Item3(null, "other", "", 0, null);
		session.addSequence(first);
		session.addSequence(second);
		Item3 changed = new Item3(null, "cam", "moved", 5, null);
		// The changed cam sequence takes the first slot, so the order stays as before.
		session.updateSequence(changed);
		assertEquals(List.of(changed, second), session.getSequences());
		// An unknown id selects nothing and gives false.
		assertFalse(session.selectById("nothing"));
	}
}
