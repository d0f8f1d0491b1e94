package unnamed;

import javax.swing.JFrame;

/** Starts the record form on its own: a window with a {@link ConfigPanel}. */
public class ConfigPanelLauncher implements Runnable {

	@Override
	public void run() {
		try {
			final JFrame frame = new JFrame();
			frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
			frame.setContentPane(new ConfigPanel());
			frame.pack();
			frame.setLocationRelativeTo(null);
			frame.setVisible(true);
		} catch (final RuntimeException e) {
			e.printStackTrace();
		}
	}
}
