package files;

/**
 * How a closed shape is filled when drawn: the standard (plain) fill of its style,
 * or a solid fill with the given fill colour.
 */
public enum FillStyle {
    STANDARD,
    FILLED
}
