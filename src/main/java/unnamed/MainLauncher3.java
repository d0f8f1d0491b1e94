package unnamed;

import javax.swing.WindowConstants;

/**
 * Starts the {@link BookingFrame} program: the bookings of a new key frame of the main window's session,
 * shown in a booking frame.
 */
public class MainLauncher3 implements Runnable {

	@Override
	public void run() {
		MainFrame2 main = MainFrame2.getInstance();
		if (main == null) {
			main = new MainFrame2(new Settings4(), new Attributes2());
		}
		final Account account = new Account(null);
		final BookingFrame frame = new BookingFrame(account.getName(), main, account);
		frame.initialize();
		frame.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
		frame.setVisible(true);
	}
}
