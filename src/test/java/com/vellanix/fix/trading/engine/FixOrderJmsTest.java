package com.vellanix.fix.trading.engine;

import static com.vellanix.fix.trading.engine.EngineTestSupport.await;
import static com.vellanix.fix.trading.engine.EngineTestSupport.column;
import static com.vellanix.fix.trading.engine.EngineTestSupport.outgoing;
import static com.vellanix.fix.trading.engine.EngineTestSupport.report;
import static com.vellanix.fix.trading.engine.EngineTestSupport.send;
import static com.vellanix.fix.trading.engine.EngineTestSupport.session;
import static com.vellanix.fix.trading.engine.EngineTestSupport.value;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.vellanix.fix.trading.engine.cache.FixEngineCache;
import com.vellanix.fix.trading.engine.initialization.InitData;
import com.vellanix.fix.trading.engine.thread.ScanAUTOOrderScheduledProcessor;
import com.vellanix.newfo.common.model.FixOrderObject;

import java.time.LocalTime;
import java.time.ZoneOffset;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import quickfix.Message;

/** FIX orders and order events through the engine's JMS queues, and the two scheduled scans. */
class FixOrderJmsTest {
	private static final AtomicInteger SEQ = new AtomicInteger();

	@BeforeAll
	static void start() throws Exception {
		EngineTestSupport.engine();
	}

	@BeforeEach
	void drain() throws Exception {
		outgoing(100);
	}

	static String id(String prefix) {
		return prefix + System.nanoTime() % 1000000000L + "-" + SEQ.incrementAndGet();
	}

	static Message fix(String msgType, String clOrdId) {
		Message msg = new Message();
		msg.getHeader().setString(8, "FIX.4.0");
		msg.getHeader().setString(35, msgType);
		msg.getHeader().setString(49, "CLIENT");
		msg.getHeader().setString(50, "TRADER1");
		msg.getHeader().setString(56, "ENGINE");
		msg.getHeader().setInt(34, SEQ.incrementAndGet());
		msg.setString(11, clOrdId);
		return msg;
	}

	static void sendFix(Message msg) throws Exception {
		send("JMS_FIX_IN", session().createTextMessage(msg.toString()));
	}

	/** a new order; HandlInst 1 goes straight to routing */
	static Message newOrder(String clOrdId, String handlInst, double price) {
		Message msg = fix("D", clOrdId);
		msg.setString(1, "ACC-JMS");
		msg.setString(21, handlInst);
		msg.setChar(54, '1');
		msg.setString(55, "VNM");
		msg.setDouble(38, 1000);
		msg.setChar(40, '2');
		msg.setDouble(44, price);
		msg.setChar(59, '0');
		return msg;
	}

	/** an open direct order at routing; its routing order id */
	static String openOrder(String clOrdId) throws Exception {
		sendFix(newOrder(clOrdId, "1", 25000));
		String report = report(clOrdId);
		assertTrue(report.contains("\u000139=0\u0001"), report);
		return value("SELECT HFTORDERID FROM bl_order WHERE FOREFID = ?", clOrdId);
	}

	static void amend(String clOrdId, String origClOrdId, double qtty, double price) throws Exception {
		Message msg = fix("G", clOrdId);
		msg.setString(41, origClOrdId);
		msg.setDouble(38, qtty);
		msg.setDouble(44, price);
		sendFix(msg);
	}

	/** a manual order (HandlInst 3) confirmed by the broker through fe7008; its BLORDERID */
	static String manualOrder(String clOrdId) throws Exception {
		sendFix(newOrder(clOrdId, "3", 25000));
		assertEquals("P", await("P", 5000, "SELECT STATUS FROM bl_order WHERE FOREFID = ?", clOrdId));
		String blOrderId = value("SELECT BLORDERID FROM bl_order WHERE FOREFID = ?", clOrdId);
		EngineTestSupport.client().sendMessage("{\"msgtype\":\"fe7008\",\"blorderid\":\"" + blOrderId + "\",\"tlid\":\"6868\"}");
		return blOrderId;
	}

	/** a live map order of the manual order through fe7002, its reports drained */
	static void mapOrder(String blOrderId, int qtty) throws Exception {
		EngineTestSupport.client().sendMessage("{\"msgtype\":\"fe7002\",\"blorderid\":\"" + blOrderId + "\",\"qtty\":" + qtty + ",\"price\":25000,\"pricetype\":\"LO\",\"tlid\":\"6868\"}");
		assertEquals("N", value("SELECT STATUS FROM bl_map_order WHERE BLORDERID = ?", blOrderId));
		outgoing(200);
	}

	/** an event as JSON text; a null subtype leaves SUBTYPE out */
	static void event(String type, String subtype, String orderId, String more) throws Exception {
		send("JMS_ORDER_EVENT", session().createTextMessage("{\"TYPE\":\"" + type + (subtype == null ? "" : "\",\"SUBTYPE\":\"" + subtype)
				+ "\",\"ORDERID\":\"" + orderId + "\",\"TEXT\":\"event\"" + more + "}"));
	}

	static String order(String columns, String clOrdId) throws Exception {
		return value("SELECT CONCAT_WS(' ', " + columns + ") FROM bl_order WHERE FOREFID = ? AND REFBLORDERID IS NULL", clOrdId);
	}

	@Test
	void newOrderIsRoutedAndReportedNew() throws Exception {
		String clOrdId = id("NEW");
		String hft = openOrder(clOrdId);
		assertTrue(hft.startsWith("HFT"));
		assertEquals("N 1", order("STATUS, BLODTYPE", clOrdId));
	}

	@Test
	void newOrderRefusedByTheDatabaseOrByRoutingIsRejected() throws Exception {
		String zeroQtty = id("ZERO");
		Message msg = newOrder(zeroQtty, "1", 25000);
		msg.setDouble(38, 0);
		sendFix(msg);
		String report = report(zeroQtty);
		assertTrue(report.contains("\u000139=8\u0001") && report.contains("\u000158=Invalid quantity\u0001"), report);

		String belowOne = id("LOW");
		sendFix(newOrder(belowOne, "1", 0.5));
		report = report(belowOne);
		assertTrue(report.contains("\u000139=8\u0001") && report.contains("Invalid request to the routing service"), report);
		assertEquals("R", order("STATUS", belowOne));

		String down = id("DOWN");
		String wsdl = InitData.prop.getWsdlLocation();
		InitData.prop.setWsdlLocation("http://127.0.0.1:1/cxf/FOService?wsdl");
		try {
			sendFix(newOrder(down, "1", 25000));
			report = report(down);
		} finally {
			InitData.prop.setWsdlLocation(wsdl);
		}
		assertTrue(report.contains("\u000139=8\u0001"), report);
		assertEquals("R", order("STATUS", down));
	}

	@Test
	void newOrderMissingARequiredTagGetsNoReport() throws Exception {
		String clOrdId = id("NOSIDE");
		Message msg = newOrder(clOrdId, "1", 25000);
		msg.removeField(54);
		sendFix(msg);
		assertEquals("", report(clOrdId));
		assertNull(order("STATUS", clOrdId));
	}

	@Test
	void amendOrderIsSentToRoutingAndReportedPendingReplace() throws Exception {
		String orig = id("AMO");
		openOrder(orig);
		String clOrdId = id("AMD");
		amend(clOrdId, orig, 1500, 26000);
		String report = report(clOrdId);
		assertTrue(report.contains("\u000139=E\u0001") && report.contains("\u000141=" + orig + "\u0001"), report);
		assertEquals("A", value("SELECT STATUS FROM bl_order WHERE FOREFID = ?", clOrdId));
		assertEquals("E", order("EDSTATUS", orig));
	}

	@Test
	void amendOfAManualOrderCancelsItsMapOrdersThenReportsReplaced() throws Exception {
		String orig = id("MAN");
		String blOrderId = manualOrder(orig);
		mapOrder(blOrderId, 400);

		String clOrdId = id("MAA");
		amend(clOrdId, orig, 1200, 25500);
		String report = report(clOrdId);
		assertTrue(report.contains("\u000139=5\u0001") && report.contains("\u000141=" + orig + "\u0001"), report);
		assertEquals("C", value("SELECT STATUS FROM bl_map_order WHERE BLORDERID = ?", blOrderId));
		assertEquals("1200 25500 N " + clOrdId, value("SELECT CONCAT_WS(' ', CAST(QUANTITY AS INT), CAST(PRICE AS INT), EDSTATUS, FOREFID) FROM bl_order WHERE BLORDERID = ?", blOrderId));
	}

	@Test
	void cancelOrderIsCancelledAtRoutingAndReportedUnlessRoutingRefuses() throws Exception {
		String orig = id("CXO");
		openOrder(orig);
		String clOrdId = id("CXL");
		Message msg = fix("F", clOrdId);
		msg.setString(41, orig);
		sendFix(msg);
		String report = report(clOrdId);
		assertTrue(report.contains("\u000139=4\u0001") && report.contains("\u000141=" + orig + "\u0001"), report);
		assertTrue(report.contains("\u000137=" + value("SELECT BLORDERID FROM bl_order WHERE FOREFID = ?", clOrdId) + "\u0001"), report);
		assertEquals("C 1000 0", order("STATUS, CAST(CANCELQTTY AS INT), CAST(REMAINQTTY AS INT)", orig));

		String manual = id("CXM");
		mapOrder(manualOrder(manual), 400);
		String cancelManual = id("CXN");
		msg = fix("F", cancelManual);
		msg.setString(41, manual);
		sendFix(msg);
		report = report(cancelManual);
		assertTrue(report.contains("\u000139=4\u0001") && report.contains("\u000141=" + manual + "\u0001"), report);
		assertEquals("C", order("STATUS", manual));

		String gone = id("GONE");
		openOrder(gone);
		column("UPDATE bl_order SET HFTORDERID = 'HFT-GONE', HFTREFORDERID = 'HFT-GONE' WHERE FOREFID = ?", gone);
		String refused = id("CXR");
		msg = fix("F", refused);
		msg.setString(41, gone);
		sendFix(msg);
		report = report(refused);
		assertTrue(report.contains("\u000135=9\u0001") && report.contains("Order not found at the routing service"), report);
		assertEquals("N N", order("STATUS, EDSTATUS", gone));
	}

	@Test
	void matchedEventsFillTheOrderAndReportEachFill() throws Exception {
		String clOrdId = id("MAT");
		String hft = openOrder(clOrdId);
		event("2", "E", hft, ",\"EXECQTTY\":400,\"EXECPRICE\":25000");
		String report = report(clOrdId);
		assertTrue(report.contains("\u000139=1\u0001") && report.contains("\u000132=400"), report);
		event("832", null, hft, ",\"EXECQTTY\":600,\"EXECPRICE\":25100");
		report = report(clOrdId);
		assertTrue(report.contains("\u000139=2\u0001") && report.contains("\u0001150=2\u0001") && report.contains("\u000114=1000"), report);
		assertEquals("F 0 25060", order("STATUS, CAST(REMAINQTTY AS INT), CAST(EXECAMT / EXECQTTY AS INT)", clOrdId));
	}

	@Test
	void cancelConfirmedWithoutACancelRequestIsDoneForDay() throws Exception {
		String clOrdId = id("UNS");
		String hft = openOrder(clOrdId);
		event("843", "", hft, ",\"CANCELQTTY\":1000");
		String report = report(clOrdId);
		assertTrue(report.contains("\u000139=3\u0001"), report);
		assertEquals("E 1000", order("STATUS, CAST(CANCELQTTY AS INT)", clOrdId));
	}

	@Test
	void amendConfirmedOrRejectedSettlesThePendingAmend() throws Exception {
		String orig = id("AMC");
		String hft = openOrder(orig);
		String clOrdId = id("AMN");
		amend(clOrdId, orig, 1500, 26000);
		report(clOrdId);
		event("853", "", hft, ",\"AMENDQTTY\":1500");
		String report = report(clOrdId);
		assertTrue(report.contains("\u000139=5\u0001") && report.contains("\u000141=" + orig + "\u0001"), report);
		assertEquals("1500 26000 N", value("SELECT CONCAT_WS(' ', CAST(QUANTITY AS INT), CAST(PRICE AS INT), EDSTATUS) FROM bl_order WHERE FOREFID = ? AND REFBLORDERID IS NULL", clOrdId));

		String rejected = id("AMR");
		amend(rejected, clOrdId, 2000, 26000);
		report(rejected);
		event("3", "G", hft, "");
		report = report(clOrdId);
		assertTrue(report.contains("\u000135=9\u0001") && report.contains("\u000139=0\u0001"), report);
		assertEquals("R", value("SELECT STATUS FROM bl_order WHERE FOREFID = ?", rejected));
		assertEquals("1500 N", value("SELECT CONCAT_WS(' ', CAST(QUANTITY AS INT), EDSTATUS) FROM bl_order WHERE FOREFID = ? AND REFBLORDERID IS NULL", clOrdId));

		String unknown = id("AMU");
		amend(unknown, id("NONE"), 1000, 25000);
		report = report(unknown);
		assertTrue(report.contains("\u000135=9\u0001") && report.contains("\u000139=8\u0001"), report);
	}

	@Test
	void cancelRejectedEndsThePendingCancel() throws Exception {
		String orig = id("CRO");
		String hft = openOrder(orig);
		column("UPDATE bl_order SET EDSTATUS = 'C' WHERE FOREFID = ?", orig);
		column("INSERT INTO bl_order (BLORDERID, FOREFID, REFBLORDERID, STATUS, EDSTATUS) SELECT CONCAT('X', BLORDERID), 'X', BLORDERID, 'X', 'C' FROM bl_order WHERE FOREFID = ?", orig);
		event("3", "F", hft, "");
		String report = report(orig);
		assertTrue(report.contains("\u000135=9\u0001") && report.contains("\u000139=0\u0001"), report);
		assertEquals("N N", order("STATUS, EDSTATUS", orig));
	}

	@Test
	void marketOrderTurnedLimitTakesThePriceAndNewOrderConfirmChangesNothing() throws Exception {
		String clOrdId = id("M2L");
		String hft = openOrder(clOrdId);
		column("UPDATE bl_order SET PRICETYPE = 'MP' WHERE FOREFID = ?", clOrdId);
		event("80", "M", hft, ",\"NEWPRICE\":24900");
		assertEquals("LO 24900", await("LO 24900", 5000, "SELECT CONCAT_WS(' ', PRICETYPE, CAST(PRICE AS INT)) FROM bl_order WHERE FOREFID = ?", clOrdId));
		event("2", "B", hft, "");
		assertEquals("", report(clOrdId));
		assertEquals("N", order("STATUS", clOrdId));
	}

	@Test
	void newOrderRejectedEventRejectsTheOrder() throws Exception {
		String clOrdId = id("RJE");
		String hft = openOrder(clOrdId);
		event("3", "D", hft, "");
		String report = report(clOrdId);
		assertTrue(report.contains("\u000139=8\u0001"), report);
		assertEquals("R", order("STATUS", clOrdId));
	}

	@Test
	void doneForDayAsAnObjectMessageEndsTheOrderWithWhatWasFilled() throws Exception {
		String clOrdId = id("D4D");
		String hft = openOrder(clOrdId);
		event("2", "E", hft, ",\"EXECQTTY\":400,\"EXECPRICE\":25000");
		report(clOrdId);
		FixOrderObject event = new FixOrderObject();
		event.setType("888");
		event.setOrderId(hft);
		send("JMS_ORDER_EVENT", session().createObjectMessage(event));
		String report = report(clOrdId);
		assertTrue(report.contains("\u000139=3\u0001") && report.contains("\u000114=400\u0001") && report.contains("\u00016=25000\u0001"), report);
		assertEquals("E 0", order("STATUS, CAST(REMAINQTTY AS INT)", clOrdId));
	}

	@Test
	void anEventForAnUnknownOrderIsRetriedOnceTheOrderExistsAndAnUnknownTypeIsDropped() throws Exception {
		String later = id("HFT-LATER");
		event("2", "I", later, ",\"EXECQTTY\":100,\"EXECPRICE\":25000");
		event("9", "Z", later, "");
		long end = System.currentTimeMillis() + 5000;
		while (FixEngineCache.getOrderEventRetryList().stream().noneMatch(r -> later.equals(r.getFixOrderObject().getOrderid()))
				&& System.currentTimeMillis() < end) {
			Thread.sleep(100);
		}
		assertEquals(1, FixEngineCache.getOrderEventRetryList().stream().filter(r -> later.equals(r.getFixOrderObject().getOrderid())).count());
		assertTrue(FixEngineCache.getOrderEventRetryList().stream().noneMatch(r -> "9".equals(r.getFixOrderObject().getType())));

		String clOrdId = id("RTY");
		openOrder(clOrdId);
		column("UPDATE bl_order SET HFTORDERID = ? WHERE FOREFID = ?", later, clOrdId);
		assertEquals("100", await("100", 15000, "SELECT CAST(EXECQTTY AS INT) FROM bl_order WHERE FOREFID = ?", clOrdId));
		assertTrue(report(clOrdId).contains("\u000132=100"));
	}

	@Test
	void autoOrderScanPlacesDueOrdersThroughFe7002OnlyInsideTheTradingWindows() throws Exception {
		String blOrderId = manualOrder(id("AUT"));
		String due = id("A");
		String tooLarge = id("A");
		String insert = "INSERT INTO auto_order (AUTOID, BLORDERID, EXECTIME, QUANTITY, PRICETYPE, PRICE) VALUES (?, ?, SYSDATE - INTERVAL 1 MINUTE, ?, 'LO', '25000')";
		String status = "SELECT CONCAT_WS(' ', STATUS, ERRCODE) FROM auto_order WHERE AUTOID = ?";
		ScanAUTOOrderScheduledProcessor scan = EngineTestSupport.engine().getBean(ScanAUTOOrderScheduledProcessor.class);
		TimeZone zone = TimeZone.getDefault();
		try {
			localTimeAt(LocalTime.of(20, 0));
			column(insert, due, blOrderId, 300);
			column(insert, tooLarge, blOrderId, 1200);
			scan.process();
			assertEquals("P", value(status, due));
			assertEquals("P", value(status, tooLarge));
			assertNull(value("SELECT MAPID FROM bl_map_order WHERE BLORDERID = ?", blOrderId));

			localTimeAt(LocalTime.of(10, 0));
			scan.process();
			assertEquals("D 0", value(status, due));
			assertEquals("E -100009", value(status, tooLarge));
			assertEquals("N 300", value("SELECT CONCAT_WS(' ', STATUS, CAST(QUANTITY AS INT)) FROM bl_map_order WHERE BLORDERID = ?", blOrderId));
		} finally {
			TimeZone.setDefault(zone);
		}
	}

	/** makes the JVM's default time zone one in which the local time now is about the given time */
	static void localTimeAt(LocalTime time) {
		int minutes = (time.toSecondOfDay() - LocalTime.now(ZoneOffset.UTC).toSecondOfDay()) / 60;
		TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofTotalSeconds((Math.floorMod(minutes + 720, 1440) - 720) * 60)));
	}
}
