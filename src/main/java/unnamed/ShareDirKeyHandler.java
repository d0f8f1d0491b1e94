package unnamed;

/** Key handler of the share folder field of the settings dialog. */
public class ShareDirKeyHandler extends DirFieldKeyHandler {

	public ShareDirKeyHandler(final SettingsDialog dialog) {
		super(dialog);
	}
}
