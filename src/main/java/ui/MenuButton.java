package ui;

import java.awt.Color;
import java.awt.Paint;

import unnamed.EventType;
import unnamed.Messages;

/**
 * A tool bar button that opens a sub-bar; it shows a third icon while the pointer is over it.
 */
public class MenuButton extends ToolbarButton {
	private final Paint hoverIcon;
	private boolean hovered;

	public MenuButton(IconPaint icon, IconPaint pressedIcon, IconPaint hoverIcon, Color color, Messages tooltip,
			EventType pressType, EventType releaseType) {
		super(icon, pressedIcon, color, tooltip, pressType, releaseType);
		this.hoverIcon = hoverIcon;
	}

	@Override
	protected Paint currentIcon() {
		return hovered && !isPressed() && hoverIcon != null ? hoverIcon : super.currentIcon();
	}
}
