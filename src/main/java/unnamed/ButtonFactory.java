package unnamed;

import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JRadioButton;
import javax.swing.JToggleButton;

import bibliothek.gui.dock.action.DefaultDockActionSource;
import bibliothek.gui.dock.action.actions.SimpleButtonAction;

/**
 * Makes the icon buttons of the tool bars and forms.
 * <p>
 * Used statically, it makes one button: a text ({@link Messages}, empty for none), the icons of
 * its states (normal, rollover, pressed or selected, selected) read by {@link IconLoader} from an
 * icon set (folder) at the given size, an action command, a listener and a tool tip.
 * <p>
 * As an object, it describes the buttons of a form entry: a text and a tool tip, the icons (one
 * button per icon), their size, the {@link EditMode} of the entry, whether the text is shown, the
 * button class, an action command, an icon for the disabled state and the action;
 * {@link #createButtons()} makes the buttons.
 */
public class ButtonFactory {

	/** Icon size of buttons for which the caller gives none. */
	public static final int DEFAULT_SIZE = 32;

	private final Messages text;
	private final Messages tooltip;
	private final String iconSet;
	private final List<String> icons;
	private final int size;
	private final EditMode mode;
	private final boolean textShown;
	private final Class<? extends AbstractButton> type;
	private final String actionCommand;
	private final String disabledIcon;
	private final ActionListener action;

	/**
	 * The buttons of a form entry, one per icon.
	 *
	 * @param text text of the buttons
	 * @param tooltip tool tip of the buttons
	 * @param iconSet folder of the icons ({@code null} or empty: the icons are paths)
	 * @param icons icon names or image paths, one per button
	 * @param size icon size in pixels
	 * @param mode how the buttons are offered
	 * @param textShown whether the buttons show the text next to the icon
	 * @param type class of the buttons
	 * @param actionCommand action command of the buttons ({@code null}: the icon name)
	 * @param disabledIcon icon of the disabled state ({@code null}: the look and feel's)
	 * @param action action run when a button is pressed
	 */
	public ButtonFactory(final Messages text, final Messages tooltip, final String iconSet, final List<String> icons,
			final int size, final EditMode mode, final boolean textShown, final Class<? extends AbstractButton> type,
			final String actionCommand, final String disabledIcon, final ActionListener action) {
		this.text = text;
		this.tooltip = tooltip;
		this.iconSet = iconSet;
		this.icons = icons == null ? Collections.emptyList() : new ArrayList<>(icons);
		this.size = size;
		this.mode = mode == null ? EditMode.ENABLED : mode;
		this.textShown = textShown;
		this.type = type == null ? JButton.class : type;
		this.actionCommand = actionCommand;
		this.disabledIcon = disabledIcon;
		this.action = action;
	}

	/** The button of a form entry with one icon (or none, for {@code null}). */
	public ButtonFactory(final Messages text, final Messages tooltip, final String iconSet, final String icon,
			final int size, final EditMode mode, final boolean textShown, final Class<? extends AbstractButton> type,
			final String actionCommand, final String disabledIcon, final ActionListener action) {
		this(text, tooltip, iconSet, Collections.singletonList(icon), size, mode, textShown, type, actionCommand,
				disabledIcon, action);
	}

	/** The buttons of a form entry, one per icon path, without action. */
	public ButtonFactory(final Messages text, final Messages tooltip, final List<String> icons, final int size,
			final EditMode mode, final boolean textShown, final Class<? extends AbstractButton> type) {
		this(text, tooltip, null, icons, size, mode, textShown, type, null, null, null);
	}

	/** The button of a form entry with one icon path (or none, for {@code null}), without action. */
	public ButtonFactory(final Messages text, final Messages tooltip, final String icon, final int size,
			final EditMode mode, final boolean textShown, final Class<? extends AbstractButton> type) {
		this(text, tooltip, null, Collections.singletonList(icon), size, mode, textShown, type, null, null, null);
	}

	/** @return the edit mode of the buttons */
	public EditMode getMode() {
		return mode;
	}

	/**
	 * Makes the buttons: one per icon, of the button class, with the text (when shown), the tool
	 * tip, the action and the edit mode; several toggle buttons form one group (one selected at a
	 * time).
	 *
	 * @return the buttons
	 */
	public List<AbstractButton> createButtons() {
		final List<AbstractButton> buttons = new ArrayList<>();
		final ButtonGroup group = icons.size() > 1 && JToggleButton.class.isAssignableFrom(type)
				? new ButtonGroup() : null;
		final String label = textOf(text);
		for (final String icon : icons) {
			final AbstractButton button = newButton(type);
			if (textShown || icon == null) {
				button.setText(label);
			}
			if (icon != null && !icon.isEmpty()) {
				button.setIcon(IconLoader.load(iconSet, icon, size));
			}
			if (disabledIcon != null) {
				button.setDisabledIcon(IconLoader.load(iconSet, disabledIcon, size));
			}
			setTooltip(button, tooltip);
			button.setActionCommand(actionCommand != null ? actionCommand : icon);
			addListener(button, action);
			button.setEnabled(mode == EditMode.ENABLED);
			button.setVisible(mode != EditMode.HIDDEN);
			if (group != null) {
				group.add(button);
			}
			buttons.add(button);
		}
		return buttons;
	}

	// ------------------------------------------------------------------ lists of names

	/** A list of the given items. */
	@SafeVarargs
	public static <T> List<T> listOf(final T... items) {
		return CollectionUtils.asList(items);
	}

	/** The icon names of the states of a button (normal, rollover, pressed or selected, selected). */
	public static List<String> icons(final String... names) {
		return listOf(names);
	}

	/** Same as {@link #icons(String...)}. */
	public static List<String> iconName(final String... names) {
		return listOf(names);
	}

	/** Same as {@link #icons(String...)}. */
	public static List<String> loadIcons(final String... names) {
		return listOf(names);
	}

	/** The icon names of the buttons of a form entry, one per button. */
	public static List<String> labels(final String... names) {
		return listOf(names);
	}

	/** An action listener that runs the given code. */
	public static ActionListener action(final Runnable code) {
		return event -> code.run();
	}

	// ------------------------------------------------------------------ one button

	/**
	 * A button with the icons of its four states.
	 *
	 * @param text text of the button ({@code null} or empty: icon only)
	 * @param icon normal icon
	 * @param rolloverIcon icon under the mouse
	 * @param pressedIcon icon while pressed
	 * @param selectedIcon icon when selected
	 * @param iconSet folder of the icons
	 * @param actionCommand action command
	 * @param listener listener of the button ({@code null}: none)
	 * @param tooltip tool tip
	 * @param size icon size in pixels
	 */
	public static JButton createButton(final Messages text, final String icon, final String rolloverIcon,
			final String pressedIcon, final String selectedIcon, final String iconSet, final String actionCommand,
			final ActionListener listener, final Messages tooltip, final int size) {
		return setUp(new JButton(), text, Arrays.asList(icon, rolloverIcon, pressedIcon, selectedIcon), iconSet,
				actionCommand, listener, tooltip, size);
	}

	/** Same as {@link #createButton(Messages, String, String, String, String, String, String, ActionListener, Messages, int)}. */
	public static JButton create(final Messages text, final String icon, final String rolloverIcon,
			final String pressedIcon, final String selectedIcon, final String iconSet, final String actionCommand,
			final ActionListener listener, final Messages tooltip, final int size) {
		return createButton(text, icon, rolloverIcon, pressedIcon, selectedIcon, iconSet, actionCommand, listener,
				tooltip, size);
	}

	/**
	 * A button with the icons of its states (normal, rollover, pressed, selected).
	 *
	 * @param text text of the button ({@code null} or empty: icon only)
	 * @param icons icon names of the states, the first ones given
	 * @param iconSet folder of the icons
	 * @param actionCommand action command
	 * @param listener listener of the button ({@code null}: none)
	 * @param tooltip tool tip
	 * @param size icon size in pixels
	 */
	public static JButton createButton(final Messages text, final List<String> icons, final String iconSet,
			final String actionCommand, final ActionListener listener, final Messages tooltip, final int size) {
		return setUp(new JButton(), text, icons, iconSet, actionCommand, listener, tooltip, size);
	}

	/** A button of the default size whose actions go to the given handler (and listener). */
	public static JButton createButton(final Messages text, final List<String> icons, final String iconSet,
			final String actionCommand, final ActionListener listener, final Messages tooltip,
			final ActionListener handler) {
		final JButton button = createButton(text, icons, iconSet, actionCommand, listener, tooltip, DEFAULT_SIZE);
		addListener(button, handler);
		return button;
	}

	/** A toggle button with the icons of its four states (see {@link #createRadioButton(Messages, String, String, String, String, String, String, ActionListener, Messages, int)}). */
	public static JRadioButton createToggleButton(final Messages text, final String icon, final String rolloverIcon,
			final String pressedIcon, final String selectedIcon, final String iconSet, final String actionCommand,
			final ActionListener listener, final Messages tooltip, final int size) {
		return createRadioButton(text, icon, rolloverIcon, pressedIcon, selectedIcon, iconSet, actionCommand,
				listener, tooltip, size);
	}

	/** A toggle button drawn with the icons of its states (normal, rollover, selected). */
	public static JRadioButton createToggleButton(final Messages text, final List<String> icons,
			final String iconSet, final String actionCommand, final ActionListener listener, final Messages tooltip,
			final int size) {
		return createRadioButton(text, icons, iconSet, actionCommand, listener, tooltip, size);
	}

	/** A toggle button of the default size (icons: normal, rollover, selected) whose actions go to the handler. */
	public static JRadioButton createToggleButton(final Messages text, final List<String> icons,
			final String iconSet, final String actionCommand, final ActionListener listener, final Messages tooltip,
			final ActionListener handler) {
		final JRadioButton button = createRadioButton(text, icons, iconSet, actionCommand, listener, tooltip,
				DEFAULT_SIZE);
		addListener(button, handler);
		return button;
	}

	/**
	 * A radio button drawn with the icons of its four states (normal, rollover, pressed,
	 * selected).
	 */
	public static JRadioButton createRadioButton(final Messages text, final String icon, final String rolloverIcon,
			final String pressedIcon, final String selectedIcon, final String iconSet, final String actionCommand,
			final ActionListener listener, final Messages tooltip, final int size) {
		return setUp(new JRadioButton(), text, Arrays.asList(icon, rolloverIcon, pressedIcon, selectedIcon), iconSet,
				actionCommand, listener, tooltip, size);
	}

	/** A radio button drawn with the icons of its states (normal, rollover, selected). */
	public static JRadioButton createRadioButton(final Messages text, final List<String> icons, final String iconSet,
			final String actionCommand, final ActionListener listener, final Messages tooltip, final int size) {
		return setUp(new JRadioButton(), text, icons, iconSet, actionCommand, listener, tooltip, size);
	}

	/** A radio button that shows its icons only (normal, rollover, selected); its text is its tool tip. */
	public static JRadioButton createIconRadioButton(final Messages text, final List<String> icons,
			final String iconSet, final String actionCommand, final ActionListener listener, final Messages tooltip,
			final int size) {
		final JRadioButton button = createRadioButton(null, icons, iconSet, actionCommand, listener, tooltip, size);
		if (button.getToolTipText() == null && !textOf(text).isEmpty()) {
			button.setToolTipText(textOf(text));
		}
		button.setBorderPainted(false);
		button.setContentAreaFilled(false);
		return button;
	}

	/**
	 * A button action added to a dockable's action source.
	 *
	 * @param source the action source of the dockable
	 * @param text text of the action
	 * @param icon icon name
	 * @param size icon size in pixels
	 * @param listener listener of the action
	 * @return the action
	 */
	public static SimpleButtonAction create(final DefaultDockActionSource source, final String text,
			final String icon, final int size, final ActionListener listener) {
		final SimpleButtonAction action = new SimpleButtonAction();
		action.setText(text);
		action.setTooltip(text);
		if (icon != null && !icon.isEmpty()) {
			action.setIcon(IconLoader.load(null, icon, size));
		}
		if (listener != null) {
			action.addActionListener(listener);
		}
		source.add(action);
		return action;
	}

	// ------------------------------------------------------------------ helpers

	/**
	 * Sets up a button: text, the icons of its states (normal, rollover, then pressed for a
	 * button or selected for a toggle button, then selected), action command, listener, tool tip.
	 */
	private static <B extends AbstractButton> B setUp(final B button, final Messages text, final List<String> icons,
			final String iconSet, final String actionCommand, final ActionListener listener, final Messages tooltip,
			final int size) {
		final String label = textOf(text);
		if (!label.isEmpty()) {
			button.setText(label);
		}
		final int count = icons == null ? 0 : icons.size();
		final Icon[] states = new Icon[count];
		for (int i = 0; i < count; i++) {
			final String name = icons.get(i);
			states[i] = name == null || name.isEmpty() ? null : IconLoader.load(iconSet, name, size);
		}
		if (count > 0 && states[0] != null) {
			button.setIcon(states[0]);
		}
		if (count > 1 && states[1] != null) {
			button.setRolloverEnabled(true);
			button.setRolloverIcon(states[1]);
		}
		if (count > 2 && states[2] != null) {
			if (button instanceof JToggleButton && count == 3) {
				button.setSelectedIcon(states[2]);
			} else {
				button.setPressedIcon(states[2]);
			}
		}
		if (count > 3 && states[3] != null) {
			button.setSelectedIcon(states[3]);
		}
		if (actionCommand != null) {
			button.setActionCommand(actionCommand);
		}
		addListener(button, listener);
		setTooltip(button, tooltip);
		return button;
	}

	private static void addListener(final AbstractButton button, final ActionListener listener) {
		if (listener != null) {
			button.addActionListener(listener);
		}
	}

	private static void setTooltip(final AbstractButton button, final Messages tooltip) {
		final String tip = textOf(tooltip);
		if (!tip.isEmpty()) {
			button.setToolTipText(tip);
		}
	}

	private static String textOf(final Messages message) {
		if (message == null) {
			return "";
		}
		final String value = message.toString();
		return value == null ? "" : value;
	}

	private static AbstractButton newButton(final Class<? extends AbstractButton> type) {
		try {
			return type.getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException e) {
			throw new IllegalArgumentException(type.getName(), e);
		}
	}
}
