package unnamed;

/**
 * The session under way ({@link Session#getCurrent()}): its name and the project it works on.
 */
public class ExportSession {

	/** A project of a session. */
	public interface Project {
		String getName();

		/** @return whether the project has local areas around its sites */
		boolean supportsSiteAreas();
	}

	private final String name;
	private Project project;

	public ExportSession(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	/** @return the project, null if none is open */
	public Project getProject() {
		return project;
	}

	public void setProject(Project project) {
		this.project = project;
	}
}
