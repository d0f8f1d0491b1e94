package unnamed;

import java.io.File;
import java.nio.file.Path;
import java.util.Map;

/** The desktop application started on a project named on the command line: it opens that project directly. */
public class ProjectApplication extends Settings4 {

	private static volatile Path requestedProject;

	/**
	 * Whether the command line names a project to open: an existing project file ({@link AppInfo#FILE_NAME}) or a
	 * folder that holds one. The project found is the one this application opens.
	 */
	public static boolean accepts(final String[] args) {
		if (args == null) {
			return false;
		}
		for (final String arg : args) {
			if (arg == null || arg.startsWith("-")) {
				continue;
			}
			final File file = new File(arg);
			final File project = file.isDirectory() ? PathUtil.findProjectFile(file, false)
					: file.isFile() && AppInfo.FILE_NAME.equals(file.getName()) ? file : null;
			if (project != null) {
				requestedProject = project.toPath();
				return true;
			}
		}
		return false;
	}

	/** The project of the command line; the project dialog when none was named. */
	@Override
	public Book createBook(final Map<String, String> options, final AppConfig appConfig, final EntryRegistry registry) {
		final Path project = requestedProject;
		return project == null ? super.createBook(options, appConfig, registry) : new Book(project);
	}
}
