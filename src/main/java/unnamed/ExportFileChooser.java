package unnamed;

import java.awt.Component;
import java.io.File;
import java.nio.file.Path;

import javax.swing.JFileChooser;

/**
 * The Swing file chooser of the program. It opens in the folder where the last choice was made
 * (at first the export folder set at start, {@link #setStartDirectory(File)}), so that all the
 * choosers of the program carry on where the user left off.
 */
public class ExportFileChooser extends JFileChooser {

	private static final long serialVersionUID = 1L;

	private static volatile File startDirectory;

	/** A chooser that opens in the folder of the last choice. */
	public ExportFileChooser() {
		super(startDirectory);
	}

	/**
	 * A chooser that opens in the given folder.
	 *
	 * @param directory the folder ({@code null}: the folder of the last choice)
	 */
	public ExportFileChooser(final File directory) {
		super(directory != null ? directory : startDirectory);
	}

	/**
	 * Sets the folder in which new choosers open.
	 *
	 * @param directory the folder ({@code null}: the default of the system)
	 */
	public static void setStartDirectory(final File directory) {
		startDirectory = directory;
	}

	/**
	 * Lets the user choose a folder.
	 *
	 * @param title title of the chooser
	 * @param start the folder shown first ({@code null}: the folder of the last choice)
	 * @param parent the component the chooser is shown over
	 * @return the chosen folder, or {@code null} when cancelled
	 */
	public static Path chooseDirectory(final String title, final Path start, final Component parent) {
		final ExportFileChooser chooser = new ExportFileChooser(start == null ? null : start.toFile());
		chooser.setDialogTitle(title);
		chooser.setFileSelectionMode(DIRECTORIES_ONLY);
		chooser.setMultiSelectionEnabled(false);
		if (chooser.showOpenDialog(parent) != APPROVE_OPTION || chooser.getSelectedFile() == null) {
			return null;
		}
		return chooser.getSelectedFile().toPath();
	}

	/** Keeps the folder of the choice for the next chooser. */
	@Override
	public void approveSelection() {
		final File directory = getCurrentDirectory();
		if (directory != null) {
			setStartDirectory(directory);
		}
		super.approveSelection();
	}
}
