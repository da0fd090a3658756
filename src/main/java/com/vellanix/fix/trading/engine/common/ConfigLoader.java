package com.vellanix.fix.trading.engine.common;

import com.vellanix.newfo.common.utility.log.SLF4JLoggerProxy;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Loads the JMS settings (JNDI factory, broker URL, user, password and queue names) once, for the
 * listeners and the sender.
 */
public class ConfigLoader {

	public static Properties eventProps = null;

	/**
	 * The path is looked up on the class path first, then as a file. name only tells the log which
	 * part asked for the settings.
	 */
	public static synchronized void loadProperties(String path, String name) throws IOException {
		Properties props = new Properties();
		InputStream in = ConfigLoader.class.getClassLoader().getResourceAsStream(path);
		if (in == null) {
			in = new FileInputStream(path);
		}
		try (InputStream stream = in) {
			props.load(stream);
		}
		eventProps = props;
		SLF4JLoggerProxy.info(ConfigLoader.class, new StringBuilder("Loaded ").append(name).append(" settings from ").append(path).toString());
	}
}
