package unnamed;

import java.awt.Component;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;

import javax.swing.text.JTextComponent;

/**
 * Focus handling of an input field or of an editor window.
 * <p>
 * On a text field (of a {@link SearchBar} or a {@link KeyEntryDialog}) the whole text is
 * selected when the field gains the focus, so that typing replaces it. On an
 * {@link EntryFrame} the frame takes the key handling of the program while it has the focus
 * and works on the session it was opened for.
 */
public class FocusHandler extends FocusAdapter implements WindowFocusListener {

	private final EntryFrame frame;
	private final Session3 session;

	/**
	 * Focus handling of a text field of the given owner.
	 *
	 * @param owner the panel or dialog that holds the field
	 */
	public FocusHandler(final Component owner) {
		this.frame = null;
		this.session = null;
	}

	/**
	 * Window focus handling of an entry frame.
	 *
	 * @param frame the frame
	 * @param session the session the frame edits
	 */
	public FocusHandler(final EntryFrame frame, final Session3 session) {
		this.frame = frame;
		this.session = session;
	}

	@Override
	public void focusGained(final FocusEvent e) {
		if (e.getComponent() instanceof JTextComponent) {
			((JTextComponent) e.getComponent()).selectAll();
		}
	}

	@Override
	public void windowGainedFocus(final WindowEvent e) {
		if (frame != null) {
			if (session != null) {
				frame.setProject(session);
			}
			KeyDispatcher.getInstance().addKeyHandler(frame);
		}
	}

	@Override
	public void windowLostFocus(final WindowEvent e) {
		if (frame != null) {
			KeyDispatcher.getInstance().removeKeyHandler(frame);
		}
	}
}
