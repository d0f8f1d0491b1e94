/*
 * Runs one of two save paths, chosen by which constructor built the action. With a value source,
 * it writes the item groups of the source's root branch into a chosen folder. Otherwise it paints
 * the trace window's content panel into an RGB image file. Both paths return silently when the
 * chooser is cancelled, and an IOException from either is logged and shown in an error dialog
 * titled with the action's name.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.swing.AbstractAction;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * Tool bar action "save": in the detection window it writes the data files
 * of all item groups of the value source into a chosen folder; in the trace
 * window it saves the shown content as an image.
 */
public class SaveAction extends AbstractAction {

	private static final long serialVersionUID = 1L;

	private final JFrame frame;
	private final MainFrame2 traceWindow;
	private final ValueSource source;

	public SaveAction(MainFrame2 owner, String name, JFrame frame) {
		super(name);
		this.traceWindow = owner;
		this.frame = frame;
		this.source = null;
	}

	public SaveAction(MainFrame4 owner, String name, ValueSource source) {
		super(name);
		this.traceWindow = null;
		this.frame = owner;
		this.source = source;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		try {
			// The source is null exactly when the trace-window constructor was used, so this test
			// picks the path.
			if (source != null) {
				saveGroups();
			} else {
				saveImage();
			}
		} catch (IOException ex) {
			Log.logger.error(Log.describe(ex));
			JOptionPane.showMessageDialog(frame, ex.getMessage(), String.valueOf(getValue(NAME)),
					JOptionPane.ERROR_MESSAGE);
		}
	}

	private void saveGroups() throws IOException {
		JFileChooser chooser = new JFileChooser();
		chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		if (chooser.showSaveDialog(frame) != JFileChooser.APPROVE_OPTION) {
			return;
		}
		Path folder = chooser.getSelectedFile().toPath();
		Map<String, List<Editor>> groups = DataExporter.collectGroups((Exportable) source.getRootBranch());
		// Both writers report success as a boolean. Because of the short-circuit, record groups
		// are written only after the text groups succeed, and a failure of either becomes an
		// IOException naming the folder.
		if (!DataExporter.writeTextGroups(folder, groups) || !DataExporter.writeRecordGroups(folder, groups)) {
			throw new IOException(folder.toString());
		}
	}

	private void saveImage() throws IOException {
		Component content = traceWindow.getContentPanel();
		// A panel that is not yet laid out has a size of zero, and BufferedImage rejects a width
		// or height of zero, so nothing is saved in that case.
		if (content == null || content.getWidth() <= 0 || content.getHeight() <= 0) {
			return;
		}
		JFileChooser chooser = new JFileChooser();
		chooser.setFileFilter(MainFrame2.imageFileFilter);
		if (chooser.showSaveDialog(frame) != JFileChooser.APPROVE_OPTION) {
			return;
		}
		File file = ExportAction.withExtension(chooser.getSelectedFile(), MainFrame2.imageFileFilter);
		BufferedImage image = new BufferedImage(content.getWidth(), content.getHeight(), BufferedImage.TYPE_INT_RGB);
		java.awt.Graphics2D g = image.createGraphics();
		try {
			content.paint(g);
		} finally {
			g.dispose();
		}
		// The format falls back to png. If the lower-cased file name ends with one of the filter's
		// extensions, that extension is used instead; for example, shot.JPG against the extension
		// jpg gives jpg.
		String format = "png";
		if (MainFrame2.imageFileFilter instanceof FileNameExtensionFilter) {
			String[] extensions = ((FileNameExtensionFilter) MainFrame2.imageFileFilter).getExtensions();
			String name = file.getName().toLowerCase();
			for (String extension : extensions) {
				if (name.endsWith("." + extension.toLowerCase())) {
					format = extension;
				}
			}
		}
		// ImageIO.write returns false when no writer handles the format, and that is reported as
		// an error naming the file.
		if (!ImageIO.write(image, format, file)) {
			throw new IOException(file.toString());
		}
	}
}
