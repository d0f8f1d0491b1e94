package unnamed;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;

/**
 * Focus handling of a {@link BaseFrame} and of the overlay window of a
 * {@link ViewSettingsDialog}.
 * <p>
 * A base frame takes the key handling of the program while it has the focus. When the overlay
 * window gains the focus, its controls are set up again from the current settings and the
 * session is told that the view settings changed.
 */
public class FocusHandler2 extends FocusAdapter implements WindowFocusListener {

	private final KeyHandler handler;
	private final Runnable sessionChangeHandler;
	private final Runnable initializer;

	/**
	 * Window focus handling of a base frame.
	 *
	 * @param frame the frame
	 */
	public FocusHandler2(final BaseFrame frame) {
		this.handler = frame;
		this.sessionChangeHandler = null;
		this.initializer = null;
	}

	/**
	 * Focus handling of the overlay window of a view settings dialog.
	 *
	 * @param dialog the dialog
	 * @param sessionChangeHandler tells the session that the settings changed
	 * @param initializer sets the controls of the overlay from the settings
	 */
	public FocusHandler2(final ViewSettingsDialog dialog, final Runnable sessionChangeHandler,
			final Runnable initializer) {
		this.handler = dialog;
		this.sessionChangeHandler = sessionChangeHandler;
		this.initializer = initializer;
	}

	@Override
	public void focusGained(final FocusEvent e) {
		if (initializer != null) {
			initializer.run();
		}
		if (sessionChangeHandler != null) {
			sessionChangeHandler.run();
		}
	}

	@Override
	public void windowGainedFocus(final WindowEvent e) {
		KeyDispatcher.getInstance().addKeyHandler(handler);
	}

	@Override
	public void windowLostFocus(final WindowEvent e) {
		KeyDispatcher.getInstance().removeKeyHandler(handler);
	}
}
