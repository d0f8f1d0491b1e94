package unnamed;

/**
 * The height slider of a {@link ViewSettingsDialog} (steps of 10 cm): the height is shown and goes to the image settings.
 */
public class SpacingListener extends DialogSliderListener {
	public SpacingListener(ViewSettingsDialog dialog) {
		super(dialog);
	}

	@Override
	protected void changed(int value) {
		dialog.applyHeight(value * 0.1, true);
		dialog.pushChanges();
	}
}
