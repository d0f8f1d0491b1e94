package unnamed;

/**
 * The first flag check box of a {@link ViewSettingsDialog}: the flags go to the image settings.
 */
public class FlagCheckListener extends DialogSliderListener {
	public FlagCheckListener(ViewSettingsDialog dialog) {
		super(dialog);
	}

	@Override
	protected void changed(int value) {
		dialog.pushChanges();
	}
}
