package unnamed;

import java.util.function.Function;

/**
 * A chain of search conditions: each group holds one {@link SearchCondition} and may be followed by
 * another group, joined with a {@link Connective}. The chain is read from left to right:
 * {@code a OR b AND c} is {@code (a OR b) AND c}.
 */
public class ConditionGroup {

	private final SearchCondition condition;
	private ConditionGroup next;
	private Connective connective;

	public ConditionGroup(final SearchCondition condition) {
		this.condition = condition;
	}

	/** Puts {@code group} after this group (replacing what followed it). */
	public void append(final ConditionGroup group, final Connective connective) {
		this.next = group;
		this.connective = connective;
	}

	/**
	 * Evaluates the chain from this group on.
	 *
	 * @param valueOf gives the value of a row for a column name
	 * @return whether the row meets the chain
	 */
	public boolean matches(final Function<String, Object> valueOf) {
		boolean result = condition.matches(valueOf.apply(condition.getName()));
		ConditionGroup group = this;
		while (group.next != null) {
			final boolean value = group.next.condition.matches(valueOf.apply(group.next.condition.getName()));
			result = group.connective == Connective.L_AND ? result && value : result || value;
			group = group.next;
		}
		return result;
	}
}
