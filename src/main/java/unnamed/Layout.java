package unnamed;

/**
 * How the levels of a hierarchy are laid out: height of a group's header, indent of its children and the
 * spacing between them. {@link #FLAT} lays everything out on one level, without headers.
 */
public class Layout {

	/** No header, no indent, no spacing: a flat list. */
	public static final Layout FLAT = new Layout(0, 0, 0);

	public final int headerHeight;
	public final int left;
	public final int spacing;

	public Layout(int headerHeight, int left, int spacing) {
		if (headerHeight < 0 || left < 0 || spacing < 0) {
			throw new IllegalArgumentException("negative layout size");
		}
		this.headerHeight = headerHeight;
		this.left = left;
		this.spacing = spacing;
	}

	public boolean isFlat() {
		return headerHeight == 0 && left == 0 && spacing == 0;
	}
}
