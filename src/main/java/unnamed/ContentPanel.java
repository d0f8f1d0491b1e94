package unnamed;

import java.awt.Window;

import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

import net.miginfocom.swing.MigLayout;

/**
 * The content panel of a dialog: a {@link MigLayout} panel whose flags choose whether the cells
 * fill the width ({@link #FILL_X}), fill the height ({@link #FILL_Y}) and whether the panel
 * keeps a margin ({@link #MARGIN}). It takes the component orientation of its window.
 */
public class ContentPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	/** The cells fill the width of the panel. */
	public static final byte FILL_X = 1;
	/** The cells fill the height of the panel. */
	public static final byte FILL_Y = 1 << 1;
	/** The panel keeps a margin of five pixels. */
	public static final byte MARGIN = 1 << 2;

	/** A content panel that fills its window, with a margin. */
	public ContentPanel(final Window owner) {
		this(owner, (byte) (FILL_X | FILL_Y | MARGIN));
	}

	/**
	 * A content panel.
	 *
	 * @param owner the window that shows the panel
	 * @param flags {@link #FILL_X}, {@link #FILL_Y} and {@link #MARGIN}, combined
	 */
	public ContentPanel(final Window owner, final byte flags) {
		super(new MigLayout(layoutConstraints(flags)));
		if ((flags & MARGIN) != 0) {
			setBorder(new EmptyBorder(5, 5, 5, 5));
		}
		if (owner != null) {
			setComponentOrientation(owner.getComponentOrientation());
		}
	}

	/**
	 * The body of a camera path dialog: the options of the path ({@link CameraPathDialog#buildOptions}), its
	 * key frame table ({@link CameraPathDialog#buildTable}) and the row that edits and adds a key frame
	 * ({@link CameraPathDialog#buildKeyframeRow}).
	 */
	public ContentPanel(final CameraPathDialog dialog, final byte flags) {
		this((Window) dialog, flags);
		final JPanel options = new JPanel();
		add(options, "growx, wrap");
		dialog.buildOptions(options);
		final JPanel keyframes = new JPanel();
		dialog.buildTable(this, keyframes);
		dialog.buildKeyframeRow(this, keyframes);
	}

	/** The MigLayout layout constraints of the flags. */
	static String layoutConstraints(final byte flags) {
		final StringBuilder constraints = new StringBuilder("insets 0");
		if ((flags & FILL_X) != 0) {
			constraints.append(", fillx");
		}
		if ((flags & FILL_Y) != 0) {
			constraints.append(", filly");
		}
		return constraints.toString();
	}
}
