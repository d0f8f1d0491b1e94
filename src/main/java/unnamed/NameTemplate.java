package unnamed;

/**
 * Makes the file name of an exported document from a base name: the base name with the template's
 * extension.
 */
public class NameTemplate {
	private final ExtensionFilter extension;

	public NameTemplate(ExtensionFilter extension) {
		this.extension = extension;
	}

	/**
	 * @param baseName the base name (usually the source file name without extension)
	 * @param replace  whether an extension the base name already has is replaced
	 * @return the file name
	 */
	public String resolve(String baseName, boolean replace) {
		return extension.filename(baseName, replace);
	}

	/** @return the extension of the names */
	public ExtensionFilter getExtension() {
		return extension;
	}
}
