package unnamed;

/**
 * The metre scale slider of a {@link ViewSettingsDialog}: the new scale goes to the image settings.
 */
public class HeightSliderListener extends DialogSliderListener {
	public HeightSliderListener(ViewSettingsDialog dialog) {
		super(dialog);
	}

	@Override
	protected void changed(int value) {
		dialog.pushChanges();
	}
}
