package unnamed;

/**
 * Something registered with the application ({@link Application#addListener}) to follow its scene,
 * such as a canvas layer.
 */
public interface AppListener {
}
