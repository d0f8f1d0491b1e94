package unnamed;

import java.util.EventListener;

/**
 * Listener of a camera path being edited ({@link CameraPathDialog#addListener}). The dialog sends
 * {@link #sequenceChanged} when the position of the path changes; the other events are not sent by it.
 */
public interface SequenceListener extends EventListener {

	void a(SequenceEvent event);

	void b(SequenceEvent event);

	/** The path changed; the event holds its new position. */
	void sequenceChanged(SequenceEvent event);

	void d(SequenceEvent event);

	void e(SequenceEvent event);

	void f(SequenceEvent event);
}
