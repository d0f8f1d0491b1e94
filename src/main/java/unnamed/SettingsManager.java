package unnamed;

/** Holds the settings context of the open project, which is told of licence changes. */
public final class SettingsManager {
	private static final SettingsManager INSTANCE = new SettingsManager();

	private volatile SettingsContext context;

	private SettingsManager() {
	}

	public static SettingsManager getInstance() {
		return INSTANCE;
	}

	/** The context of the open project, {@code null} while none is open. */
	public SettingsContext getContext() {
		return this.context;
	}

	public void setContext(final SettingsContext context) {
		this.context = context;
	}
}
