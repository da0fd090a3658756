package com.vellanix.fix.trading.engine;

import com.vellanix.newfo.common.utility.log.SLF4JLoggerProxy;

import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * Starts the engine: the Spring context in applicationContext.xml, which publishes
 * IFixEngineService, registers the handlers, connects the JMS listeners and schedules the scans.
 */
public class FixEngineMain {
	public static final String CONTEXT = "applicationContext.xml";

	public static ClassPathXmlApplicationContext start() {
		ClassPathXmlApplicationContext context = new ClassPathXmlApplicationContext(CONTEXT);
		context.registerShutdownHook();
		return context;
	}

	public static void main(String[] args) {
		start();
		SLF4JLoggerProxy.info(FixEngineMain.class, "Fix engine started");
	}
}
