package unnamed;

import java.io.IOException;

import javax.swing.AbstractAction;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * What the trace file actions of the tool bar of the time-line window ({@link MainFrame2}) share: the
 * window, the frame to show dialogs over, and the report of a failed read or write.
 */
public abstract class TraceFileAction extends AbstractAction {

	private static final long serialVersionUID = 1L;

	protected final MainFrame2 owner;
	protected final JFrame frame;

	protected TraceFileAction(final MainFrame2 owner, final String name, final JFrame frame) {
		super(name);
		this.owner = owner;
		this.frame = frame;
	}

	/** Logs a failed read or write and shows it in a message box titled with the name of the action. */
	protected void failed(final IOException ex) {
		Log.logger.error(Log.describe(ex));
		JOptionPane.showMessageDialog(frame, ex.getMessage(), String.valueOf(getValue(NAME)),
				JOptionPane.ERROR_MESSAGE);
	}
}
