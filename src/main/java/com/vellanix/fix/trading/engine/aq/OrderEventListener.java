/*
 * Receives order events from a JMS queue and hands each one to the injected OrderEvent processor.
 * Connection settings come from ConfigLoader.eventProps, which the String constructor loads if it
 * is still null and then uses to connect. connect builds the JNDI context, factory, connection,
 * session, queue and consumer in that order, registers this object as listener and starts delivery
 * last. onMessage then runs per message, connectStatus reports health, and disconnect stops and
 * closes the connection.
 */
package com.vellanix.fix.trading.engine.aq;

import com.vellanix.fix.trading.engine.common.ConfigLoader;
import com.vellanix.fix.trading.engine.processing.OrderEvent;
import com.vellanix.newfo.common.model.FixOrderObject;
import com.vellanix.newfo.common.utility.log.SLF4JLoggerProxy;

import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageConsumer;
import javax.jms.MessageListener;
import javax.jms.Queue;
import javax.jms.QueueConnection;
import javax.jms.QueueConnectionFactory;
import javax.jms.QueueSession;
import javax.jms.Session;
import javax.naming.Context;
import javax.naming.InitialContext;

import org.apache.activemq.command.ActiveMQObjectMessage;
import org.apache.activemq.command.ActiveMQTextMessage;
import org.springframework.beans.factory.annotation.Autowired;

public class OrderEventListener implements MessageListener 
{
	private Context 						context 				= null;
	private QueueConnectionFactory 			queueConnectionFactory 	= null;
	private QueueConnection 				queueConnection 		= null;
	private QueueSession 					queueSession 			= null;
	private Queue			 				queue 					= null;
	private MessageConsumer 				consumer 				= null;
	private String 							queueName 				= "";
	/**
	 * Starts true and turns false when connect fails or connectStatus detects a problem; it never
	 * returns to true.
	 */
	private boolean 						connectStatus 			= true;

	@Autowired
	OrderEvent orderEvent;

	/**
	 * Any exception from loading or connecting is logged and swallowed here, so construction
	 * itself never throws.
	 */
	public OrderEventListener(String jmsProperties) {
		try {
			if (ConfigLoader.eventProps == null) {
				ConfigLoader.loadProperties(jmsProperties, "OrderEvent");
			}

			connect();

		} catch (Exception e) {
			SLF4JLoggerProxy.error(this, e);
		}
	}

	/**
	 * Leaves the listener unconnected; connect needs ConfigLoader.eventProps to be loaded before
	 * it is called.
	 */
	public OrderEventListener() {

	}

	public static void init() {
		FixMessageListener instance  = new FixMessageListener();
		instance.connect();
	}

	/**
	 * Any failure in this chain is logged and then ends the JVM with status 1, so callers never
	 * see a half-connected listener return.
	 */
	public void connect() {
		try {
			String userName = ConfigLoader.eventProps.getProperty("username");
			String passWord = ConfigLoader.eventProps.getProperty("password");
			queueName = ConfigLoader.eventProps.getProperty("queue.JMS_ORDER_EVENT");

			context = new InitialContext(ConfigLoader.eventProps);
			queueConnectionFactory = (QueueConnectionFactory) context.lookup("QueueConnectionFactory");
			queueConnection = queueConnectionFactory.createQueueConnection(userName, passWord);
			// Non-transacted AUTO_ACKNOWLEDGE means a message counts as consumed once onMessage
			// returns normally; because onMessage catches its exceptions, failed messages are not
			// redelivered.
			queueSession = queueConnection.createQueueSession(false, Session.AUTO_ACKNOWLEDGE);
			queue = queueSession.createQueue(queueName);
			consumer = queueSession.createConsumer(queue);
			consumer.setMessageListener(this);
			// Delivery begins only here, after the listener is set, so no message arrives before
			// onMessage is wired.
			queueConnection.start();
		} catch (Exception e) {
			connectStatus = false;
			SLF4JLoggerProxy.error(this, e);
			System.exit(1);
		}
	}
	
	public boolean connectStatus(){
		try{
			// Returns false if connect failed, if the connection has an exception listener
			// registered, or if querying it throws; once false it stays false.
			if(connectStatus == true && queueConnection.getExceptionListener() != null){
				connectStatus = false;		
			}
		}catch(JMSException e){
			connectStatus = false;
		}
		return connectStatus;
	}

	public void disconnect() {
		try {
			if (queueConnection != null) {
				queueConnection.stop();
				queueSession.close();
				queueConnection.close();
			}
		} catch (Exception e) {
			SLF4JLoggerProxy.error(this, e);
		} finally {
			queueConnection = null;
			queueSession = null;
		}
	}

	@Override
	public void onMessage(Message message) {
		// Text messages go to the String form of process; object messages go to the FixOrderObject
		// form only when the payload is that type, and any other payload is dropped without a log
		// line.
		if(message instanceof ActiveMQTextMessage){
			try{
				orderEvent.process(((ActiveMQTextMessage) message).getText());
			}catch (JMSException e) {
				SLF4JLoggerProxy.error(this, e);
			}
		} else if (message instanceof ActiveMQObjectMessage){
			ActiveMQObjectMessage objMsg = (ActiveMQObjectMessage) message;
			try {
				Object obj = objMsg.getObject();
				if ( obj instanceof FixOrderObject){
					FixOrderObject fixObject = (FixOrderObject) obj;
					orderEvent.process(fixObject);
					SLF4JLoggerProxy.info(this, "Process sucess ! .... ");
				}
			} catch (Exception e) {				
				SLF4JLoggerProxy.error(this, e);
			}
		}else {
			SLF4JLoggerProxy.info(this, "Invalid Object Message "+ message.toString() );
		}
	}
}
