package unnamed;

import java.awt.EventQueue;
import java.awt.SecondaryLoop;
import java.awt.Toolkit;
import java.io.File;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javafx.application.Platform;
import javafx.embed.swing.JFXPanel;
import javafx.stage.DirectoryChooser;
import javafx.stage.FileChooser;

/**
 * Shows the file and folder choosers of JavaFX (the native choosers of the system) from the
 * Swing windows, and waits for the choice.
 * <p>
 * The chooser runs on the JavaFX thread; a caller on the Swing event thread keeps the Swing
 * windows painted while it waits.
 */
public class DirectoryChooserDialog {

	private final DirectoryChooser chooser;

	/**
	 * A dialog for a prepared folder chooser.
	 *
	 * @param chooser the folder chooser (title and initial folder set)
	 */
	public DirectoryChooserDialog(final DirectoryChooser chooser) {
		this.chooser = chooser;
	}

	/**
	 * Shows the folder chooser.
	 *
	 * @return the chosen folder, or {@code null} when cancelled
	 */
	public File show() {
		return onFxThread(() -> chooser.showDialog(null));
	}

	/**
	 * Lets the user choose a folder.
	 *
	 * @param mode what is asked for (a folder chooser asks for one folder)
	 * @param initialDirectory the folder shown first ({@code null}, or one that does not exist:
	 *        the default of the system)
	 * @param title title of the chooser ({@code null}: none)
	 * @return the chosen folder, or {@code null} when cancelled
	 */
	public static File choose(final FileChooserMode mode, final File initialDirectory, final Messages title) {
		final DirectoryChooser directoryChooser = new DirectoryChooser();
		if (title != null) {
			directoryChooser.setTitle(title.toString());
		}
		final File start = existingDirectory(initialDirectory);
		if (start != null) {
			directoryChooser.setInitialDirectory(start);
		}
		return new DirectoryChooserDialog(directoryChooser).show();
	}

	/**
	 * Lets the user choose files.
	 *
	 * @param mode one file to open, several files to open, or a file to save
	 * @param initialDirectory the folder shown first ({@code null}: the default of the system)
	 * @param initialName the file name proposed ({@code null} or empty: none)
	 * @param filters the file type filters ({@code null}: none)
	 * @param selectedFilter the filter selected first ({@code null}: the first one)
	 * @param title title of the chooser ({@code null}: none)
	 * @return the outcome
	 */
	public static FileChooserResult choose(final FileChooserMode mode, final File initialDirectory,
			final String initialName, final List<FileChooser.ExtensionFilter> filters,
			final FileChooser.ExtensionFilter selectedFilter, final Messages title) {
		final FileChooser fileChooser = new FileChooser();
		if (title != null) {
			fileChooser.setTitle(title.toString());
		}
		final File start = existingDirectory(initialDirectory);
		if (start != null) {
			fileChooser.setInitialDirectory(start);
		}
		if (initialName != null && !initialName.isEmpty()) {
			fileChooser.setInitialFileName(initialName);
		}
		if (filters != null) {
			fileChooser.getExtensionFilters().addAll(filters);
		}
		if (selectedFilter != null) {
			fileChooser.setSelectedExtensionFilter(selectedFilter);
		}
		final List<File> files = onFxThread(() -> {
			switch (mode == null ? FileChooserMode.OPEN_ONE : mode) {
				case OPEN_MULTIPLE:
					return fileChooser.showOpenMultipleDialog(null);
				case SAVE_ONE:
					return singleton(fileChooser.showSaveDialog(null));
				default:
					return singleton(fileChooser.showOpenDialog(null));
			}
		});
		return new FileChooserResult(files);
	}

	/** Same as {@link #choose(FileChooserMode, File, String, List, FileChooser.ExtensionFilter, Messages)} without file name, selected filter and title. */
	public static FileChooserResult show(final FileChooserMode mode, final File initialDirectory,
			final List<FileChooser.ExtensionFilter> filters) {
		return choose(mode, initialDirectory, null, filters, null, null);
	}

	/** Same as {@link #choose(FileChooserMode, File, String, List, FileChooser.ExtensionFilter, Messages)} without selected filter and title. */
	public static FileChooserResult open(final FileChooserMode mode, final File initialDirectory,
			final String initialName, final List<FileChooser.ExtensionFilter> filters) {
		return choose(mode, initialDirectory, initialName, filters, null, null);
	}

	/** The folder itself if it exists, else its nearest existing parent, else {@code null}. */
	static File existingDirectory(final File directory) {
		File dir = directory;
		while (dir != null && !dir.isDirectory()) {
			dir = dir.getAbsoluteFile().getParentFile();
		}
		return dir;
	}

	private static List<File> singleton(final File file) {
		return file == null ? null : Collections.singletonList(file);
	}

	/**
	 * Runs a task on the JavaFX thread (starting JavaFX when needed) and waits for its result.
	 */
	private static <T> T onFxThread(final Callable<T> task) {
		if (Platform.isFxApplicationThread()) {
			return call(task);
		}
		new JFXPanel();
		Platform.setImplicitExit(false);
		final AtomicReference<T> result = new AtomicReference<>();
		final AtomicReference<RuntimeException> failure = new AtomicReference<>();
		final SecondaryLoop loop = EventQueue.isDispatchThread()
				? Toolkit.getDefaultToolkit().getSystemEventQueue().createSecondaryLoop() : null;
		final Object lock = new Object();
		final boolean[] done = new boolean[1];
		Platform.runLater(() -> {
			try {
				result.set(call(task));
			} catch (RuntimeException e) {
				failure.set(e);
			} finally {
				synchronized (lock) {
					done[0] = true;
					lock.notifyAll();
				}
				if (loop != null) {
					loop.exit();
				}
			}
		});
		if (loop != null) {
			loop.enter();
		} else {
			synchronized (lock) {
				while (!done[0]) {
					try {
						lock.wait();
					} catch (InterruptedException e) {
						Thread.currentThread().interrupt();
						return null;
					}
				}
			}
		}
		if (failure.get() != null) {
			throw failure.get();
		}
		return result.get();
	}

	private static <T> T call(final Callable<T> task) {
		try {
			return task.call();
		} catch (RuntimeException e) {
			throw e;
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
