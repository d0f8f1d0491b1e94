package unnamed;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * A kind of statement that {@link ExportContext#createStatement(String, StatementType)} opens on a
 * connection; {@code table} is the table last declared on that connection.
 */
public interface StatementType {

	Statement open(Connection connection, SqlHelper.Table table) throws SQLException;
}
