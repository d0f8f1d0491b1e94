package unnamed;

/**
 * The opacity slider of a {@link ViewSettingsDialog}: the overlay is shown again.
 */
public class OpacityListener extends DialogSliderListener {
	public OpacityListener(ViewSettingsDialog dialog) {
		super(dialog);
	}

	@Override
	protected void changed(int value) {
		dialog.refreshOverlay();
	}
}
