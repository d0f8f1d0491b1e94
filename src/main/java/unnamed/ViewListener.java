package unnamed;

/**
 * Receives the change of the active view of the application.
 */
public interface ViewListener {

	/**
	 * @param view the view that became active, null when none is
	 */
	void onViewChanged(ImageListener view);
}
