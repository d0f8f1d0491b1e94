package unnamed;

/**
 * A panel that shows a 3D viewer (registered with {@link Application2#addViewerHost}).
 */
public interface ViewerHost {

	SceneViewer getViewer();
}
