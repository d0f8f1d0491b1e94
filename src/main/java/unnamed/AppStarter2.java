package unnamed;

/**
 * Starts the {@link RecordEditorFrame} program: a new session and the editor of a new record, which is
 * kept among the session's items when applied (the frame shows itself). The session becomes the current
 * one of the application context (made here when there is none) whenever the frame gains the focus.
 */
public class AppStarter2 implements Runnable {

	@Override
	public void run() {
		if (AppContext.getInstance() == null) {
			AppContext.create(null, null, null);
		}
		final Session3 session = new Session3(null);
		new RecordEditorFrame(session, new RecordSaver(null, session::addItem));
	}
}
