package unnamed;

/** Key handler of the cache folder field of the settings dialog. */
public class CacheDirKeyHandler extends DirFieldKeyHandler {

	public CacheDirKeyHandler(final SettingsDialog dialog) {
		super(dialog);
	}
}
