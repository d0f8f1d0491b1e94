package unnamed;

import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;

import javax.swing.AbstractAction;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * Tool bar action "merge" of the time-line window ({@link MainFrame2}): adds the elements of a trace file
 * to those of the table of the open tab.
 */
public class MergeAction extends AbstractAction {

	private static final long serialVersionUID = 1L;

	private final MainFrame2 owner;
	private final JFrame frame;

	public MergeAction(final MainFrame2 owner, final String name, final JFrame frame) {
		super(name);
		this.owner = owner;
		this.frame = frame;
	}

	@Override
	public void actionPerformed(final ActionEvent e) {
		final ElementStore store = TraceActions.selectedStore(owner);
		if (store == null) {
			return;
		}
		final File file = TraceActions.chooseTrace(frame);
		if (file == null) {
			return;
		}
		try {
			for (final Attributes2 element : TraceActions.read(file)) {
				store.add(element);
			}
		} catch (IOException ex) {
			Log.logger.error(Log.describe(ex));
			JOptionPane.showMessageDialog(frame, ex.getMessage(), String.valueOf(getValue(NAME)),
					JOptionPane.ERROR_MESSAGE);
		}
	}
}
