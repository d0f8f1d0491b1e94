package unnamed;

import java.util.UUID;

/** A registry of projects stored in a file of its own: hidden or shown, with an id and a file name per scope. */
public interface Catalog {

	boolean isHidden();

	void setHidden(boolean hidden);

	UUID getUuid();

	void setUuid(UUID uuid);

	/** The name of the registry file for the scope {@code scope} ({@code null}: no scope). */
	String toFileName(ImageListener scope);

	/** The entry of the project {@code project} in the workspace of {@code config}; created when missing. */
	ProjectInfo findOrCreateEntry(AppConfig config, AppInfo project);
}
