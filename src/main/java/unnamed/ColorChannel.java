package unnamed;

/**
 * A channel of an ARGB pixel value, see {@link ImageUtil#channel(int, ColorChannel)}.
 */
public enum ColorChannel {
	RED, GREEN, BLUE, ALPHA
}
