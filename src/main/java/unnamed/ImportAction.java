package unnamed;

import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;
import java.util.List;

import javax.swing.JFrame;

/**
 * Tool bar action "import" of the time-line window ({@link MainFrame2}): reads a trace file into the
 * table of the open tab, in place of its elements.
 */
public class ImportAction extends TraceFileAction {

	private static final long serialVersionUID = 1L;

	public ImportAction(final MainFrame2 owner, final String name, final JFrame frame) {
		super(owner, name, frame);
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
			take(store, TraceActions.read(file));
		} catch (IOException ex) {
			failed(ex);
		}
	}

	/** Puts the elements read from the trace file into the store of the open tab. */
	protected void take(final ElementStore store, final List<Attributes2> elements) {
		store.setElements(elements);
	}
}
