package patch;

/** How a patch is built: not at all, as a demonstration patch, flattened in high quality, or virtual. */
public enum PatchType {
	DISABLED, DEMO_PATCH, DEMO_HQ_FLATTEN, VIRTUAL
}
