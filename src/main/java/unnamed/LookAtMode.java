package unnamed;

/**
 * What the viewer does when asked to look at a node: turn the camera towards it, or nothing.
 */
public enum LookAtMode {
    LOOKAT,
    NOP
}
