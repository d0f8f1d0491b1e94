package unnamed;

/**
 * A named 3D point of an {@link Editor}, as listed in the item table: given
 * by the model ({@link ItemType#PREDEFINED}) or added by the user
 * ({@link ItemType#USER_DEFINED}, the kind a new item has).
 */
public class EditorItem {

	private int id;
	private String name = "";
	private boolean active = true;
	private boolean shared;
	private double x;
	private double y;
	private double z;
	private boolean inDataSystem;
	private String comment = "";
	private ItemType type;

	/** Creates an item added by the user. */
	public EditorItem() {
		this(ItemType.USER_DEFINED);
	}

	public EditorItem(ItemType type) {
		this.type = type;
	}

	public ItemType getType() {
		return type;
	}

	/** @return true for an item the user added (and may change or delete) */
	public boolean isUserDefined() {
		return type == ItemType.USER_DEFINED;
	}

	/** Takes all values of another item except the id. */
	public void copyFrom(EditorItem other) {
		name = other.name;
		active = other.active;
		shared = other.shared;
		x = other.x;
		y = other.y;
		z = other.z;
		inDataSystem = other.inDataSystem;
		comment = other.comment;
		type = other.type;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	/** @return whether the item is public (shown to others) */
	public boolean isPublic() {
		return shared;
	}

	public void setPublic(boolean value) {
		this.shared = value;
	}

	public double getX() {
		return x;
	}

	public double getY() {
		return y;
	}

	public double getZ() {
		return z;
	}

	public void setPosition(double x, double y, double z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	/** @return whether the point is given in the data coordinate system */
	public boolean isInDataSystem() {
		return inDataSystem;
	}

	public void setInDataSystem(boolean inDataSystem) {
		this.inDataSystem = inDataSystem;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}
}
