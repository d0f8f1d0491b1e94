package unnamed;

import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * Tool bar action "open" of the time-line window ({@link MainFrame2}): loads the trace of the data
 * source shown in the active view of the application ({@link MainFrame2#loadFile}).
 */
public class OpenAction extends AbstractAction {

	private static final long serialVersionUID = 1L;

	private final MainFrame2 owner;
	private final JFrame frame;

	public OpenAction(final MainFrame2 owner, final String name, final JFrame frame) {
		super(name);
		this.owner = owner;
		this.frame = frame;
	}

	@Override
	public void actionPerformed(final ActionEvent e) {
		final List<ImageListener> views = AppContext.getInstance().getImageListeners(false);
		if (views.isEmpty() || !owner.loadFile(views.get(0))) {
			JOptionPane.showMessageDialog(frame, String.valueOf(getValue(NAME)), MainFrame2.appTitle,
					JOptionPane.WARNING_MESSAGE);
			return;
		}
		owner.getContentPanel().showRecords(owner.getSession().getItems());
		owner.getNavTree().rebuild();
		frame.repaint();
	}
}
