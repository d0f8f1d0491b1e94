package unnamed;

/**
 * A condition a fitted shape must keep (see {@link Editor#getTarget} and ShapeSlicer).
 */
public interface Constraint {
}
