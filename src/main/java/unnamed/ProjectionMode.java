package unnamed;

/**
 * How a view projects the scene: perspective or orthographic camera, projection from the
 * eye position, or projection of the bounding box.
 */
public enum ProjectionMode {
    PERSPECTIVE,
    ORTHOGRAPHIC,
    EYE_BASED,
    PROJECT_BB_BERNARD
}
