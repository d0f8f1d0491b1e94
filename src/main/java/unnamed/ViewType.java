package unnamed;

/**
 * Kinds of views of the application that can be shown or hidden together.
 */
public enum ViewType {
	/** the 3D views */
	VIEW3D
}
