package unnamed;

/**
 * How images are shown: in grey levels or in colour.
 */
public enum ColorMode {
	GRAY,
	COLOR
}
