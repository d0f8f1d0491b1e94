package unnamed;

import java.util.function.BiFunction;
import java.util.function.Function;

/**
 * Makes the options of tools ({@link PropertyPanel2.Content}).
 */
public final class ItemFactory {
	private ItemFactory() {
	}

	/**
	 * @param type   kind of value
	 * @param label  label of the option
	 * @param getter reads the value from the tool
	 * @param setter writes the value to the tool, true when taken
	 * @param mode   how the option may be edited in the tool
	 * @return the option
	 */
	@SuppressWarnings("unchecked")
	public static <P, V> PropertyPanel2.Content create(CoordinateType type, String label, Function<P, V> getter,
			BiFunction<P, V, Boolean> setter, Function<P, EditMode> mode) {
		return new PropertyPanel2.Content(type, label, tool -> getter.apply((P) tool),
				(tool, value) -> setter.apply((P) tool, (V) value), tool -> mode.apply((P) tool));
	}
}
