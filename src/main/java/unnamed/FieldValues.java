package unnamed;

import java.util.ArrayList;

/**
 * The values of one table row by column name, kept in the order they were put (what the data-access
 * classes hand to {@link SqlHelper} and get back from it).
 */
public class FieldValues extends Attributes2 {

	private static final long serialVersionUID = 1L;

	/** The key put in {@code index}-th place. */
	public Object keyAt(final int index) {
		return new ArrayList<>(keySet()).get(index);
	}
}
