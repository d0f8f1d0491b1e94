package unnamed;

import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The database connections of the record tables, one per connection name. A connection is opened the
 * first time its name is asked for, at the JDBC address {@code <prefix><name>}; the prefix is the
 * system property {@value #URL_PROPERTY}, by default an H2 database folder under the user's home
 * (a test can set {@code jdbc:h2:mem:...}). The context also remembers the table declared last on each
 * connection (by {@link SqlHelper#createTable} or {@link SqlHelper#addColumn}): the statements that
 * take no table name work on it.
 */
public class ExportContext {

	/** System property holding the JDBC address prefix of the record databases. */
	public static final String URL_PROPERTY = "records.db.url";

	/** The open connections by name; {@code get} opens a connection not open yet (null when that fails). */
	public final Map<String, Connection> connections = new Connections();

	final Map<String, SqlHelper.Table> tables = new ConcurrentHashMap<>();

	private final String urlPrefix;

	public ExportContext() {
		this(System.getProperty(URL_PROPERTY, defaultUrl()));
	}

	public ExportContext(final String urlPrefix) {
		this.urlPrefix = urlPrefix;
	}

	/** The default address prefix: the folder {@code .records} in the user's home. */
	public static String defaultUrl() {
		return "jdbc:h2:" + Paths.get(System.getProperty("user.home"), ".records").toString().replace('\\', '/') + "/";
	}

	/**
	 * The check flags in force: an empty set while the program check is on, {@code null} while it is off.
	 */
	public static String[] checkFlags() {
		return Checks.enabled() ? new String[0] : null;
	}

	/** The connection of {@code name}, opened when needed; null when it cannot be opened. */
	public Connection getConnection(final String name) {
		return this.connections.get(name);
	}

	/**
	 * Opens a statement of the given kind on the connection {@code name}; null when that fails (the error
	 * is logged).
	 */
	public Statement createStatement(final String name, final StatementType type) {
		final Connection connection = getConnection(name);
		if (connection == null) {
			return null;
		}
		try {
			return type.open(connection, this.tables.get(name));
		} catch (final SQLException ex) {
			Log.logger.fatal("cannot create statement: " + ex.getMessage());
			return null;
		}
	}

	/**
	 * Counts the rows of the table declared last on connection {@code name} whose {@code column} holds
	 * one of {@code ids}.
	 */
	public static int countWhere(final ExportContext context, final String name, final String column,
			final List<Integer> ids) {
		final SqlHelper.Table table = context.tables.get(name);
		final Connection connection = context.getConnection(name);
		if (table == null || connection == null || ids.isEmpty()) {
			return 0;
		}
		final String sql = "SELECT COUNT(*) FROM " + table.qualifiedName() + " WHERE " + column + " IN ("
				+ SqlHelper.placeholders(ids.size()) + ")";
		try (PreparedStatement statement = connection.prepareStatement(sql)) {
			SqlHelper.bindAll(statement, 1, ids);
			try (ResultSet result = statement.executeQuery()) {
				return result.next() ? result.getInt(1) : 0;
			}
		} catch (final SQLException ex) {
			Log.logger.fatal("count failed: " + ex.getMessage());
			return 0;
		}
	}

	/**
	 * Deletes the rows of the table declared last on connection {@code name} whose {@code column} holds
	 * one of {@code ids}; returns the number of rows deleted.
	 */
	public static int deleteWhere(final ExportContext context, final String name, final String column,
			final List<String> ids) {
		final SqlHelper.Table table = context.tables.get(name);
		final Connection connection = context.getConnection(name);
		if (table == null || connection == null || ids.isEmpty()) {
			return 0;
		}
		final String sql = "DELETE FROM " + table.qualifiedName() + " WHERE " + column + " IN ("
				+ SqlHelper.placeholders(ids.size()) + ")";
		try (PreparedStatement statement = connection.prepareStatement(sql)) {
			SqlHelper.bindAll(statement, 1, ids);
			return statement.executeUpdate();
		} catch (final SQLException ex) {
			Log.logger.fatal("delete failed: " + ex.getMessage());
			return 0;
		}
	}

	/** Closes every open connection. */
	public void close() {
		for (final Connection connection : this.connections.values()) {
			try {
				connection.close();
			} catch (final SQLException ex) {
				Log.logger.debug("close failed: " + ex.getMessage());
			}
		}
		this.connections.clear();
	}

	private final class Connections extends ConcurrentHashMap<String, Connection> {
		private static final long serialVersionUID = 1L;

		@Override
		public Connection get(final Object key) {
			final Connection open = super.get(key);
			if (open != null || !(key instanceof String)) {
				return open;
			}
			try {
				final Connection connection = DriverManager.getConnection(ExportContext.this.urlPrefix + key);
				final Connection previous = putIfAbsent((String) key, connection);
				if (previous != null) {
					connection.close();
					return previous;
				}
				return connection;
			} catch (final SQLException ex) {
				Log.logger.fatal("cannot open database " + key + ": " + ex.getMessage());
				return null;
			}
		}
	}
}
