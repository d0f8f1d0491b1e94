package unnamed;

import java.nio.file.Path;

/** Folders of the current project: exports go to {@value #EXPORT_FOLDER} under its storage folder. */
public final class ProjectPaths {

	/** name of the export folder */
	public static final String EXPORT_FOLDER = "export";

	private static final ProjectPaths INSTANCE = new ProjectPaths();

	private ProjectPaths() {
	}

	public static ProjectPaths getInstance() {
		return INSTANCE;
	}

	/** The export folder of the open project (of the user folder if none is open). */
	public String getExportDirectory() {
		Path storage = Application.getInstance().getStorage();
		return storage.resolve(EXPORT_FOLDER).toString();
	}
}
