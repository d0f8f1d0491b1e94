package unnamed;

/**
 * What the overlay tab of a {@link ViewSettingsDialog} remembers while hidden: the colour mode chosen
 * there (null: follow the session's colour settings).
 */
public class OverlayState {
	private final ViewSettingsDialog dialog;
	/** Whether colour (true) or grey (false) was chosen; null if not chosen. */
	public Boolean colorOverride;

	public OverlayState(ViewSettingsDialog dialog) {
		this.dialog = dialog;
	}

	public ViewSettingsDialog getDialog() {
		return dialog;
	}
}
