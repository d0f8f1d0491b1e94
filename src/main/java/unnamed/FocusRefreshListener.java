package unnamed;

import java.awt.event.WindowEvent;

/**
 * Window focus of a {@link RecordEditorFrame}: registers its key handler while it has the focus and
 * makes the session it edits the current one of the application.
 */
public class FocusRefreshListener extends FocusListener {

	private final Session3 session;

	public FocusRefreshListener(final RecordEditorFrame frame, final Session3 session) {
		super(frame);
		this.session = session;
	}

	@Override
	public void windowGainedFocus(final WindowEvent e) {
		super.windowGainedFocus(e);
		if (this.session != null) {
			AppContext.getInstance().setSession(this.session);
		}
	}
}
