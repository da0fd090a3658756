/*
 * Opens one JMS producer on the outgoing queue on demand and sends FIX strings as text messages.
 * send() is synchronized, so only one thread at a time uses the session and producer. A null
 * producer means the connection is not yet open or the last send failed.
 */
package com.vellanix.fix.trading.engine.aq;

import com.vellanix.fix.trading.engine.common.ConfigLoader;
import com.vellanix.newfo.common.utility.log.SLF4JLoggerProxy;

import javax.jms.MessageProducer;
import javax.jms.Queue;
import javax.jms.QueueConnection;
import javax.jms.QueueConnectionFactory;
import javax.jms.QueueSession;
import javax.jms.Session;
import javax.naming.Context;
import javax.naming.InitialContext;

import org.springframework.stereotype.Service;

/**
 * Puts FIX text on the outgoing queue (queue.JMS_FIX_OUT of the JMS settings that ConfigLoader
 * holds). The connection is opened on the first send.
 */
@Service
public class FixMessageSender {
	/**
	 * The producer doubles as the connected flag: send() calls connect() whenever it is null.
	 */
	private QueueConnection 				queueConnection 		= null;
	private QueueSession 					queueSession 			= null;
	private MessageProducer 				producer 				= null;

	private void connect() throws Exception {
		String userName = ConfigLoader.eventProps.getProperty("username");
		String passWord = ConfigLoader.eventProps.getProperty("password");
		String queueName = ConfigLoader.eventProps.getProperty("queue.JMS_FIX_OUT");

		Context context = new InitialContext(ConfigLoader.eventProps);
		QueueConnectionFactory queueConnectionFactory = (QueueConnectionFactory) context.lookup("QueueConnectionFactory");
		queueConnection = queueConnectionFactory.createQueueConnection(userName, passWord);
		queueSession = queueConnection.createQueueSession(false, Session.AUTO_ACKNOWLEDGE);
		Queue queue = queueSession.createQueue(queueName);
		producer = queueSession.createProducer(queue);
		queueConnection.start();
	}

	public synchronized void send(String message) {
		try {
			if (producer == null) {
				connect();
			}
			producer.send(queueSession.createTextMessage(message));
		} catch (Exception e) {
			// Clearing the producer after any failure makes the next send() open a fresh
			// connection. The failed message itself is logged and not sent again.
			producer = null;
			SLF4JLoggerProxy.error(this, e);
		}
	}
}
