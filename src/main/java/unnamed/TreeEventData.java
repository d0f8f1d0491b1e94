package unnamed;

/**
 * What a {@link DocumentTree} tells its listeners ({@link TreeListener2}): the tree, the session and,
 * for removals, the item, by name.
 */
public class TreeEventData extends Attributes2 {

	private static final long serialVersionUID = 1L;
}
