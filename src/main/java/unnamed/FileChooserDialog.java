package unnamed;

import java.awt.Window;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import javafx.stage.FileChooser.ExtensionFilter;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * A dialog that starts with a file chooser: its filters, selection mode and title come from the
 * subclass; the files chosen are its selected files. The dialog opened last is the one
 * {@link #chooseFiles(File, AppConfig, ImageListener)} chooses for.
 */
public abstract class FileChooserDialog extends JDialog {
	private static final long serialVersionUID = 1L;

	private static FileChooserDialog active;

	/** The files chosen. */
	protected List<File> selectedFiles = new ArrayList<>();
	protected final transient Settings4 controller;

	protected FileChooserDialog(Window owner, Settings4 controller) {
		super(owner);
		this.controller = controller;
		active = this;
	}

	/** @return the filters offered, the first one selected at start */
	public abstract List<ExtensionFilter> getFileFilters();

	public abstract FileChooserMode getSelectionMode();

	public abstract File getSelectedFile();

	public abstract boolean setSelectedFile(File file);

	public abstract ExtensionFilter getSelectedFilter();

	protected abstract boolean setSelectedFilter(ExtensionFilter filter);

	protected abstract Messages getDialogTitle();

	public List<File> getSelectedFiles() {
		return selectedFiles == null ? Collections.emptyList() : selectedFiles;
	}

	public boolean hasSelectedFiles() {
		return !getSelectedFiles().isEmpty();
	}

	/**
	 * Shows the file chooser of the dialog opened last; the chosen files become its selected files.
	 *
	 * @param start   the file (or folder) the chooser starts at, may be null
	 * @param options the configuration (its working folder is the start when no file is given)
	 * @param context the context of the files
	 * @return the first chosen file, else the start file
	 */
	public static File chooseFiles(File start, AppConfig options, ImageListener context) {
		FileChooserDialog dialog = active;
		if (dialog == null) {
			return start;
		}
		JFileChooser chooser = new JFileChooser();
		if (start != null) {
			chooser.setSelectedFile(start);
		} else if (options != null && options.getWorkspace() != null) {
			chooser.setCurrentDirectory(new File(options.getWorkspace()));
		}
		chooser.setDialogTitle(dialog.getDialogTitle().toString());
		chooser.setMultiSelectionEnabled(dialog.getSelectionMode() == FileChooserMode.OPEN_MULTIPLE);
		chooser.setAcceptAllFileFilterUsed(false);
		for (ExtensionFilter filter : dialog.getFileFilters()) {
			FileFilter swingFilter = toSwing(filter);
			chooser.addChoosableFileFilter(swingFilter);
			if (filter.equals(dialog.getSelectedFilter())) {
				chooser.setFileFilter(swingFilter);
			}
		}
		int result = dialog.getSelectionMode() == FileChooserMode.SAVE_ONE ? chooser.showSaveDialog(dialog.getOwner())
				: chooser.showOpenDialog(dialog.getOwner());
		if (result != JFileChooser.APPROVE_OPTION) {
			dialog.selectedFiles = new ArrayList<>();
			return start;
		}
		File[] files = chooser.isMultiSelectionEnabled() ? chooser.getSelectedFiles() : new File[] { chooser.getSelectedFile() };
		dialog.selectedFiles = new ArrayList<>(Arrays.asList(files));
		dialog.setSelectedFile(files.length > 0 ? files[0] : start);
		return files.length > 0 ? files[0] : start;
	}

	/**
	 * @return a Swing filter with the extensions of a JavaFX filter ({@code *.ext} patterns), one that
	 *         accepts every file when the patterns name no extension
	 */
	static FileFilter toSwing(ExtensionFilter filter) {
		List<String> extensions = new ArrayList<>();
		for (String pattern : filter.getExtensions()) {
			int dot = pattern.lastIndexOf('.');
			String ext = dot >= 0 ? pattern.substring(dot + 1) : pattern;
			if (!ext.isEmpty() && !"*".equals(ext)) {
				extensions.add(ext.toLowerCase(Locale.ROOT));
			}
		}
		if (extensions.isEmpty()) {
			return acceptAll(filter.getDescription());
		}
		return new FileNameExtensionFilter(filter.getDescription(), extensions.toArray(new String[0]));
	}

	/** @return a Swing filter that accepts every file, with the given description */
	private static FileFilter acceptAll(String description) {
		return new FileFilter() {
			@Override
			public boolean accept(File f) {
				return true;
			}

			@Override
			public String getDescription() {
				return description;
			}
		};
	}
}
