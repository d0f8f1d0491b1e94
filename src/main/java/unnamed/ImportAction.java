package unnamed;

import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;

import javax.swing.AbstractAction;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * Tool bar action "import" of the time-line window ({@link MainFrame2}): reads a trace file into the
 * table of the open tab, in place of its elements.
 */
public class ImportAction extends AbstractAction {

	private static final long serialVersionUID = 1L;

	private final MainFrame2 owner;
	private final JFrame frame;

	public ImportAction(final MainFrame2 owner, final String name, final JFrame frame) {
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
			store.setElements(TraceActions.read(file));
		} catch (IOException ex) {
			Log.logger.error(Log.describe(ex));
			JOptionPane.showMessageDialog(frame, ex.getMessage(), String.valueOf(getValue(NAME)),
					JOptionPane.ERROR_MESSAGE);
		}
	}
}
