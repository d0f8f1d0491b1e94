package unnamed;

/**
 * Where a change of a setting in the {@link ColorSettingsPanel} comes from: a slider or check box, the
 * settings object (loading), or a preset combo box. It decides which other controls are updated.
 */
public enum UpdateSource {
	SpinnerUpdate,
	GUIUpdate,
	ComboUpdate
}
