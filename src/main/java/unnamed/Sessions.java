package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The sessions (projects) opened last, the one used last at the end: {@code get().remove(key());
 * get().add(key())} moves the current session to the end.
 */
public final class Sessions {

	private static final List<String> RECENT = Collections.synchronizedList(new ArrayList<>());

	private Sessions() {
	}

	/** The list of the sessions opened last. */
	public static List<String> get() {
		return RECENT;
	}

	/** The key of the current session: the root folder of the project of the application, else "". */
	public static String key() {
		final Application2 app = Application2.current();
		final Project project = app == null ? null : app.getProject();
		return project == null ? "" : project.getRootPath().toString();
	}
}
