package stubs;

import javax.xml.ws.Endpoint;

import org.apache.activemq.broker.BrokerService;

import stubs.frontgate.FrontGateServiceStub;

/**
 * Starts the stand-ins that the engine talks to: the ActiveMQ 5 broker and the order-routing
 * service stand-in. Addresses from the system properties stubs.broker.url and
 * stubs.frontgate.address, on this machine by default.
 */
public class StubServers {
	public static final String BROKER_URL = System.getProperty("stubs.broker.url", "tcp://127.0.0.1:61616");
	public static final String FRONTGATE_ADDRESS = System.getProperty("stubs.frontgate.address",
			"http://127.0.0.1:8181/cxf/FOService");

	private static BrokerService broker;

	public static synchronized void start() throws Exception {
		if (broker != null) {
			return;
		}
		broker = new BrokerService();
		broker.setBrokerName("fixengine-stub");
		broker.setPersistent(false);
		broker.setUseJmx(false);
		broker.addConnector(BROKER_URL);
		broker.start();
		Endpoint.publish(FRONTGATE_ADDRESS, new FrontGateServiceStub());
	}

	public static void main(String[] args) throws Exception {
		start();
		System.out.println("Broker at " + BROKER_URL + ", order-routing stand-in at " + FRONTGATE_ADDRESS + "?wsdl");
		Thread.currentThread().join();
	}
}
