package unnamed;

/**
 * The spacing slider of a {@link ViewSettingsDialog}: the spacing goes to the image settings.
 */
public class WidthListener extends DialogSliderListener {
	public WidthListener(ViewSettingsDialog dialog) {
		super(dialog);
	}

	@Override
	protected void changed(int value) {
		dialog.pushChanges();
	}
}
