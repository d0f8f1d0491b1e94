package unnamed;

/**
 * How the display rows of a property sheet are offered: colour, drawn, drawn in the map, drawn in 3D,
 * the localize button and the options.
 */
public class DisplayModes {
	public final EditMode colorMode;
	public final EditMode drawnMode;
	public final EditMode drawnInMapMode;
	public final EditMode drawnIn3dMode;
	public final EditMode localizeMode;
	public final EditMode optionsMode;

	public DisplayModes(EditMode colorMode, EditMode drawnMode, EditMode drawnInMapMode, EditMode drawnIn3dMode,
			EditMode localizeMode, EditMode optionsMode) {
		this.colorMode = colorMode;
		this.drawnMode = drawnMode;
		this.drawnInMapMode = drawnInMapMode;
		this.drawnIn3dMode = drawnIn3dMode;
		this.localizeMode = localizeMode;
		this.optionsMode = optionsMode;
	}
}
