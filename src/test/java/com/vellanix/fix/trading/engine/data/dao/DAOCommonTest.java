/*
 * Drives DAOCommon against the database of the engine started once before all tests. A FIX
 * new-order message is stored, processed into a broker order and read back field by field, and a
 * second processing of it is refused with a code. An unknown message autoid yields a coded error
 * whose text is looked up by that code. The id sequences are checked to advance by one per call.
 */
package com.vellanix.fix.trading.engine.data.dao;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.vellanix.fix.trading.engine.EngineTestSupport;
import com.vellanix.fix.trading.engine.model.BLOrder;
import com.vellanix.fix.trading.engine.model.FixOrderMsg;
import com.vellanix.newfo.common.model.Result;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The order database as the engine reaches it: DAOCommon over ConnectionManager and its settings. */
class DAOCommonTest {

	@BeforeAll
	static void start() throws Exception {
		EngineTestSupport.engine();
	}

	@Test
	void aStoredFixMessageBecomesABrokerOrder() throws Exception {
		FixOrderMsg msg = new FixOrderMsg();
		// The autoid is drawn from the FIX message sequence and the ClOrdID is built from it, so
		// each run stores a message no earlier run used.
		msg.setAutoid(String.valueOf(new DAOCommon().getFixMessageID()));
		msg.setMsgType("D");
		msg.setClOrdID("DAO-" + msg.getAutoid());
		msg.setAccount("ACC-DAO");
		msg.setSide('2');
		msg.setSymbol("FPT");
		msg.setOrderQty(700);
		msg.setPrice(98.5);
		msg.setOrdType('2');
		msg.setTimeInForc('0');
		msg.setHandlInst("1");
		msg.setSenderCompID("CLIENT");
		msg.setSenderSubID("TRADER1");
		msg.setTargetCompID("ENGINE");
		msg.setBeginString("FIX.4.0");
		// The message is stored first because processFLEXOrder finds it by autoid; with an unknown
		// autoid it fails with -100006, as the next test shows.
		DAOCommon.persistentFix(msg);

		Result result = DAOCommon.processFLEXOrder(msg, "SQL_PROCESS_NEW_ORDER");
		assertFalse(result.isError(), result.toString());
		BLOrder order = DAOCommon.getBlOrderInfo_byClordid(msg.getClOrdID());
		assertEquals(msg.getAutoid(), order.getAutoid());
		assertEquals("ACC-DAO", order.getAfAcctno());
		// HandlInst 1 becomes BLODTYPE 1, and an order with no fills has its remaining quantity
		// equal to its 700 quantity and OrdStatus 0.
		assertEquals("1", order.getBlOdType());
		assertEquals("NS", order.getExecType());
		assertEquals(700, order.getQuantity());
		assertEquals(700, order.getRemainQtty());
		assertEquals(98.5, order.getPrice());
		assertEquals('2', order.getFixSide());
		assertEquals("CLIENT", order.getFixSenderCompId());
		assertEquals("ENGINE", order.getFixCompId());
		assertEquals('0', order.getOrdStatus());
		assertEquals(order.getBlOrderId(), DAOCommon.getBlOrderInfo_byBlOrderId(order.getBlOrderId()).getBlOrderId());

		// Processing the same stored message again is refused with -100004 instead of creating a
		// second order.
		Result again = DAOCommon.processFLEXOrder(msg, "SQL_PROCESS_NEW_ORDER");
		assertEquals("-100004", again.getErrorCode());
	}

	@Test
	void anUnknownFixMessageIsAnErrorWhoseTextIsInDeferror() throws Exception {
		FixOrderMsg msg = new FixOrderMsg();
		msg.setAutoid("-42");
		Result result = DAOCommon.processFLEXOrder(msg, "SQL_PROCESS_NEW_ORDER");
		assertTrue(result.isError());
		assertEquals("-100006", result.getErrorCode());
		assertEquals("FIX message not found", result.getErrorMsg());
		assertEquals("FIX message not found", DAOCommon.getErrorMsg("-100006"));
		// A code with no text gives an empty string, not null.
		assertEquals("", DAOCommon.getErrorMsg("-424242"));
	}

	@Test
	void sequencesGiveFreshIdsAndTheRequestIdHasEightDigits() {
		DAOCommon dao = new DAOCommon();
		long first = dao.getFixMessageID();
		// Each call takes the next value; the report id is a numeric string that steps the same
		// way.
		assertEquals(first + 1, dao.getFixMessageID());
		String report = dao.getReportID();
		assertEquals(Long.parseLong(report) + 1, Long.parseLong(dao.getReportID()));
		assertTrue(DAOCommon.getBlRequestId().matches("\\d{8}"));
	}
}
