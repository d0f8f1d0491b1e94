package unnamed;

import java.util.Locale;

/**
 * One condition of a search: the value of a named column compared with the search text, by the field type
 * and operator of the column. Text comparisons ignore case.
 */
public class SearchCondition {

	private final String name;
	private final FieldType type;
	private final String text;
	private final OperatorType operator;

	public SearchCondition(final String name, final FieldType type, final String text, final OperatorType operator) {
		this.name = name;
		this.type = type == null ? FieldType.TEXT : type;
		this.text = text == null ? "" : text;
		this.operator = operator == null ? OperatorType.CONTAINS : operator;
	}

	/** The field type of a name (case ignored); {@link FieldType#TEXT} for an unknown name. */
	public static FieldType parseType(final String value) {
		for (final FieldType type : FieldType.values()) {
			if (type.name().equalsIgnoreCase(value == null ? "" : value.trim())) {
				return type;
			}
		}
		return FieldType.TEXT;
	}

	/** The operator of a name (case ignored); {@link OperatorType#CONTAINS} for an unknown name. */
	public static OperatorType parseOperator(final String value) {
		for (final OperatorType operator : OperatorType.values()) {
			if (operator.name().equalsIgnoreCase(value == null ? "" : value.trim())) {
				return operator;
			}
		}
		return OperatorType.CONTAINS;
	}

	public String getName() {
		return name;
	}

	public FieldType getType() {
		return type;
	}

	public String getText() {
		return text;
	}

	/** Whether a value of the column meets the condition; {@code null} never does. */
	public boolean matches(final Object value) {
		if (value == null) {
			return false;
		}
		switch (type) {
		case NUMBER:
			return matchesNumber(value);
		case BOOLEAN:
			return Boolean.parseBoolean(text.trim()) == Boolean.parseBoolean(value.toString().trim());
		default:
			return matchesText(value.toString());
		}
	}

	private boolean matchesText(final String value) {
		final String v = value.toLowerCase(Locale.ROOT);
		final String t = text.toLowerCase(Locale.ROOT);
		switch (operator) {
		case EQUALS:
			return v.equals(t);
		case STARTS_WITH:
			return v.startsWith(t);
		case ENDS_WITH:
			return v.endsWith(t);
		case LESS:
			return v.compareTo(t) < 0;
		case GREATER:
			return v.compareTo(t) > 0;
		default:
			return v.contains(t);
		}
	}

	private boolean matchesNumber(final Object value) {
		final double v;
		final double t;
		try {
			v = value instanceof Number ? ((Number) value).doubleValue() : Double.parseDouble(value.toString().trim());
			t = Double.parseDouble(text.trim());
		} catch (NumberFormatException e) {
			return matchesText(value.toString());
		}
		switch (operator) {
		case LESS:
			return v < t;
		case GREATER:
			return v > t;
		case EQUALS:
			return v == t;
		default:
			return matchesText(value.toString());
		}
	}
}
