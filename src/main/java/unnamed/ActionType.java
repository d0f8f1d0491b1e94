package unnamed;

/**
 * Kinds of action that buttons carry as action command and that the site
 * dispatcher accepts as request type.
 */
public enum ActionType {
	NONE,
	ACTIVATE_LICENSE,
	DEACTIVATE_LICENSE,
	APPLY_NODE_IN_SITE_LEVEL_COMPONENT;

	/**
	 * Resolves an action command back to its type.
	 *
	 * @param name the {@link #name()} of a type, may be null
	 * @return the matching type, {@link #NONE} if no type has that name
	 */
	public static ActionType fromName(String name) {
		if (name != null) {
			for (ActionType type : values()) {
				if (type.name().equals(name)) {
					return type;
				}
			}
		}
		return NONE;
	}
}
