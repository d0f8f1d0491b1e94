package unnamed;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Types;

/**
 * The SQL type a value is bound with when {@link SqlHelper} passes it to a statement as a parameter.
 */
public enum SqlType {
	STRING(Types.VARCHAR),
	INT(Types.INTEGER);

	private final int jdbcType;

	SqlType(final int jdbcType) {
		this.jdbcType = jdbcType;
	}

	/** Binds {@code value} (converted to this type) as parameter {@code index} of {@code statement}. */
	public void bind(final PreparedStatement statement, final int index, final Object value) throws SQLException {
		if (value == null) {
			statement.setNull(index, this.jdbcType);
		} else if (this == INT) {
			statement.setInt(index, value instanceof Number ? ((Number) value).intValue()
					: Integer.parseInt(value.toString().trim()));
		} else {
			statement.setString(index, value.toString());
		}
	}
}
