package unnamed;

/**
 * How a {@link ConditionGroup} is joined to the one before it: either may hold ({@link #L_OR}) or both
 * must hold ({@link #L_AND}).
 */
public enum Connective {
	L_OR, L_AND;
}
