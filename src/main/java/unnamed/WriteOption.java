package unnamed;

import java.nio.file.OpenOption;
import java.nio.file.StandardOpenOption;

/** How an entry of a {@link ZipArchive} is written. */
public enum WriteOption {
	/** a new entry; fails when it exists */
	CREATE_NEW(false, StandardOpenOption.WRITE, StandardOpenOption.CREATE_NEW),
	/** the entry is created or its content replaced; its folders are created */
	REPLACE(true, StandardOpenOption.WRITE, StandardOpenOption.CREATE, StandardOpenOption.TRUNCATE_EXISTING),
	/** written at the end of the entry, which is created (with its folders) when missing */
	APPEND_OR_CREATE(true, StandardOpenOption.WRITE, StandardOpenOption.CREATE, StandardOpenOption.APPEND);

	private final boolean parents;
	private final OpenOption[] options;

	WriteOption(boolean parents, OpenOption... options) {
		this.parents = parents;
		this.options = options;
	}

	/** The options the entry is opened with. */
	public OpenOption[] toOpenOptions() {
		return options.clone();
	}

	/** Whether the folders of the entry are created. */
	public boolean createsParents() {
		return parents;
	}
}
