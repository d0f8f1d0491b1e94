package unnamed;

import javax.json.JsonObject;
import javax.json.JsonObjectBuilder;

/**
 * One entry of a {@link LayerGroup}: a named layer with its visibility, stored as a JSON object.
 */
public class GroupItem {
	private static final String NAME_KEY = "name";
	private static final String VISIBLE_KEY = "visible";

	private static int[] state;

	private String name = "";
	private boolean visible = true;

	public GroupItem() {
		// default
	}

	public GroupItem(String name, boolean visible) {
		this.name = name;
		this.visible = visible;
	}

	public static int[] getState() {
		return state;
	}

	public static void setState(int[] value) {
		state = value;
	}

	public String getName() {
		return name;
	}

	public boolean isVisible() {
		return visible;
	}

	/** Writes name and visibility into the builder. */
	public boolean toJson(JsonObjectBuilder builder) {
		builder.add(NAME_KEY, name == null ? "" : name);
		builder.add(VISIBLE_KEY, visible);
		return true;
	}

	/** Reads name and visibility; returns false when the object lacks the name. */
	public boolean fromJson(JsonObject object) {
		if (!object.containsKey(NAME_KEY)) {
			return false;
		}
		name = object.getString(NAME_KEY);
		visible = object.getBoolean(VISIBLE_KEY, true);
		return true;
	}
}
