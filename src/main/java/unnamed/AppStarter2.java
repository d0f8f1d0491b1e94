package unnamed;

/**
 * Starts the {@link RecordEditorFrame} program: a new session and the editor of a new record, which is
 * kept among the session's items when applied (the frame shows itself).
 */
public class AppStarter2 implements Runnable {

	@Override
	public void run() {
		final Session3 session = new Session3(null);
		new RecordEditorFrame(session, new RecordSaver(null, session::addItem));
	}
}
