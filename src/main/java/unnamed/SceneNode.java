package unnamed;

import java.awt.Cursor;

/**
 * A 3D/site view node of the application (one per open view): its identity, the station shown, its camera
 * and projection, its canvas and view component, and the dispatcher of the actions it handles.
 */
public interface SceneNode {

	/** Dispatcher of the actions of a view. */
	interface Dispatcher {
		/** Runs the action and returns its result. */
		Object query(ActionType type, Object argument);

		/** Runs the action without waiting for a result. */
		void send(ActionType type, Object argument);
	}

	/** The component drawing the view. */
	interface View {
		void setCursor(Cursor cursor);

		SelectedEntry getSelectedEntry();
	}

	/** The display mode named by the text, {@link DisplayMode#DEFAULT} if none is. */
	static DisplayMode parseDisplayMode(String text) {
		if (text != null) {
			for (DisplayMode mode : DisplayMode.values()) {
				if (mode.name().equalsIgnoreCase(text.trim())) return mode;
			}
		}
		return DisplayMode.DEFAULT;
	}

	/** Key of the view, unique in the application. */
	String getKey();

	String getCategoryId();

	String getPolygonId();

	/** The archive (station file) shown, or null. */
	ArchiveFile getArchiveFile();

	void switchToNextStation();

	void switchToPreviousStation();

	SiteCanvasPanel getCanvas();

	View getView();

	Dispatcher getDispatcher();

	ProjectionMode getProjectionMode();

	void setProjectionMode(ProjectionMode mode);

	void setViewDirection(ViewDirection direction);

	boolean isCameraLocked();

	void setCameraLocked(boolean locked, boolean notify);

	void setToolAction(ToolAction action);

	void setZoom(int horizontal, int vertical);

	/** Marks the view content valid or outdated. */
	void setValid(boolean valid);

	/** Redraws the view, reloading its content if asked. */
	void refresh(boolean reload);

	/** Whether the 3D views (with the point cloud) are shown by the application. */
	default boolean isPointCloudVisible() {
		final Application2 app = Application2.get();
		return app == null || app.isDisplayed(ViewType.VIEW3D);
	}

	/** Back to the start view: seen from the front, not zoomed, in perspective. */
	default void resetView() {
		setViewDirection(ViewDirection.FRONT);
		setZoom(0, 0);
		setProjectionMode(ProjectionMode.PERSPECTIVE);
		refresh(false);
	}
}
