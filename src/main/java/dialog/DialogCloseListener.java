package dialog;

/**
 * How a solid or a filter target bounds what is kept: {@link #ISOLATE} keeps only what lies
 * inside it, {@link #EXCLUDE} keeps everything but what lies inside it.
 */
public enum DialogCloseListener {
	/** Keep only what lies inside. */
	ISOLATE,
	/** Keep everything but what lies inside. */
	EXCLUDE
}
