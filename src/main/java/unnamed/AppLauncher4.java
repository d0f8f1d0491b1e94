package unnamed;

/**
 * Starts the {@link OptionFrame} program: the application settings (the running ones, else new ones),
 * the column configuration of the time-line window taken from the settings' resources
 * ({@link ConfigStore#applyConfig}), the time-line window ({@link MainFrame2}) and, over it, an option
 * window with header, body and footer.
 */
public class AppLauncher4 implements Runnable {

	@Override
	public void run() {
		final MainFrame2 main = openTimeLine();
		final OptionFrame frame = new OptionFrame(MainFrame2.appTitle, main,
				(byte) (OptionFrame.FLAG_HEADER | OptionFrame.FLAG_BODY | OptionFrame.FLAG_FOOTER));
		frame.buildLayout();
		frame.setVisible(true);
	}

	/**
	 * The time-line window, shown: the running one, else a new one on the application context (made when
	 * there is none, as the window makes its session the context's) and the settings.
	 */
	static MainFrame2 openTimeLine() {
		if (AppContext.getInstance() == null) {
			AppContext.create(null, null, null);
		}
		Settings4 settings = Settings4.getInstance();
		if (settings == null) {
			settings = new Settings4();
		}
		final Attributes2 resources = settings.getResources();
		ConfigStore.applyConfig(resources);
		MainFrame2 main = MainFrame2.getInstance();
		if (main == null) {
			main = new MainFrame2(settings, resources);
		}
		main.setVisible(true);
		return main;
	}
}
