package unnamed;

/**
 * The offset slider of a {@link ViewSettingsDialog} (centimetres): the offset is shown and goes to the image settings.
 */
public class OffsetListener extends DialogSliderListener {
	public OffsetListener(ViewSettingsDialog dialog) {
		super(dialog);
	}

	@Override
	protected void changed(int value) {
		dialog.applyOffset(value * 0.01, true);
		dialog.pushChanges();
	}
}
