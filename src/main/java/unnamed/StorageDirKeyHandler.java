package unnamed;

/** Key handler of the storage folder field of the settings dialog. */
public class StorageDirKeyHandler extends DirFieldKeyHandler {

	public StorageDirKeyHandler(final SettingsDialog dialog) {
		super(dialog);
	}
}
