package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Window;
import java.io.File;
import java.nio.file.InvalidPathException;
import java.nio.file.Path;
import java.nio.file.Paths;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * A path field with a label and a button that opens a file chooser.
 * <p>
 * The field holds a file or folder path; a relative path is taken relative to the base path.
 * {@link #validatePath(JTextField, JLabel, String, String, boolean, boolean)} checks a typed path.
 */
public class FileChooserField extends JPanel {

	private static final long serialVersionUID = 1L;

	private final Window owner;
	private final String basePath;
	private final String title;
	private final String defaultValue;
	private final boolean directories;
	private final boolean save;
	private final JLabel label;
	private final JTextField field;
	private final JButton button;

	/**
	 * A path field.
	 *
	 * @param owner the window the chooser is shown over
	 * @param path the path shown first ({@code null} or empty: the default value)
	 * @param basePath the folder against which relative paths are taken ({@code null}: the
	 *        working folder)
	 * @param title title of the chooser
	 * @param defaultValue the path shown when no path is given
	 * @param label the label in front of the field ({@code null} or empty: none)
	 * @param directories whether folders (not files) are chosen
	 * @param mustExist whether the chosen path must exist (an open chooser; otherwise a save
	 *        chooser may name a new file)
	 * @param save whether the chooser asks for a file to write
	 */
	public FileChooserField(final Window owner, final String path, final String basePath, final String title,
			final String defaultValue, final String label, final boolean directories, final boolean mustExist,
			final boolean save) {
		super(new BorderLayout(4, 0));
		this.owner = owner;
		this.basePath = basePath;
		this.title = title;
		this.defaultValue = defaultValue == null ? "" : defaultValue;
		this.directories = directories;
		this.save = save && !mustExist;
		this.label = new JLabel(label == null ? "" : label);
		this.field = new JTextField(path == null || path.isEmpty() ? this.defaultValue : path);
		this.button = new JButton("...");
		button.addActionListener(e -> choose());
		if (label != null && !label.isEmpty()) {
			add(this.label, BorderLayout.WEST);
		}
		add(field, BorderLayout.CENTER);
		add(button, BorderLayout.EAST);
	}

	/** Shows the path in the field. */
	public void setPath(final String path) {
		field.setText(path == null ? "" : path);
		field.setToolTipText(field.getText());
	}

	/** Same as {@link #setPath(String)}. */
	public void setValue(final String value) {
		setPath(value);
	}

	/** Sets the hint shown as tool tip of the label, field and button. */
	public void setHint(final String hint) {
		label.setToolTipText(hint);
		field.setToolTipText(hint);
		button.setToolTipText(hint);
	}

	/**
	 * The path of the field: the typed path, relative paths taken against the base path; the
	 * default value when the field is empty.
	 *
	 * @return the path ({@code null} when the text is no path)
	 */
	public Path getPath() {
		return resolve(field.getText().trim().isEmpty() ? defaultValue : field.getText().trim(), basePath);
	}

	@Override
	public void setEnabled(final boolean enabled) {
		super.setEnabled(enabled);
		label.setEnabled(enabled);
		field.setEnabled(enabled);
		button.setEnabled(enabled);
	}

	private void choose() {
		final Path current = getPath();
		final ExportFileChooser chooser = new ExportFileChooser(current == null ? null
				: current.toFile().isDirectory() ? current.toFile() : current.toFile().getParentFile());
		chooser.setDialogTitle(title);
		chooser.setFileSelectionMode(directories ? JFileChooser.DIRECTORIES_ONLY : JFileChooser.FILES_ONLY);
		if (current != null && !directories) {
			chooser.setSelectedFile(current.toFile());
		}
		final Component parent = owner != null ? owner : this;
		final int answer = save ? chooser.showSaveDialog(parent) : chooser.showOpenDialog(parent);
		if (answer == JFileChooser.APPROVE_OPTION && chooser.getSelectedFile() != null) {
			setPath(chooser.getSelectedFile().getAbsolutePath());
		}
	}

	/**
	 * A path, relative paths taken against a base folder.
	 *
	 * @return the path, or {@code null} when the text is no path
	 */
	static Path resolve(final String text, final String base) {
		try {
			final Path path = Paths.get(text);
			if (path.isAbsolute() || base == null || base.isEmpty()) {
				return path;
			}
			return Paths.get(base).resolve(path);
		} catch (InvalidPathException e) {
			return null;
		}
	}

	/**
	 * Checks the path typed into a field and shows the outcome in a status label.
	 *
	 * @param field the field
	 * @param status the label that shows the outcome ({@code null}: none)
	 * @param validText text of the label for a valid path
	 * @param invalidText text of the label for an invalid path
	 * @param allowEmpty whether an empty field is accepted
	 * @param file whether the path must name an existing file (otherwise an existing folder)
	 * @return {@link Boolean#TRUE} for an existing path of the right kind, {@link Boolean#FALSE}
	 *         for an accepted empty field, {@code null} for an invalid path
	 */
	public static Boolean validatePath(final JTextField field, final JLabel status, final String validText,
			final String invalidText, final boolean allowEmpty, final boolean file) {
		final String text = field.getText() == null ? "" : field.getText().trim();
		final Boolean result;
		if (text.isEmpty()) {
			result = allowEmpty ? Boolean.FALSE : null;
		} else {
			final File path = new File(text);
			result = (file ? path.isFile() : path.isDirectory()) ? Boolean.TRUE : null;
		}
		if (status != null) {
			final String message = result == null ? invalidText : validText;
			status.setText(message);
			status.setToolTipText(message == null || message.isEmpty() ? null : message);
		}
		field.setToolTipText(text.isEmpty() ? null : text);
		return result;
	}
}
