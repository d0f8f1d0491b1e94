package unnamed;

/**
 * Options of one build of the 3D scene, handed to every part that adds itself to the scene
 * ({@link TreeNode#addToScene}).
 */
public class RenderOptions {
}
