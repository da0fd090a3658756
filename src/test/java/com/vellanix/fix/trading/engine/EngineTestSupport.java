package com.vellanix.fix.trading.engine;

import com.vellanix.fix.trading.engine.initialization.InitData;
import com.vellanix.fix.trading.engine.ws.IFixEngineService;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import javax.jms.Message;
import javax.jms.MessageConsumer;
import javax.jms.MessageProducer;
import javax.jms.Session;
import javax.jms.TextMessage;

import org.apache.activemq.ActiveMQConnection;
import org.apache.activemq.ActiveMQConnectionFactory;
import org.apache.cxf.jaxws.JaxWsProxyFactoryBean;
import org.springframework.context.support.ClassPathXmlApplicationContext;

import stubs.StubServers;

/**
 * Starts the stand-ins and the engine once for all tests, as the README's commands do, and gives
 * the tests a SOAP client, the JMS queues and the order database.
 */
public final class EngineTestSupport {
	private static ClassPathXmlApplicationContext context;
	private static IFixEngineService client;
	private static Session session;

	private EngineTestSupport() {
	}

	public static synchronized ClassPathXmlApplicationContext engine() throws Exception {
		if (context == null) {
			StubServers.start();
			context = FixEngineMain.start();
			JaxWsProxyFactoryBean factory = new JaxWsProxyFactoryBean();
			factory.setServiceClass(IFixEngineService.class);
			java.util.Properties settings = new java.util.Properties();
			settings.load(EngineTestSupport.class.getClassLoader().getResourceAsStream("engine.properties"));
			factory.setAddress(settings.getProperty("fix.engine.ws.address"));
			client = (IFixEngineService) factory.create();
			ActiveMQConnection conn = (ActiveMQConnection) new ActiveMQConnectionFactory(StubServers.BROKER_URL).createConnection();
			conn.setTrustAllPackages(true);
			conn.start();
			session = conn.createSession(false, Session.AUTO_ACKNOWLEDGE);
		}
		return context;
	}

	public static IFixEngineService client() throws Exception {
		engine();
		return client;
	}

	public static Connection db() throws Exception {
		engine();
		return DriverManager.getConnection(InitData.prop.getEngineDbUrl(), InitData.prop.getEngineDbUid(),
				InitData.prop.getEngineDbPwd());
	}

	/** the first column of each row */
	public static List<String> column(String sql, Object... params) throws Exception {
		List<String> rows = new ArrayList<String>();
		try (Connection conn = db(); PreparedStatement ps = conn.prepareStatement(sql)) {
			for (int i = 0; i < params.length; i++) {
				ps.setObject(i + 1, params[i]);
			}
			if (ps.execute()) {
				ResultSet rs = ps.getResultSet();
				while (rs.next()) {
					rows.add(rs.getString(1));
				}
			}
		}
		return rows;
	}

	public static String value(String sql, Object... params) throws Exception {
		List<String> rows = column(sql, params);
		return rows.isEmpty() ? null : rows.get(0);
	}

	public static void send(String queue, Message message) throws Exception {
		engine();
		try (MessageProducer producer = session.createProducer(session.createQueue(queue))) {
			producer.send(message);
		}
	}

	public static Session session() throws Exception {
		engine();
		return session;
	}

	/** the FIX text messages on the outgoing queue, waiting up to ms for the first */
	public static List<String> outgoing(long ms) throws Exception {
		engine();
		List<String> texts = new ArrayList<String>();
		try (MessageConsumer consumer = session.createConsumer(session.createQueue("JMS_FIX_OUT"))) {
			Message m = consumer.receive(ms);
			while (m != null) {
				texts.add(((TextMessage) m).getText());
				m = consumer.receive(500);
			}
		}
		return texts;
	}

	/**
	 * The first execution report for the ClOrdID on the outgoing queue, or "" after five seconds;
	 * each one sent is also kept in fix_message_response.
	 */
	public static String report(String clOrdId) throws Exception {
		for (String text : outgoing(5000)) {
			if (text.contains("\u000111=" + clOrdId + "\u0001")) {
				if (!"1".equals(value("SELECT COUNT(*) FROM fix_message_response WHERE messase = ?", text))) {
					throw new AssertionError("not kept in fix_message_response: " + text);
				}
				return text;
			}
		}
		return "";
	}

	/** waits up to ms for the query to answer the expected value */
	public static String await(String expected, long ms, String sql, Object... params) throws Exception {
		long end = System.currentTimeMillis() + ms;
		String actual = value(sql, params);
		while (!expected.equals(actual) && System.currentTimeMillis() < end) {
			Thread.sleep(100);
			actual = value(sql, params);
		}
		return actual;
	}
}
