package unnamed;

/**
 * How a canvas layer ({@link Layer}) follows the view: by itself, fixed to the scene, or fixed to the
 * screen.
 */
public enum LayerMode {
	AUTOMATIC,
	SCENE,
	SCREEN
}
