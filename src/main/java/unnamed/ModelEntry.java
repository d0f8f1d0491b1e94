package unnamed;

import java.util.Objects;

/**
 * A trained model of the model store: its folder (relative to the training folder) and its name (the
 * file of its preview image in that folder).
 */
public class ModelEntry {
	private final String directory;
	private final String name;

	public ModelEntry(String directory, String name) {
		this.directory = directory;
		this.name = name;
	}

	public String getDirectory() {
		return directory;
	}

	public String getName() {
		return name;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof ModelEntry && Objects.equals(directory, ((ModelEntry) o).directory)
				&& Objects.equals(name, ((ModelEntry) o).name);
	}

	@Override
	public int hashCode() {
		return Objects.hash(directory, name);
	}

	@Override
	public String toString() {
		return name;
	}
}
