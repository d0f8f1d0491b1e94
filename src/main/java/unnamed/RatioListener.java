package unnamed;

/**
 * The ratio slider of a {@link ViewSettingsDialog}: the ratio goes to the image settings.
 */
public class RatioListener extends DialogSliderListener {
	public RatioListener(ViewSettingsDialog dialog) {
		super(dialog);
	}

	@Override
	protected void changed(int value) {
		dialog.pushChanges();
	}
}
