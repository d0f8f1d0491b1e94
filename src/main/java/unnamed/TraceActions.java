package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JTable;

/** What the file actions of the time-line window ({@link MainFrame2}) share. */
final class TraceActions {

	private TraceActions() {
	}

	/** The store shown in the open tab, {@code null} when the tab shows none. */
	static ElementStore selectedStore(final MainFrame2 owner) {
		final JTable table = ExportAction.findTable(owner.getTabs().getSelectedComponent());
		if (table instanceof ElementTable && ((ElementTable) table).getStore() instanceof ElementStore) {
			return (ElementStore) ((ElementTable) table).getStore();
		}
		return null;
	}

	/** Asks for a trace file; {@code null} when none is chosen. */
	static File chooseTrace(final JFrame frame) {
		final JFileChooser chooser = new JFileChooser();
		chooser.setFileFilter(MainFrame2.dataFileFilter);
		return chooser.showOpenDialog(frame) == JFileChooser.APPROVE_OPTION ? chooser.getSelectedFile() : null;
	}

	/** Reads the elements of a trace file. */
	static List<Attributes2> read(final File file) throws IOException {
		try (InputStream in = new FileInputStream(file)) {
			return new TraceReader(in).readAll();
		}
	}
}
