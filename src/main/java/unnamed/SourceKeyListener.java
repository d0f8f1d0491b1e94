package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/** Checks the folders of the file match window again while the source folder is typed. */
public class SourceKeyListener extends KeyAdapter {

	private final FileMatchWindow window;

	public SourceKeyListener(final FileMatchWindow window) {
		this.window = window;
	}

	@Override
	public void keyReleased(final KeyEvent e) {
		window.validateInputs();
	}
}
