package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.Font;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.nio.file.Path;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

/**
 * Small helpers for Swing components: enabling whole panels, change listeners on text fields,
 * coloured texts and borders, icon buttons, path labels and the layouts of the form sections.
 * <p>
 * The callers name the enabling of a component with everything in it in several ways
 * ({@code setEnabled}, {@code setAllEnabled}, {@code setEnabledAll}, {@code setEnabledTree},
 * {@code setEnabledRecursive}, {@code setEnabledRecursively}), and that of the components in a
 * container in two ({@code setEnabledChildren}, {@code setChildrenEnabled}).
 */
public final class ComponentUtil {

	private ComponentUtil() {
	}

	// ------------------------------------------------------------------ enabling

	/**
	 * Enables or disables a component and everything in it.
	 *
	 * @param component the component
	 * @param enabled whether to enable
	 */
	public static void setEnabled(final Component component, final boolean enabled) {
		setEnabled(component, enabled, null);
	}

	/**
	 * Enables or disables the components of a kind in a component (the component itself
	 * included).
	 *
	 * @param component the component
	 * @param enabled whether to enable
	 * @param type the kind of components to change ({@code null}: all)
	 */
	public static void setEnabled(final Component component, final boolean enabled, final Class<?> type) {
		if (component == null) {
			return;
		}
		if (type == null || type.isInstance(component)) {
			component.setEnabled(enabled);
		}
		setEnabledChildren(component, enabled, type);
	}

	/**
	 * Enables or disables everything in a container, not the container itself.
	 *
	 * @param component the container
	 * @param enabled whether to enable
	 */
	public static void setEnabledChildren(final Component component, final boolean enabled) {
		setEnabledChildren(component, enabled, null);
	}

	private static void setEnabledChildren(final Component component, final boolean enabled, final Class<?> type) {
		if (component instanceof Container) {
			for (final Component child : ((Container) component).getComponents()) {
				setEnabled(child, enabled, type);
			}
		}
	}

	/** Same as {@link #setEnabledChildren(Component, boolean)}. */
	public static void setChildrenEnabled(final Component component, final boolean enabled) {
		setEnabledChildren(component, enabled);
	}

	/** Same as {@link #setEnabled(Component, boolean)}. */
	public static void setAllEnabled(final Component component, final boolean enabled) {
		setEnabled(component, enabled);
	}

	/** Same as {@link #setEnabled(Component, boolean)}. */
	public static void setEnabledAll(final Component component, final boolean enabled) {
		setEnabled(component, enabled);
	}

	/** Same as {@link #setEnabled(Component, boolean)}. */
	public static void setEnabledTree(final Component component, final boolean enabled) {
		setEnabled(component, enabled);
	}

	/** Same as {@link #setEnabled(Component, boolean)}. */
	public static void setEnabledRecursive(final Component component, final boolean enabled) {
		setEnabled(component, enabled);
	}

	/** Same as {@link #setEnabled(Component, boolean)}. */
	public static void setEnabledRecursively(final Component component, final boolean enabled) {
		setEnabled(component, enabled);
	}

	// ------------------------------------------------------------------ text changes

	/**
	 * Tells a listener about every change of the text of a text component; the source of the
	 * change event is the text component. The listener is told once the change is complete (later on
	 * the event thread, once for the removal and insertion of one {@code setText}), so it may set the text.
	 *
	 * @param field the text component
	 * @param listener the listener
	 */
	public static void addChangeListener(final JTextComponent field, final ChangeListener listener) {
		field.getDocument().addDocumentListener(new DocumentListener() {
			private boolean pending;

			private void changed() {
				if (!pending) {
					pending = true;
					SwingUtilities.invokeLater(() -> {
						pending = false;
						listener.stateChanged(new ChangeEvent(field));
					});
				}
			}

			@Override
			public void insertUpdate(final DocumentEvent e) {
				changed();
			}

			@Override
			public void removeUpdate(final DocumentEvent e) {
				changed();
			}

			@Override
			public void changedUpdate(final DocumentEvent e) {
				changed();
			}
		});
	}

	/** Same as {@link #addChangeListener(JTextComponent, ChangeListener)}. */
	public static void onChange(final JTextComponent field, final ChangeListener listener) {
		addChangeListener(field, listener);
	}

	// ------------------------------------------------------------------ coloured texts and borders

	/**
	 * A text shown in a colour (HTML, for labels, titles and tool tips).
	 *
	 * @param color the colour
	 * @param text the text
	 * @return the HTML text
	 */
	public static String styled(final Color color, final String text) {
		return "<html><font color=\"" + toHex(color) + "\">" + escape(text) + "</font></html>";
	}

	/** Same as {@link #styled(Color, String)}. */
	public static String colorize(final Color color, final String text) {
		return styled(color, text);
	}

	/** The hint shown on a component while files are dragged over it: the text in the colour. */
	public static String createDropHint(final Color color, final String text) {
		return styled(color, text);
	}

	/**
	 * A border of the given colour with the text as its title, in the same colour.
	 *
	 * @param color the colour
	 * @param text the title
	 * @return the border
	 */
	public static Border createBorder(final Color color, final String text) {
		return BorderFactory.createTitledBorder(BorderFactory.createLineBorder(color), text, TitledBorder.LEADING,
				TitledBorder.TOP, null, color);
	}

	/**
	 * A titled border drawn as a line.
	 *
	 * @param title the title
	 * @param color colour of the line
	 * @param thickness thickness of the line in pixels
	 * @param font font of the title
	 * @return the border
	 */
	public static TitledBorder createTitledBorder(final String title, final Color color, final int thickness,
			final Font font) {
		return BorderFactory.createTitledBorder(BorderFactory.createLineBorder(color, thickness), title,
				TitledBorder.LEADING, TitledBorder.TOP, font);
	}

	// ------------------------------------------------------------------ buttons and labels

	/**
	 * Sets the text, the icons (the rollover icon a little larger) and the tool tip of a button.
	 *
	 * @param text the text
	 * @param icon the icon name (see {@link IconLoader#loadIcon(String, int)})
	 * @param size the icon size
	 * @param tooltip the tool tip
	 * @param button the button
	 */
	public static void configure(final String text, final String icon, final int size, final String tooltip,
			final AbstractButton button) {
		button.setText(text);
		if (icon != null && !icon.isEmpty()) {
			button.setIcon(IconLoader.loadIcon(icon, size));
			button.setRolloverIcon(IconLoader.loadIcon(icon, size + 6));
		}
		button.setToolTipText(tooltip);
	}

	/**
	 * Shows a path in a label: the label shows the path, its tool tip too, and a click on it
	 * opens the folder in the file browser of the system.
	 *
	 * @param owner the window in which errors are shown
	 * @param label the label
	 * @param path the path
	 */
	public static void bindPath(final Component owner, final JLabel label, final Path path) {
		if (path == null) {
			return;
		}
		label.setText(path.toString());
		label.setToolTipText(path.toString());
		label.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		label.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(final MouseEvent e) {
				if (!Desktop.isDesktopSupported() || !Desktop.getDesktop().isSupported(Desktop.Action.OPEN)) {
					return;
				}
				try {
					Desktop.getDesktop().open(path.toFile());
				} catch (IOException | IllegalArgumentException ex) {
					JOptionPane.showMessageDialog(owner, ex.getLocalizedMessage(), path.toString(),
							JOptionPane.WARNING_MESSAGE);
				}
			}
		});
	}

	// ------------------------------------------------------------------ form sections

	/** Layout of a field row of a form: a label column and a growing field column. */
	public static MigLayoutFactory fieldLayout() {
		return new MigLayoutFactory("insets 0", "[][grow,fill]", "[]");
	}

	/** Layout of the display section of a form: one growing column, entries one below another. */
	public static MigLayoutFactory displaySectionLayout() {
		return new MigLayoutFactory("insets 0, wrap 1", "[grow,fill]", "");
	}

	/** Layout of the style section of a form: one growing column, entries one below another. */
	public static MigLayoutFactory styleSectionLayout() {
		return new MigLayoutFactory("insets 0, wrap 1", "[grow,fill]", "");
	}

	// ------------------------------------------------------------------ helpers

	static String toHex(final Color color) {
		return CollectionUtils.toColorString(color);
	}

	static String escape(final String text) {
		if (text == null) {
			return "";
		}
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	/**
	 * A measured value (a length or an angle) edited in a spinner.
	 *
	 * @param type the kind of value
	 * @param unit the unit the value is given and shown in
	 * @param value the start value
	 * @param name the name of the spinner
	 * @param listener told of each change ({@code null}: none)
	 */
	public static Measurement createMeasurement(final CoordinateType type, final MeasureUnit unit, final float value,
			final String name, final ChangeListener listener) {
		return new Measurement(type, unit, value, name, listener);
	}
}
