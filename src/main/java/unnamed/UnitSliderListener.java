package unnamed;

/**
 * The marker distance slider of a {@link ViewSettingsDialog}: the new distance goes to the image settings.
 */
public class UnitSliderListener extends DialogSliderListener {
	public UnitSliderListener(ViewSettingsDialog dialog) {
		super(dialog);
	}

	@Override
	protected void changed(int value) {
		dialog.pushChanges();
	}
}
