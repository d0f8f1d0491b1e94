package unnamed;

import java.util.function.BiFunction;
import java.util.function.Function;
import java.util.stream.Stream;

/**
 * A tool whose options are shown as a property sheet: a title, a description and its options, each a
 * typed, named property read and written through the tool.
 */
public interface PropertyPanel2 {

	/**
	 * An option of a tool: its kind of value, its label, how its value is read from and written to the
	 * tool, and how it may be edited.
	 */
	final class Content implements unnamed.Content {
		private final CoordinateType type;
		private final String label;
		private final Function<Object, Object> getter;
		private final BiFunction<Object, Object, Boolean> setter;
		private final Function<Object, EditMode> mode;

		Content(CoordinateType type, String label, Function<Object, Object> getter,
				BiFunction<Object, Object, Boolean> setter, Function<Object, EditMode> mode) {
			this.type = type;
			this.label = label;
			this.getter = getter;
			this.setter = setter;
			this.mode = mode;
		}

		@Override
		public String name() {
			return label;
		}

		@Override
		public CoordinateType getType() {
			return type;
		}

		/** @return the option's value in the tool */
		public Object getValue(Object tool) {
			return getter.apply(tool);
		}

		/** @return whether the tool took the value */
		public boolean setValue(Object tool, Object value) {
			return Boolean.TRUE.equals(setter.apply(tool, value));
		}

		/** @return how the option may be edited in the tool */
		public EditMode getMode(Object tool) {
			EditMode m = mode.apply(tool);
			return m == null ? EditMode.ENABLED : m;
		}

		@Override
		public String toString() {
			return label;
		}
	}

	/** @return the name of the tool */
	String getTitle();

	/** @return the options of the tool */
	Stream<? extends unnamed.Content> optionStream();
}
