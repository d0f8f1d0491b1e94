package ui;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.util.function.Consumer;

import unnamed.ClickEvent;
import unnamed.EventType;
import unnamed.Messages;

/**
 * A square button of a widget bar: an icon (another one while pressed), a tool tip, and an action run on the
 * release of a press made on it.
 */
public class ToolbarButton extends HideableWidget {
	static final int PADDING = 3;

	private final int size;
	private Paint icon;
	private Paint pressedIcon;
	private final Color color;
	private Messages tooltip;
	private final EventType pressType;
	private final EventType releaseType;
	private Consumer<ClickEvent> action;
	private boolean pressed;

	public ToolbarButton(IconPaint icon, IconPaint pressedIcon, Color color, Messages tooltip, EventType pressType,
			EventType releaseType) {
		this(icon.getSize(), icon, pressedIcon, color, tooltip, pressType, releaseType);
	}

	/** A button without icons yet (set them with {@link Widgets#setIcon}). */
	public ToolbarButton(int size, Messages tooltip) {
		this(size, null, null, Color.DARK_GRAY, tooltip, EventType.EVT_TYPE_MOUSE_PRESSED,
				EventType.EVT_TYPE_MOUSE_RELEASED);
	}

	protected ToolbarButton(int size, Paint icon, Paint pressedIcon, Color color, Messages tooltip,
			EventType pressType, EventType releaseType) {
		this.size = size;
		this.icon = icon;
		this.pressedIcon = pressedIcon;
		this.color = color;
		this.tooltip = tooltip;
		this.pressType = pressType;
		this.releaseType = releaseType;
	}

	public void setAction(Consumer<ClickEvent> action) {
		this.action = action;
	}

	public void setTooltip(Messages tooltip) {
		this.tooltip = tooltip;
	}

	public String getTooltip() {
		return tooltip == null ? null : tooltip.toString();
	}

	void setIcon(Paint icon) {
		this.icon = icon;
	}

	void setPressedIcon(Paint pressedIcon) {
		this.pressedIcon = pressedIcon;
	}

	public boolean isPressed() {
		return pressed;
	}

	@Override
	public int getWidth() {
		return size + 2 * PADDING;
	}

	@Override
	public int getHeight() {
		return size + 2 * PADDING;
	}

	/** The icon shown now (the pressed one while pressed). */
	protected Paint currentIcon() {
		return pressed && pressedIcon != null ? pressedIcon : icon;
	}

	@Override
	public void paintAt(Graphics2D g, int x, int y) {
		Paint p = currentIcon();
		Graphics2D g2 = (Graphics2D) g.create();
		try {
			g2.translate(x + PADDING, y + PADDING);
			if (p != null) {
				g2.setPaint(p);
				g2.fillRect(0, 0, size, size);
			} else {
				g2.setColor(color);
				g2.drawRect(0, 0, size - 1, size - 1);
			}
		} finally {
			g2.dispose();
		}
	}

	/** A press makes the button pressed; the release then runs its action. */
	@Override
	public boolean handle(ClickEvent event) {
		if (event.getType() == pressType) {
			pressed = true;
			return true;
		}
		if (event.getType() == releaseType && pressed) {
			pressed = false;
			if (action != null) {
				action.accept(event);
			}
			return true;
		}
		return false;
	}
}
