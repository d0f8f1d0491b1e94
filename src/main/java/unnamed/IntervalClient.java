package unnamed;

import java.awt.Component;

/**
 * A client of the status bar of the time-line window ({@link IntervalListener}) that keeps the time
 * position for the active document of the application and redraws the active view at each new position.
 */
public class IntervalClient implements IntervalListener.Client {

	private static final IntervalClient DEFAULT = new IntervalClient();

	private volatile long position;
	private volatile Object document;

	/** The client of the active document. */
	public static IntervalClient getDefault() {
		return DEFAULT;
	}

	/** The last time position told. */
	public long getPosition() {
		return position;
	}

	/** The document the last position was told for. */
	public Object getDocument() {
		return document;
	}

	@Override
	public void timeChanged(final long position) {
		this.position = position;
		final Application application = Application.getInstance();
		this.document = application == null ? null : application.getActiveDocument();
		final Application2 app = Application2.getInstance();
		final Component view = app == null ? null : app.getActiveView();
		if (view != null) {
			view.repaint();
		}
	}
}
