package unnamed;

/**
 * What a newsletter item announces.
 */
public enum ItemKind {
	NONE,
	INFO,
	FEATURE,
	FIX,
	WARNING
}
