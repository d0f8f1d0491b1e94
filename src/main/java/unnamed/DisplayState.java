package unnamed;

import java.awt.Color;

/**
 * How an item is to be drawn in a view: selection and hover state, its target (kind of part), the view, its
 * colour and filter, whether it is frozen and its opacity (-1: none set). See
 * {@link AppearanceFactory#appearanceForState(DisplayState)}.
 */
public class DisplayState {
	public boolean selected;
	public boolean hovered;
	public String target;
	public String view;
	public boolean partOfSelectedItem;
	public Color color;
	public Filter filter;
	public boolean frozen;
	public float opacity = -1;

	public DisplayState() {
	}

	public DisplayState(String target, String view, Color color, Filter filter) {
		this.target = target;
		this.view = view;
		this.color = color;
		this.filter = filter;
	}
}
