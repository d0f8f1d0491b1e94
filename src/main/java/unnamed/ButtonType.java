package unnamed;

/**
 * The buttons (or groups of buttons) a navigation tool bar can offer.
 */
public enum ButtonType {
	ZOOM,
	MOVE_LEGACY,
	MOVE_AROUND,
	RESET_VIEW,
	FLY_WALK,
	PROJECTION_CAMERA,
	DISPLAY_AUTOLOAD,
	DISPLAY_STATIONS,
	SCREENSHOT,
	HUMAN_HEIGHT,
	DISPLAY_POINT_CLOUD,
	LOCALIZE_ON_2D,
	SEPARATOR,
	SWITCH_STATIONS,
	FOREIGN_STATIONS
}
