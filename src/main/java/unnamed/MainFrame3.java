package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;

/**
 * Main window of a {@link MapEditor}: closing it saves the page list in place (keeping the former
 * file) and ends the program.
 */
public class MainFrame3 extends JFrame {

	private static final long serialVersionUID = 1L;

	public MainFrame3(MapEditor editor, String title) {
		super(title);
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				editor.saveAndExit();
			}
		});
	}
}
