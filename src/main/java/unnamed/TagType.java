package unnamed;

/**
 * Tags of the special branches (clip sources) of a document: the imported files, the files loaded
 * automatically, the DAC elements and the tag elements. Each has the name of its branch and a type code.
 */
public enum TagType {
	ImportedFiles("Imported files", 1),
	AutoloadFiles("Autoload files", 2),
	DacElements("DAC elements", 3),
	TagElements("Tag elements", 4);

	private final String name;
	private final int type;

	TagType(String name, int type) {
		this.name = name;
		this.type = type;
	}

	/** Name of the branch holding the tagged items. */
	public String getName() {
		return name;
	}

	/** Type code of the branch. */
	public int getType() {
		return type;
	}
}
