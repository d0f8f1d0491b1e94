package unnamed;

/** Key handler of the export folder field of the settings dialog. */
public class ExportDirKeyHandler extends DirFieldKeyHandler {

	public ExportDirKeyHandler(final SettingsDialog dialog) {
		super(dialog);
	}
}
