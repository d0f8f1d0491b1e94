package unnamed;

/**
 * How the style rows of a property sheet are offered: transparency and propagation to the children.
 */
public class StyleModes {
	public final EditMode transparencyMode;
	public final EditMode propagateMode;

	public StyleModes(EditMode transparencyMode, EditMode propagateMode) {
		this.transparencyMode = transparencyMode;
		this.propagateMode = propagateMode;
	}
}
