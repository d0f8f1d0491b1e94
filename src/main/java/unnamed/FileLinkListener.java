package unnamed;

import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.nio.file.Path;

/**
 * The file name of the {@link FindingsDialog} as a link: a click opens the file checked last with the
 * program the desktop uses for it.
 */
public class FileLinkListener extends MouseAdapter {

	private final FindingsDialog dialog;
	private final ActionHandler actions;

	public FileLinkListener(final FindingsDialog dialog, final ActionHandler actions) {
		this.dialog = dialog;
		this.actions = actions;
	}

	@Override
	public void mouseClicked(final MouseEvent e) {
		final Path file = actions.getFile();
		if (file == null || !Desktop.isDesktopSupported() || !Desktop.getDesktop().isSupported(Desktop.Action.OPEN)) {
			return;
		}
		try {
			Desktop.getDesktop().open(file.toFile());
		} catch (IOException | IllegalArgumentException ex) {
			dialog.setMessage(ex.getMessage());
		}
	}

	@Override
	public void mouseEntered(final MouseEvent e) {
		e.getComponent().setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
	}

	@Override
	public void mouseExited(final MouseEvent e) {
		e.getComponent().setCursor(Cursor.getDefaultCursor());
	}
}
