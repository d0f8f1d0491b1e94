package unnamed;

/**
 * A node that is a layer of the scene: localizing it shows the whole layer.
 */
public interface Layer2 extends Node2 {
}
