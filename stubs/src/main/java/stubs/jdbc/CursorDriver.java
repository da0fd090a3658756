/*
 * Wraps MariaDB connections in proxies whose prepareCall statements register CURSOR OUT parameters
 * as VARCHAR and answer getObject on them with the statement's result set.
 */
package stubs.jdbc;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.Types;
import java.util.HashSet;
import java.util.Properties;
import java.util.Set;
import java.util.logging.Logger;

/**
 * Stand-in for one feature of the Oracle JDBC driver, over MariaDB's driver: an OUT parameter
 * registered as OracleTypes.CURSOR (a REF CURSOR) reads back, through getObject, the result set
 * that the procedure returns. Everything else passes through unchanged.
 * URL: jdbc:cursor:mariadb://host:port/db?... (the rest is MariaDB's URL).
 */
public class CursorDriver implements Driver {
	private static final String PREFIX = "jdbc:cursor:";
	/** oracle.jdbc.OracleTypes.CURSOR */
	private static final int CURSOR = -10;

	static {
		try {
			DriverManager.registerDriver(new CursorDriver());
		} catch (SQLException e) {
			throw new ExceptionInInitializerError(e);
		}
	}

	@Override
	public Connection connect(String url, Properties info) throws SQLException {
		if (!acceptsURL(url)) {
			return null;
		}
		Connection conn = DriverManager.getConnection("jdbc:" + url.substring(PREFIX.length()), info);
		return (Connection) Proxy.newProxyInstance(CursorDriver.class.getClassLoader(), new Class<?>[] { Connection.class },
				(proxy, method, args) -> {
					Object result = invoke(conn, method, args);
					return method.getName().equals("prepareCall") ? cursorCall((CallableStatement) result) : result;
				});
	}

	private static CallableStatement cursorCall(CallableStatement call) {
		Set<Integer> cursors = new HashSet<Integer>();
		InvocationHandler handler = (proxy, method, args) -> {
			String name = method.getName();
			if (name.equals("registerOutParameter") && args.length == 2 && args[0] instanceof Integer
					&& Integer.valueOf(CURSOR).equals(args[1])) {
				cursors.add((Integer) args[0]);
				call.registerOutParameter((Integer) args[0], Types.VARCHAR);
				return null;
			}
			// Each CURSOR parameter gets the statement's current result set, the same one for all,
			// unlike the Oracle driver, which returns a separate result set per cursor parameter.
			if (name.equals("getObject") && args.length == 1 && cursors.contains(args[0])) {
				return call.getResultSet();
			}
			return invoke(call, method, args);
		};
		return (CallableStatement) Proxy.newProxyInstance(CursorDriver.class.getClassLoader(),
				new Class<?>[] { CallableStatement.class }, handler);
	}

	private static Object invoke(Object target, Method method, Object[] args) throws Throwable {
		try {
			return method.invoke(target, args);
		} catch (InvocationTargetException e) {
			throw e.getCause();
		}
	}

	@Override
	public boolean acceptsURL(String url) {
		return url != null && url.startsWith(PREFIX);
	}

	@Override
	public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
		return new DriverPropertyInfo[0];
	}

	@Override
	public int getMajorVersion() {
		return 1;
	}

	@Override
	public int getMinorVersion() {
		return 0;
	}

	@Override
	public boolean jdbcCompliant() {
		return false;
	}

	@Override
	public Logger getParentLogger() throws SQLFeatureNotSupportedException {
		throw new SQLFeatureNotSupportedException();
	}
}
