package unnamed;

/**
 * The minimum distance slider of a {@link ViewSettingsDialog}: the maximum is kept at least as large.
 */
public class MinSliderListener extends DialogSliderListener {
	public MinSliderListener(ViewSettingsDialog dialog) {
		super(dialog);
	}

	@Override
	protected void changed(int value) {
		if (dialog.maximumSlider != null && dialog.maximumSlider.getValue() < value) {
			dialog.maximumSlider.setValue(value);
		}
		dialog.refreshOverlay();
	}
}
