package com.vellanix.fix.trading.engine.data.adaper;

import com.vellanix.fix.trading.engine.initialization.InitData;
import com.vellanix.newfo.common.utility.log.SLF4JLoggerProxy;

import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Opens order database connections from the settings in InitData.prop. Connections stay in
 * auto-commit. sqlMap holds the SQL text for each key of sql.SQLStatement, read from sql.properties
 * on the class path.
 */
public class ConnectionManager {

	public static final String SQL_RESOURCE = "sql.properties";

	public static Map<String, String> sqlMap = loadSqlMap();

	private static Map<String, String> loadSqlMap() {
		Map<String, String> map = new HashMap<String, String>();
		Properties props = new Properties();
		try (InputStream in = ConnectionManager.class.getClassLoader().getResourceAsStream(SQL_RESOURCE)) {
			if (in == null) {
				throw new IOException(SQL_RESOURCE + " is not on the class path");
			}
			props.load(in);
		} catch (IOException e) {
			SLF4JLoggerProxy.error(ConnectionManager.class, "Can not load " + SQL_RESOURCE, e);
		}
		for (String key : props.stringPropertyNames()) {
			map.put(key, props.getProperty(key).trim());
		}
		return map;
	}

	/**
	 * Returns null, after logging, when the connection can't be opened.
	 */
	public Connection getConnection() {
		try {
			return DriverManager.getConnection(InitData.prop.getEngineDbUrl(), InitData.prop.getEngineDbUid(),
					InitData.prop.getEngineDbPwd());
		} catch (Exception e) {
			SLF4JLoggerProxy.error(this, e);
			return null;
		}
	}

	public void closeConnection(Connection conn) {
		try {
			if (conn != null && !conn.isClosed()) {
				conn.close();
			}
		} catch (Exception e) {
			SLF4JLoggerProxy.error(this, e);
		}
	}
}
