package unnamed;

import javax.swing.JFrame;
import javax.swing.WindowConstants;

import model.Matrix42;

/**
 * Starts the {@link TransformPanel} program: a frame showing the panel for a new key frame. As in
 * {@link CameraPathDialog#buildKeyframeRow}, the panel's host is an option window on the time-line window
 * ({@link AppLauncher4#openTimeLine}) and the key frame lies on a new camera sequence of its session. Its
 * points are placed by the opened book: a stand-alone book (without file) when none is open.
 */
public class TransformPanelLauncher implements Runnable {

	@Override
	public void run() {
		if (Application.getImageListener() == null) {
			Application.setBook(new Book());
		}
		final MainFrame2 main = AppLauncher4.openTimeLine();
		final OptionFrame window = new OptionFrame(MainFrame2.appTitle, main, (byte) 0);
		final Matrix42 origin = new Matrix42();
		origin.setIdentity();
		final Item3 sequence = new Item3(window.getSettings().getScene(), "0", "", 0, origin);
		final JFrame frame = new JFrame();
		frame.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
		frame.setContentPane(new TransformPanel(window, new Account(sequence)));
		frame.setBounds(100, 100, 450, 300);
		frame.setVisible(true);
	}
}
