package unnamed;

/**
 * The tool of a tool mode other than the default one, made active in the session when the mode is activated
 * through {@link ToolController#activateMode(int, String)}: its mode code and secondary value.
 */
public final class ModeTool implements Tool {

	/** The mode code. */
	public final int tag;
	/** The secondary value of the mode, never null. */
	public final String value;

	public ModeTool(int tag, String value) {
		this.tag = tag;
		this.value = value == null ? "" : value;
	}
}
