package unnamed;

/**
 * The second flag check box of a {@link ViewSettingsDialog}: the flags go to the image settings.
 */
public class SideCheckListener extends DialogSliderListener {
	public SideCheckListener(ViewSettingsDialog dialog) {
		super(dialog);
	}

	@Override
	protected void changed(int value) {
		dialog.pushChanges();
	}
}
