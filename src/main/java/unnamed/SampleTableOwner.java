package unnamed;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
 * A window showing the sample table ({@link SampleTableModel}); with {@link #debug} set, every edit and
 * the table after it are printed.
 */
public class SampleTableOwner extends JFrame {

	private static final long serialVersionUID = 1L;

	/** Whether edits are printed. */
	public boolean debug;

	public SampleTableOwner(final boolean debug) {
		this.debug = debug;
		setContentPane(new JScrollPane(new JTable(new SampleTableModel(this))));
		pack();
	}
}
