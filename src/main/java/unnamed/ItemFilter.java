package unnamed;

import java.util.function.Predicate;

/**
 * Filter of the data elements that a render item draws; it also tells the
 * projection the items are drawn with.
 */
public interface ItemFilter extends Predicate<DataElement> {

	/** @return the projection of the filtered items */
	ProjectionMode getMode();
}
