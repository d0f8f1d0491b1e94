package unnamed;

/** Shows settings that can change while it is open: it is told of each change. */
public interface Refreshable {

	/** The settings changed as {@code event} tells. */
	void onSettingsChanged(Event event);
}
