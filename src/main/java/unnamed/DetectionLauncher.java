package unnamed;

/**
 * Opens the detection and inspection window ({@link MainFrame4}) of the running application: the window
 * already made, else a new one for the application's settings (which are also the rules configuration of
 * {@link RowRules}, loaded first), shown with its views active. Run on the event thread.
 */
public class DetectionLauncher implements Runnable {
	private final Application2 application;
	private final Attributes2 startup;
	private final String sourceName;
	private final Attributes2 settings;

	/**
	 * @param startup the start-up options of the application
	 * @param sourceName name of the data shown (names the window's reports)
	 * @param settings the window's settings
	 */
	public DetectionLauncher(Application2 application, Attributes2 startup, String sourceName, Attributes2 settings) {
		this.application = application;
		this.startup = startup;
		this.sourceName = sourceName;
		this.settings = settings;
	}

	@Override
	public void run() {
		MainFrame4 frame = MainFrame4.getInstance();
		if (frame == null) {
			// the window's result tabs and exports read the rules (and their export columns) as it is built
			RowRules.loadFromConfig(settings);
			RowRules.updateColumns();
			frame = new MainFrame4(application, startup, sourceName, settings);
		}
		frame.showWindow(true);
	}
}
