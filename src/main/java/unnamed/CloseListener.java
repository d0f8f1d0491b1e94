package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Closing the {@link MainWindow} ends the program the way its exit button does.
 */
public class CloseListener extends WindowAdapter {

	private final MainWindow window;

	public CloseListener(final MainWindow window) {
		this.window = window;
	}

	@Override
	public void windowClosing(final WindowEvent e) {
		window.exitApp();
	}
}
