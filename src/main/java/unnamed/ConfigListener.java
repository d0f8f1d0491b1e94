package unnamed;

/** Is told when the application configuration changed (the opened project listens to it). */
public interface ConfigListener {

	/** {@code config} was changed and applied. */
	void configChanged(AppConfig config);
}
