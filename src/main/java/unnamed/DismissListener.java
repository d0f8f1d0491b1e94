package unnamed;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Closes the window it belongs to when its button is pressed (the OK button of {@link InfoFrame}). */
public class DismissListener implements ActionListener {

	private final Window window;

	public DismissListener(Window window) {
		this.window = window;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		window.setVisible(false);
		window.dispose();
	}
}
