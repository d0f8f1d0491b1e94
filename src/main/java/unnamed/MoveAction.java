package unnamed;

/**
 * The camera moves of the navigation tool bar, each a step of the view's zoom (horizontal, vertical):
 * forward and backward zoom both ways, the other moves shift one way.
 */
public enum MoveAction {
	MOVE_FORWARD(1, 1),
	MOVE_BACKWARD(-1, -1),
	MOVE_RIGHT(1, 0),
	MOVE_LEFT(-1, 0),
	MOVE_UP(0, 1),
	MOVE_DOWN(0, -1);

	private final int horizontal;
	private final int vertical;

	MoveAction(int horizontal, int vertical) {
		this.horizontal = horizontal;
		this.vertical = vertical;
	}

	/** Makes the move on the scene node's view. */
	public void apply(SceneNode sceneNode) {
		sceneNode.setZoom(horizontal, vertical);
	}
}
