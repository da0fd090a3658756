/*
 * Wraps SLF4J behind static methods that take the caller as a plain Object, so a call site can
 * pass this, a Class or a logger name. Each call looks its logger up again through logger(), since
 * nothing is cached in this class.
 */
package com.vellanix.newfo.common.utility.log;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Static logging through SLF4J. The caller is an object, a class or a location string, and the
 * logger is named after the caller's class (or the string itself).
 */
public final class SLF4JLoggerProxy {

	private SLF4JLoggerProxy() {
	}

	/**
	 * A Class or String caller picks the logger directly. Any other object uses its runtime class,
	 * and a null caller falls back to this class's logger.
	 */
	private static Logger logger(Object caller) {
		if (caller instanceof Class) {
			return LoggerFactory.getLogger((Class<?>) caller);
		}
		if (caller instanceof String) {
			return LoggerFactory.getLogger((String) caller);
		}
		return LoggerFactory.getLogger(caller == null ? SLF4JLoggerProxy.class : caller.getClass());
	}

	public static void info(Object caller, String message) {
		logger(caller).info(message);
	}

	public static void info(Object caller, String message, Throwable t) {
		logger(caller).info(message, t);
	}

	public static void warn(Object caller, String message) {
		logger(caller).warn(message);
	}

	public static void warn(Object caller, String message, Throwable t) {
		logger(caller).warn(message, t);
	}

	public static void error(Object caller, Throwable t) {
		// String.valueOf turns the throwable's toString into the message, and gives "null" for a
		// null throwable.
		logger(caller).error(String.valueOf(t), t);
	}

	public static void error(Object caller, String message) {
		logger(caller).error(message);
	}

	public static void error(Object caller, String message, Throwable t) {
		logger(caller).error(message, t);
	}

	public static void debug(Object caller, String message) {
		logger(caller).debug(message);
	}

	public static void trace(Object caller, String message) {
		logger(caller).trace(message);
	}

	public static boolean isDebugEnabled(Object caller) {
		return logger(caller).isDebugEnabled();
	}

	public static boolean isTraceEnabled(Object caller) {
		return logger(caller).isTraceEnabled();
	}
}
