package unnamed;

/**
 * The maximum distance slider of a {@link ViewSettingsDialog}: the minimum is kept at most as large.
 */
public class MaxSliderListener extends DialogSliderListener {
	public MaxSliderListener(ViewSettingsDialog dialog) {
		super(dialog);
	}

	@Override
	protected void changed(int value) {
		if (dialog.minimumSlider != null && dialog.minimumSlider.getValue() > value) {
			dialog.minimumSlider.setValue(value);
		}
		dialog.refreshOverlay();
	}
}
