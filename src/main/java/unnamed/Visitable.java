package unnamed;

/**
 * An entry of a timeline that an {@link Editor} may visit (see {@link Block#acceptVisitor(Editor)}).
 */
public interface Visitable {

	/** Visits the entry (and its children) with an editor; false to stop. */
	boolean acceptVisitor(Editor editor);
}
