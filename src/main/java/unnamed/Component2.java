package unnamed;

/**
 * A row of the timeline chart: an entry that describes itself, names its kind and may be
 * visited (see {@link TimelineRow}).
 */
public interface Component2 extends Visitable {

	/** Text describing the entry. */
	String describe();

	/** Name of the kind of entry. */
	String getKind();
}
