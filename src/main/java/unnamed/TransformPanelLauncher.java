package unnamed;

import javax.swing.JFrame;
import javax.swing.WindowConstants;

/** Starts the {@link TransformPanel} program: a frame showing the panel for a new key frame. */
public class TransformPanelLauncher implements Runnable {

	@Override
	public void run() {
		final JFrame frame = new JFrame();
		frame.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
		frame.setContentPane(new TransformPanel(null, new Account(null)));
		frame.setBounds(100, 100, 450, 300);
		frame.setVisible(true);
	}
}
