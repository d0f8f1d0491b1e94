package unnamed;

/**
 * The top slider of a {@link ViewSettingsDialog}: the overlay is shown again.
 */
public class TopSliderListener extends DialogSliderListener {
	public TopSliderListener(ViewSettingsDialog dialog) {
		super(dialog);
	}

	@Override
	protected void changed(int value) {
		dialog.refreshOverlay();
	}
}
