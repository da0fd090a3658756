/*
 * Bridges a JMS queue to order processing. connect() reads the user, password and incoming queue
 * name from ConfigLoader.eventProps, opens a non-transacted auto-acknowledging session and
 * registers this object as the consumer's listener; from then on the JMS provider calls onMessage
 * for each arriving message. onMessage parses text bodies with FIXUtils and hands the result to
 * the FixOrderProcessing bean, which must already be injected when messages start arriving.
 */
package com.vellanix.fix.trading.engine.aq;

import com.vellanix.fix.trading.engine.common.ConfigLoader;
import com.vellanix.fix.trading.engine.processing.FixOrderProcessing;
import com.vellanix.fix.trading.engine.util.FIXUtils;
import com.vellanix.newfo.common.utility.log.SLF4JLoggerProxy;

import javax.jms.Message;
import javax.jms.MessageConsumer;
import javax.jms.MessageListener;
import javax.jms.Queue;
import javax.jms.QueueConnection;
import javax.jms.QueueConnectionFactory;
import javax.jms.QueueSession;
import javax.jms.Session;
import javax.jms.TextMessage;
import javax.naming.Context;
import javax.naming.InitialContext;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Takes FIX text messages from the incoming queue (queue.JMS_FIX_IN of the JMS settings), parses
 * them and hands them to FixOrderProcessing. OrderEventListener.init() creates and connects it;
 * Spring hands over the processing bean.
 */
@Component
public class FixMessageListener implements MessageListener {
	/**
	 * The field is static, so an instance created outside Spring still uses the bean that Spring
	 * injected into any instance of this class.
	 */
	private static FixOrderProcessing 		fixOrderProcessing;

	/**
	 * These are kept in fields so the connection and session stay open after connect() returns,
	 * which the registered consumer needs.
	 */
	private QueueConnection 				queueConnection 		= null;
	private QueueSession 					queueSession 			= null;

	public FixMessageListener() {
	}

	@Autowired
	public void setFixOrderProcessing(FixOrderProcessing processing) {
		fixOrderProcessing = processing;
	}

	public void connect() {
		try {
			String userName = ConfigLoader.eventProps.getProperty("username");
			String passWord = ConfigLoader.eventProps.getProperty("password");
			String queueName = ConfigLoader.eventProps.getProperty("queue.JMS_FIX_IN");

			// The same property set serves as the JNDI environment, so the lookup below uses the
			// factory and broker settings held there.
			Context context = new InitialContext(ConfigLoader.eventProps);
			QueueConnectionFactory queueConnectionFactory = (QueueConnectionFactory) context.lookup("QueueConnectionFactory");
			queueConnection = queueConnectionFactory.createQueueConnection(userName, passWord);
			queueSession = queueConnection.createQueueSession(false, Session.AUTO_ACKNOWLEDGE);
			Queue queue = queueSession.createQueue(queueName);
			MessageConsumer consumer = queueSession.createConsumer(queue);
			// The listener is attached before start(), so a handler is in place before any message
			// is delivered.
			consumer.setMessageListener(this);
			queueConnection.start();
		} catch (Exception e) {
			SLF4JLoggerProxy.error(this, e);
			// Any failure while connecting ends the JVM with status 1.
			System.exit(1);
		}
	}

	@Override
	public void onMessage(Message message) {
		if (message instanceof TextMessage) {
			try {
				// Parse and processing exceptions are logged and swallowed. Under AUTO_ACKNOWLEDGE
				// the message counts as consumed once onMessage returns normally, so it is not
				// redelivered.
				fixOrderProcessing.process(FIXUtils.parseMessage(((TextMessage) message).getText()));
			} catch (Exception e) {
				SLF4JLoggerProxy.error(this, e);
			}
		} else {
			// Other message types are only logged and then dropped.
			SLF4JLoggerProxy.info(this, "Invalid Message " + message);
		}
	}
}
