package unnamed;

/**
 * The decimetre scale slider of a {@link ViewSettingsDialog}: the new scale goes to the image settings.
 */
public class ScaleSliderListener extends DialogSliderListener {
	public ScaleSliderListener(ViewSettingsDialog dialog) {
		super(dialog);
	}

	@Override
	protected void changed(int value) {
		dialog.pushChanges();
	}
}
