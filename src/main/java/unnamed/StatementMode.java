package unnamed;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;

/** The statements {@link ExportContext} opens. */
public enum StatementMode implements StatementType {
	/** A plain statement for SQL text given when it is executed. */
	SIMPLE {
		@Override
		public Statement open(final Connection connection, final SqlHelper.Table table) throws SQLException {
			return connection.createStatement();
		}
	},
	/**
	 * A prepared update of one row of the table declared last on the connection: its parameters are the
	 * values of all columns in order, then the value of the key column that selects the row.
	 */
	UPDATE_DE {
		@Override
		public Statement open(final Connection connection, final SqlHelper.Table table) throws SQLException {
			if (table == null) {
				throw new SQLException("no table declared on this connection");
			}
			return connection.prepareStatement(table.updateByKeySql());
		}
	};
}
