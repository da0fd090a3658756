package com.vellanix.fix.trading.engine;

import static com.vellanix.fix.trading.engine.EngineTestSupport.column;
import static com.vellanix.fix.trading.engine.EngineTestSupport.outgoing;
import static com.vellanix.fix.trading.engine.EngineTestSupport.report;
import static com.vellanix.fix.trading.engine.EngineTestSupport.value;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.vellanix.fix.trading.engine.data.dao.DAOCommon;
import com.vellanix.fix.trading.engine.model.FixOrderMsg;
import com.vellanix.fix.trading.engine.ws.IFixEngineService;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Each web-service message type through a SOAP call to the engine that the main starts. */
class FixEngineServiceTest {
	private static final AtomicInteger SEQ = new AtomicInteger();
	private static IFixEngineService ws;

	@BeforeAll
	static void start() throws Exception {
		ws = EngineTestSupport.client();
	}

	static String id(String prefix) {
		return prefix + System.nanoTime() % 1000000000L + "-" + SEQ.incrementAndGet();
	}

	static JSONObject call(String json) {
		return new JSONObject(ws.sendMessage(json));
	}

	static void ok(String json) {
		JSONObject reply = call(json);
		assertEquals("0", reply.getString("ERRORCODE"), reply.toString());
	}

	/** a manual order of a FIX client, stored as the FIX path stores it; STATUS P */
	static String fixOrder(String clOrdId) throws Exception {
		FixOrderMsg msg = new FixOrderMsg();
		msg.setAutoid(String.valueOf(new DAOCommon().getFixMessageID()));
		msg.setMsgType("D");
		msg.setClOrdID(clOrdId);
		msg.setAccount("ACC-FIX");
		msg.setSide('1');
		msg.setSymbol("VNM");
		msg.setOrderQty(1000);
		msg.setPrice(25000);
		msg.setOrdType('2');
		msg.setTimeInForc('0');
		msg.setHandlInst("3");
		msg.setSenderCompID("CLIENT");
		msg.setSenderSubID("TRADER1");
		msg.setTargetCompID("ENGINE");
		msg.setBeginString("FIX.4.0");
		DAOCommon.persistentFix(msg);
		assertFalse(DAOCommon.processFLEXOrder(msg, "SQL_PROCESS_NEW_ORDER").isError());
		return value("SELECT BLORDERID FROM bl_order WHERE FOREFID = ?", clOrdId);
	}

	/** a broker order made through fe7001; STATUS N */
	static String brokerOrder() throws Exception {
		String acct = id("ACC");
		ok("{\"msgtype\":\"fe7001\",\"acctno\":\"" + acct + "\",\"symbol\":\"FPT\",\"qtty\":1000,\"price\":100,\"pricetype\":\"LO\",\"side\":\"B\",\"tlid\":\"6868\"}");
		return value("SELECT BLORDERID FROM bl_order WHERE ACCTNO = ?", acct);
	}

	/** a live map order of the broker order, placed through fe7002 */
	static String mapOrder(String blOrderId, int qtty) throws Exception {
		ok("{\"msgtype\":\"fe7002\",\"blorderid\":\"" + blOrderId + "\",\"qtty\":" + qtty + ",\"price\":100,\"pricetype\":\"LO\",\"tlid\":\"6868\"}");
		return value("SELECT MAX(MAPID) FROM bl_map_order WHERE BLORDERID = ? AND STATUS = 'N'", blOrderId);
	}

	static String mapStatus(String mapId) throws Exception {
		return value("SELECT STATUS FROM bl_map_order WHERE MAPID = ?", mapId);
	}

	@Test
	void makeOrderStoresAnOpenBrokerOrderAndRefusesAZeroQuantity() throws Exception {
		String blOrderId = brokerOrder();
		assertEquals("N", value("SELECT STATUS FROM bl_order WHERE BLORDERID = ?", blOrderId));
		assertEquals("1000", value("SELECT CAST(REMAINQTTY AS INT) FROM bl_order WHERE BLORDERID = ?", blOrderId));

		JSONObject reply = call("{\"msgtype\":\"fe7001\",\"acctno\":\"ACCZERO\",\"symbol\":\"FPT\",\"qtty\":0,\"price\":100,\"pricetype\":\"LO\",\"side\":\"B\",\"tlid\":\"6868\"}");
		assertEquals("-100002", reply.getString("ERRORCODE"));
		assertEquals("Invalid quantity", reply.getString("ERRORMESSAGE"));
	}

	@Test
	void placeOrderSendsAMapOrderToRoutingWithinTheBrokerOrder() throws Exception {
		String blOrderId = brokerOrder();
		String mapId = mapOrder(blOrderId, 600);
		assertTrue(value("SELECT HFTORDERID FROM bl_map_order WHERE MAPID = ?", mapId).startsWith("HFT"));

		assertEquals("-100009", call("{\"msgtype\":\"fe7002\",\"blorderid\":\"" + blOrderId + "\",\"qtty\":500,\"price\":100,\"pricetype\":\"LO\",\"tlid\":\"6868\"}").getString("ERRORCODE"));
		assertEquals("-100001", call("{\"msgtype\":\"fe7002\",\"blorderid\":\"NOSUCHORDER\",\"qtty\":5,\"price\":100,\"pricetype\":\"LO\",\"tlid\":\"6868\"}").getString("ERRORCODE"));
	}

	@Test
	void replaceMapOrderAmendsItAtRouting() throws Exception {
		String blOrderId = brokerOrder();
		String mapId = mapOrder(blOrderId, 300);
		ok("{\"msgtype\":\"fe7003\",\"blorderid\":\"" + blOrderId + "\",\"ordermapid\":\"" + mapId + "\",\"qtty\":400,\"price\":110,\"tlid\":\"6868\"}");
		assertEquals("400 110", value("SELECT CONCAT(CAST(QUANTITY AS INT), ' ', CAST(PRICE AS INT)) FROM bl_map_order WHERE MAPID = ?", mapId));
	}

	@Test
	void cancelMapOrderCancelsItAtRoutingUnlessRoutingRefuses() throws Exception {
		String blOrderId = brokerOrder();
		String mapId = mapOrder(blOrderId, 300);
		ok("{\"msgtype\":\"fe7004\",\"blorderid\":\"" + blOrderId + "\",\"ordermapid\":\"" + mapId + "\",\"tlid\":\"6868\"}");
		assertEquals("C", mapStatus(mapId));
		assertEquals("-100005", call("{\"msgtype\":\"fe7004\",\"blorderid\":\"" + blOrderId + "\",\"ordermapid\":\"" + mapId + "\",\"tlid\":\"6868\"}").getString("ERRORCODE"));

		String unknownAtRouting = mapOrder(blOrderId, 100);
		column("UPDATE bl_map_order SET HFTORDERID = 'HFT-UNKNOWN' WHERE MAPID = ?", unknownAtRouting);
		assertEquals("-200001", call("{\"msgtype\":\"fe7004\",\"blorderid\":\"" + blOrderId + "\",\"ordermapid\":\"" + unknownAtRouting + "\",\"tlid\":\"6868\"}").getString("ERRORCODE"));
		assertEquals("N -200001", value("SELECT CONCAT(STATUS, ' ', ERRCODE) FROM bl_map_order WHERE MAPID = ?", unknownAtRouting));
	}

	@Test
	void cancelAllMapOrdersCancelsEachLiveOne() throws Exception {
		String blOrderId = brokerOrder();
		String first = mapOrder(blOrderId, 100);
		String second = mapOrder(blOrderId, 200);
		ok("{\"msgtype\":\"fe7005\",\"blorderid\":\"" + blOrderId + "\",\"tlid\":\"6868\"}");
		assertEquals("C", mapStatus(first));
		assertEquals("C", mapStatus(second));
		assertEquals("N", value("SELECT STATUS FROM bl_order WHERE BLORDERID = ?", blOrderId));
	}

	@Test
	void cancelOrderCancelsItsMapOrdersAndReportsToTheFixClient() throws Exception {
		String clOrdId = id("CXL");
		String blOrderId = fixOrder(clOrdId);
		ok("{\"msgtype\":\"fe7008\",\"blorderid\":\"" + blOrderId + "\",\"pricechktype\":\"N\",\"tlid\":\"6868\"}");
		String mapId = mapOrder(blOrderId, 400);
		outgoing(200);

		ok("{\"msgtype\":\"fe7006\",\"blorderid\":\"" + blOrderId + "\",\"tlid\":\"6868\"}");
		assertEquals("C", mapStatus(mapId));
		assertEquals("C 1000", value("SELECT CONCAT(STATUS, ' ', CAST(CANCELQTTY AS INT)) FROM bl_order WHERE BLORDERID = ?", blOrderId));
		String report = report(clOrdId);
		assertTrue(report.contains("\u000139=4\u0001"), report);
	}

	@Test
	void replaceBrokerOrderCancelsItsMapOrdersThenTakesTheNewQuantity() throws Exception {
		String blOrderId = brokerOrder();
		String mapId = mapOrder(blOrderId, 300);
		ok("{\"msgtype\":\"fe7007\",\"blorderid\":\"" + blOrderId + "\",\"qtty\":800,\"price\":105,\"tlid\":\"6868\"}");
		assertEquals("C", mapStatus(mapId));
		assertEquals("800 105 N", value("SELECT CONCAT(CAST(QUANTITY AS INT), ' ', CAST(PRICE AS INT), ' ', EDSTATUS) FROM bl_order WHERE BLORDERID = ?", blOrderId));
	}

	@Test
	void confirmOrderOpensItAndReportsNewToTheFixClientOnce() throws Exception {
		String clOrdId = id("CNF");
		String blOrderId = fixOrder(clOrdId);
		outgoing(200);
		ok("{\"msgtype\":\"fe7008\",\"blorderid\":\"" + blOrderId + "\",\"pricechktype\":\"N\",\"tlid\":\"6868\"}");
		assertEquals("N", value("SELECT STATUS FROM bl_order WHERE BLORDERID = ?", blOrderId));
		String report = report(clOrdId);
		assertTrue(report.contains("\u000139=0\u0001") && report.contains("\u000156=CLIENT\u0001"), report);

		assertEquals("-100005", call("{\"msgtype\":\"fe7008\",\"blorderid\":\"" + blOrderId + "\",\"tlid\":\"6868\"}").getString("ERRORCODE"));
	}

	@Test
	void rejectOrderReportsRejectedToTheFixClient() throws Exception {
		String clOrdId = id("REJ");
		String blOrderId = fixOrder(clOrdId);
		outgoing(200);
		ok("{\"msgtype\":\"fe7009\",\"blorderid\":\"" + blOrderId + "\",\"tlid\":\"6868\"}");
		assertEquals("R", value("SELECT STATUS FROM bl_order WHERE BLORDERID = ?", blOrderId));
		String report = report(clOrdId);
		assertTrue(report.contains("\u000139=8\u0001"), report);
	}

	@Test
	void doneForDayEndsTheOrderAndReportsItButNotWithLiveMapOrders() throws Exception {
		String clOrdId = id("DFD");
		String blOrderId = fixOrder(clOrdId);
		ok("{\"msgtype\":\"fe7008\",\"blorderid\":\"" + blOrderId + "\",\"tlid\":\"6868\"}");
		String mapId = mapOrder(blOrderId, 100);
		assertEquals("-100005", call("{\"msgtype\":\"fe7010\",\"blorderid\":\"" + blOrderId + "\",\"tlid\":\"6868\"}").getString("ERRORCODE"));

		ok("{\"msgtype\":\"fe7004\",\"blorderid\":\"" + blOrderId + "\",\"ordermapid\":\"" + mapId + "\",\"tlid\":\"6868\"}");
		outgoing(200);
		ok("{\"msgtype\":\"fe7010\",\"blorderid\":\"" + blOrderId + "\",\"tlid\":\"6868\"}");
		assertEquals("E 0", value("SELECT CONCAT(STATUS, ' ', CAST(REMAINQTTY AS INT)) FROM bl_order WHERE BLORDERID = ?", blOrderId));
		String report = report(clOrdId);
		assertTrue(report.contains("\u000139=3\u0001"), report);
	}

	@Test
	void addBrokerNoteKeepsTheNoteAndRefusesAnEmptyOne() throws Exception {
		String blOrderId = brokerOrder();
		ok("{\"msgtype\":\"fe7011\",\"blorderid\":\"" + blOrderId + "\",\"note\":\"call the client\",\"tlid\":\"6868\"}");
		assertEquals("call the client", value("SELECT NOTE FROM broker_note WHERE BLORDERID = ?", blOrderId));
		assertEquals("-100010", call("{\"msgtype\":\"fe7011\",\"blorderid\":\"" + blOrderId + "\",\"note\":\" \",\"tlid\":\"6868\"}").getString("ERRORCODE"));
	}

	@Test
	void saveExecutePlanKeepsTheLatestPlan() throws Exception {
		String blOrderId = brokerOrder();
		ok("{\"msgtype\":\"fe7012\",\"blorderid\":\"" + blOrderId + "\",\"txtplan\":\"TWAP\",\"info\":\"morning\",\"tlid\":\"6868\"}");
		ok("{\"msgtype\":\"fe7012\",\"blorderid\":\"" + blOrderId + "\",\"txtplan\":\"VWAP\",\"info\":\"all day\",\"tlid\":\"6868\"}");
		assertEquals(List.of("VWAP"), column("SELECT TXTPLAN FROM execute_plan WHERE BLORDERID = ?", blOrderId));
	}

	@Test
	void executeRequestBuildsTheMessageFromFieldArraysAndAnswersXml() throws Exception {
		String blOrderId = brokerOrder();
		String xml = ws.executeRequest("fe7011", new String[] { "BLORDERID", "NOTE", "REMARK", "TLID", "" },
				new String[] { blOrderId, "by arrays", "", "6868", "" }, new String[] { "string", "", "string", "number", "" });
		assertTrue(xml.startsWith("<message>") && xml.contains("<ERRORCODE>0</ERRORCODE>"), xml);
		assertEquals("by arrays", value("SELECT NOTE FROM broker_note WHERE BLORDERID = ?", blOrderId));
	}

	@Test
	void anUnknownMessageTypeIsAnError() {
		assertEquals("-1", call("{\"msgtype\":\"fe7999\",\"blorderid\":\"1\"}").getString("ERRORCODE"));
	}
}
