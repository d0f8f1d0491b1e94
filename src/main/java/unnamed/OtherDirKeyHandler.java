package unnamed;

/** Key handler of the other folder field of the settings dialog. */
public class OtherDirKeyHandler extends DirFieldKeyHandler {

	public OtherDirKeyHandler(final SettingsDialog dialog) {
		super(dialog);
	}
}
