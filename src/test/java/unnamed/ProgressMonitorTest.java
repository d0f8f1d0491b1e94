/*
 * Checks the default methods of `ProgressMonitor` through a recorder that logs each call to the
 * methods it implements, so any routing of the shortcut calls shows up in its log. It covers the
 * shortcuts, ending a monitor by failing or finishing it, and joining a callback to a monitor.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class ProgressMonitorTest {

	/** Records what reaches it. */
	static class Recorder implements ProgressMonitor {
		/**
		 * Every implemented call appends one line, so the order of this list is the order of the
		 * calls.
		 */
		final List<String> calls = new ArrayList<>();
		boolean active = true;

		@Override
		public void accept(Float progress, String message) {
			calls.add("accept " + progress + " " + message);
		}

		@Override
		public void setStatus(String status) {
			calls.add("status " + status);
		}

		@Override
		public void info(String message) {
			calls.add("info " + message);
		}

		@Override
		public void warning(String message) {
			calls.add("warning " + message);
		}

		@Override
		public void error(String message) {
			calls.add("error " + message);
		}

		@Override
		public void setActive(boolean active) {
			this.active = active;
		}

		@Override
		public boolean isActive() {
			return active;
		}
	}

	@Test
	void shortCallsGoToTheMainOnes() {
		Recorder r = new Recorder();
		// `report` goes to `info`, `reportError` to `error` and `setDescription` to `setStatus`,
		// each once.
		r.report("a");
		r.reportError("b");
		r.setDescription("c");
		assertEquals(List.of("info a", "error b", "status c"), r.calls);
	}

	@Test
	void failAndFinishEndTheMonitor() {
		Recorder r = new Recorder();
		// `fail` logs the message as an error and also deactivates the monitor.
		r.fail("broken");
		assertEquals(List.of("error broken"), r.calls);
		assertFalse(r.isActive());
		Recorder s = new Recorder();
		// The monitor is also a `LogSink`, and `finish` called through that type still deactivates
		// it.
		LogSink sink = s;
		sink.finish();
		assertFalse(s.isActive());
	}

	@Test
	void callbackGetsEachStepAndMonitorStaysTheTarget() {
		Recorder r = new Recorder();
		List<String> seen = new ArrayList<>();
		// The joined monitor passes progress to both the callback and the recorder, passes status
		// only to the recorder, and its `finish` deactivates the recorder.
		ProgressMonitor joined = r.withCallback((p, m) -> seen.add(p + ":" + m));
		joined.accept(50f, "half");
		joined.setStatus("now");
		joined.finish();
		assertEquals(List.of("50.0:half"), seen);
		assertEquals(List.of("accept 50.0 half", "status now"), r.calls);
		assertFalse(r.isActive());
	}
}
