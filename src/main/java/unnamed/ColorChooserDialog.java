/*
 * An undecorated, fixed-size utility dialog that shows one panel taken from a Swing JColorChooser,
 * surrounded by a three-pixel black border. The constructor lays the content out with MigLayout
 * constraints read from TEXTS, finds the chooser panel whose class name equals TEXTS[0] via
 * findChooserPanel, and adds it as the only child. main shows the dialog on the event thread, and
 * isPointerOver is a standalone hit test of the mouse against any component.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.MouseInfo;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.BorderFactory;
import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.colorchooser.AbstractColorChooserPanel;

import net.miginfocom.swing.MigLayout;

public class ColorChooserDialog extends JDialog {

	private static final long serialVersionUID = 1L;
	JPanel panel;
	private JFrame frame = null;
	/**
	 * Decoded UI strings, filled once by the static block and read by index in the constructor
	 * (layout constraints and the panel class name).
	 */
	private static final String[] TEXTS;

	// decodes the packed UI strings, two packed parts with their own keys
	static {
		final String[] decoded = new String[5];
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		int segmentLength = '2';
		int pos = -1;
		int key = 53;
		boolean secondPart = false;
		// Each pass decodes one segment: the first segment's length is preset, and each later
		// length is read from the char that follows the previous segment. When the first packed
		// part runs out, the loop restarts on the second part with its own length and key, then
		// stops.
		while (true) {
			pos++;
			final char[] chars = packed.substring(pos, pos + segmentLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
					case 0:
						mask = 101;
						break;
					case 1:
						mask = 23;
						break;
					case 2:
						mask = 38;
						break;
					case 3:
						mask = 34;
						break;
					case 4:
						mask = 4;
						break;
					case 5:
						mask = 126;
						break;
					default:
						mask = 89;
						break;
				}
				// Each char is XORed with key ^ mask, and the mask cycles with period 7 over the
				// position within the segment, so the same position in two segments uses the same
				// mask.
				chars[index] ^= (char) (key ^ mask);
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			pos += segmentLength;
			if (pos < packedLength) {
				segmentLength = packed.charAt(pos);
			} else if (!secondPart) {
				packed = "";
				packedLength = "".length();
				segmentLength = 5;
				pos = -1;
				key = 106;
				secondPart = true;
			} else {
				break;
			}
		}
		TEXTS = decoded;
	}

	/**
	 * Builds and shows the dialog on the Swing event thread; any exception during construction is
	 * logged rather than propagated.
	 */
	public static void main(final String[] args) {
		EventQueue.invokeLater(() ->
			{
				try {
					ColorChooserDialog frame = new ColorChooserDialog();
					frame.setVisible(true);
				} catch (Exception e) {
					AppLog.log.error(e);
				}
			});
	}

	/**
	 * Tests whether the mouse pointer currently lies inside the component's on-screen rectangle.
	 */
	public static boolean isPointerOver(Component c) {
		final Point p = MouseInfo.getPointerInfo().getLocation();
		final Rectangle r = c.getBounds();
		// getBounds is relative to the parent, so its origin is moved to screen coordinates to
		// match the pointer location; getLocationOnScreen requires the component to be showing.
		r.setLocation(c.getLocationOnScreen());
		return r.contains(p);
	}

	public ColorChooserDialog() {
		final String[] flags = Startup.flags();
		setUndecorated(true);
		setResizable(false);
		setType(Type.UTILITY);
		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

		setBounds(100, 100, 421, 120);
		panel = new JPanel();
		panel.addMouseListener(new PanelMouseListener(this));

		panel.setBorder(BorderFactory
			.createMatteBorder(3, 3, 3, 3, Color.black));

		setContentPane(panel);
		final String[] strings = TEXTS;
		panel.setLayout(new MigLayout(strings[3], strings[1], strings[4]));
		final JColorChooser colorChooser = new JColorChooser();
		// The array is sized to the chooser's panel count, but only slot 0 is ever filled.
		final AbstractColorChooserPanel[] panels =
				new AbstractColorChooserPanel[colorChooser
					.getChooserPanels().length];

		panels[0] =
				findChooserPanel(colorChooser,
					strings[0]);

		colorChooser.getSelectionModel().addChangeListener(
			(javax.swing.event.ChangeEvent arg0) ->
			{
			});
		panel.add(panels[0], strings[2]);
		if (Checks.isFlagged()) {
			Startup.setFlags(new String[2]);
		}
	}

	/**
	 * Compares each chooser panel's fully qualified class name for exact equality and returns the
	 * first match, or null when none matches.
	 */
	public static AbstractColorChooserPanel findChooserPanel(JColorChooser p,
			String name) {
		final String[] flags = Startup.flags();
		final AbstractColorChooserPanel[] panels = p.getChooserPanels();
		for (int i = 0; i < panels.length; i++) {
			if ((panels[i].getClass().getName()).equals(name))
				return panels[i];
		}
		return null;
	}

}
