package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JFrame;

/**
 * Tool bar action "capture" of the time-line window ({@link MainFrame2}): opens the dialog of a new
 * camera path of the session ({@link CameraPathDialog}).
 */
public class CaptureAction extends AbstractAction {

	private static final long serialVersionUID = 1L;

	private final MainFrame2 owner;
	private final JFrame frame;

	public CaptureAction(final MainFrame2 owner, final String name, final JFrame frame) {
		super(name);
		this.owner = owner;
		this.frame = frame;
	}

	@Override
	public void actionPerformed(final ActionEvent e) {
		final CameraPathDialog dialog = new CameraPathDialog(String.valueOf(getValue(NAME)), owner, null);
		dialog.setLocationRelativeTo(frame);
		dialog.setVisible(true);
	}
}
