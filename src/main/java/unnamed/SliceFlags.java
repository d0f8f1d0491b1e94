package unnamed;

/**
 * How a found shape is added to a book: shown, oriented to its axis, locked against editing.
 */
public class SliceFlags {
	public final boolean show;
	public final boolean orient;
	public final boolean lock;

	public SliceFlags(boolean show, boolean orient, boolean lock) {
		this.show = show;
		this.orient = orient;
		this.lock = lock;
	}
}
