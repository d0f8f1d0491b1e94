package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.swing.AbstractAction;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * Tool bar action "export": in the detection window it exports the chosen
 * nodes; in the trace window it writes the table of the open tab as tab
 * separated text.
 */
public class ExportAction extends AbstractAction {

	private static final long serialVersionUID = 1L;

	private final MainFrame4 detectionWindow;
	private final MainFrame2 traceWindow;
	private final JFrame frame;

	public ExportAction(MainFrame4 owner, String name) {
		super(name);
		this.detectionWindow = owner;
		this.traceWindow = null;
		this.frame = owner;
	}

	public ExportAction(MainFrame2 owner, String name, JFrame frame) {
		super(name);
		this.detectionWindow = null;
		this.traceWindow = owner;
		this.frame = frame;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (detectionWindow != null) {
			detectionWindow.exportNodes();
			return;
		}
		JTable table = findTable(traceWindow.getTabs().getSelectedComponent());
		if (table == null) {
			return;
		}
		JFileChooser chooser = new JFileChooser();
		chooser.setFileFilter(MainFrame2.exportFileFilter);
		if (chooser.showSaveDialog(frame) != JFileChooser.APPROVE_OPTION) {
			return;
		}
		File file = withExtension(chooser.getSelectedFile(), MainFrame2.exportFileFilter);
		try {
			writeTable(table, file);
		} catch (IOException ex) {
			Log.logger.error(Log.describe(ex));
			JOptionPane.showMessageDialog(frame, ex.getMessage(), String.valueOf(getValue(NAME)),
					JOptionPane.ERROR_MESSAGE);
		}
	}

	/** @return the first table inside a component, null if there is none */
	static JTable findTable(Component component) {
		if (component instanceof JTable) {
			return (JTable) component;
		}
		if (component instanceof Container) {
			for (Component child : ((Container) component).getComponents()) {
				JTable table = findTable(child);
				if (table != null) {
					return table;
				}
			}
		}
		return null;
	}

	/** Adds the first extension of the filter when the file has none of its extensions. */
	static File withExtension(File file, javax.swing.filechooser.FileFilter filter) {
		if (filter instanceof FileNameExtensionFilter && !filter.accept(file)) {
			String[] extensions = ((FileNameExtensionFilter) filter).getExtensions();
			if (extensions.length > 0) {
				return new File(file.getPath() + "." + extensions[0]);
			}
		}
		return file;
	}

	/** Writes the header and the rows of a table, as shown (view order), tab separated. */
	static void writeTable(JTable table, File file) throws IOException {
		try (BufferedWriter writer = Files.newBufferedWriter(file.toPath(), StandardCharsets.UTF_8)) {
			StringBuilder line = new StringBuilder();
			for (int column = 0; column < table.getColumnCount(); column++) {
				if (column > 0) {
					line.append('\t');
				}
				line.append(table.getColumnName(column));
			}
			writer.write(line.toString());
			writer.newLine();
			for (int row = 0; row < table.getRowCount(); row++) {
				line.setLength(0);
				for (int column = 0; column < table.getColumnCount(); column++) {
					if (column > 0) {
						line.append('\t');
					}
					Object value = table.getValueAt(row, column);
					line.append(value == null ? "" : String.valueOf(value).replace('\t', ' ').replace('\n', ' '));
				}
				writer.write(line.toString());
				writer.newLine();
			}
		}
	}
}
