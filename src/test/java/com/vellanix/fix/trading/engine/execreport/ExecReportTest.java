/*
 * Builds execution reports from hand-made FixOrderMsg and BLOrder objects without the engine, and
 * checks the FIX tags each report class sets. blOrder() supplies a shared replace order: ClOrdID
 * CL-2 replacing CL-1, 1000 original, 800 current, 500 executed and 300 remaining. Each call
 * passes a distinct second argument, which the reject shows landing in ExecID (17).
 */
package com.vellanix.fix.trading.engine.execreport;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.vellanix.fix.trading.engine.model.BLOrder;
import com.vellanix.fix.trading.engine.model.FixOrderMsg;

import org.junit.jupiter.api.Test;

import quickfix.Message;

class ExecReportTest {

	static BLOrder blOrder() {
		BLOrder order = new BLOrder();
		order.setFoRefId("CL-2");
		order.setRefFoRefId("CL-1");
		order.setBlOrderId("BL-9");
		order.setOrgQuantity(1000);
		order.setQuantity(800);
		order.setRemainQtty(300);
		order.setExecQtty(500);
		// 12,500,000 over the 500 executed is an average of 25000, which the matching report
		// carries in AvgPx (6).
		order.setExecAmt(12500000);
		order.setPrice(25000);
		order.setFixSide('2');
		order.setFixOrdType('2');
		order.setFixTimeInForc('0');
		order.setSymbol("VNM");
		// The slash is asserted to come back as a hyphen in Text (58) of the accepted report.
		order.setFeedbackMsg("a/b");
		order.setEdsStatus("N");
		order.setStatus("N");
		order.setBeginString("FIX.4.0");
		order.setFixSenderCompId("CLIENT");
		order.setFixCompId("ENGINE");
		order.setTraderId("TRADER1");
		return order;
	}

	@Test
	void newOrderReportsAnswerTheFixMessageWithItsIdsSwapped() throws Exception {
		FixOrderMsg fix = new FixOrderMsg();
		fix.setClOrdID("CL-1");
		fix.setOrderQty(500);
		fix.setSide('1');
		fix.setOrdType('2');
		fix.setTimeInForc('0');
		fix.setSymbol("VNM");
		fix.setSenderCompID("CLIENT");
		fix.setSenderSubID("TRADER1");
		fix.setTargetCompID("ENGINE");
		fix.setBeginString("FIX.4.0");
		fix.setFeedbackMsg("Invalid quantity");

		// A reject has no order yet, so OrderID (37) is NONE; the comp ids are swapped and the sub
		// id moves to tag 57 so the report answers the sender, and LeavesQty (151) is the
		// requested 500.
		Message reject = new ExecReportNewOrderReject().execReport(fix, "7");
		assertEquals("8", reject.getHeader().getString(35));
		assertEquals("CLIENT", reject.getHeader().getString(56));
		assertEquals("TRADER1", reject.getHeader().getString(57));
		assertEquals("ENGINE", reject.getHeader().getString(49));
		assertEquals("NONE", reject.getString(37));
		assertEquals('8', reject.getChar(39));
		assertEquals(500, reject.getDouble(151));
		assertEquals("Invalid quantity", reject.getString(58));
		assertEquals("7", reject.getString(17));

		// OrderQty (38) takes the original 1000 and LeavesQty the current 800, not the 300
		// remaining.
		Message accepted = new ExecReportNewOrderSuccess().execReport(blOrder(), "8");
		assertEquals('0', accepted.getChar(39));
		assertEquals("CL-2", accepted.getString(11));
		assertEquals("BL-9", accepted.getString(37));
		assertEquals(1000, accepted.getDouble(38));
		assertEquals(800, accepted.getDouble(151));
		assertEquals("a-b", accepted.getString(58));
	}

	@Test
	void matchingReportIsFilledOnceTheExecutedQuantityReachesTheOrder() throws Exception {
		BLOrder order = blOrder();
		order.setCurrExecQtty(200);
		order.setCurrExecPrice(25100);
		// 500 executed is short of the 800 quantity, so ExecType (150) and OrdStatus (39) are both
		// 1; LastShares (32) is this fill's 200 and CumQty (14) the 500 total.
		Message partial = new ExecReportMatchingOrder().execReport(order, "1");
		assertEquals('1', partial.getChar(150));
		assertEquals('1', partial.getChar(39));
		assertEquals(200, partial.getDouble(32));
		assertEquals(500, partial.getDouble(14));
		assertEquals(25000, partial.getDouble(6));

		// Executed reaching 800 with nothing remaining turns ExecType and OrdStatus to 2.
		order.setCurrExecQtty(300);
		order.setExecQtty(800);
		order.setRemainQtty(0);
		Message filled = new ExecReportMatchingOrder().execReport(order, "2");
		assertEquals('2', filled.getChar(150));
		assertEquals('2', filled.getChar(39));
	}

	@Test
	void cancelAndReplaceReportsCarryBothClOrdIds() throws Exception {
		// A cancel reports OrdStatus 4 and links the new ClOrdID to the one it cancels through
		// OrigClOrdID (41).
		Message cancelled = new ExecReportOrderCancelled().execReport(blOrder(), "3");
		assertEquals('4', cancelled.getChar(39));
		assertEquals("CL-2", cancelled.getString(11));
		assertEquals("CL-1", cancelled.getString(41));

		// Unlike the new-order report, LeavesQty here is the remaining 300.
		Message replaced = new ExecReportOrderReplaced().execReport(blOrder(), "4");
		assertEquals('5', replaced.getChar(39));
		assertEquals(300, replaced.getDouble(151));
		assertEquals(25000, replaced.getDouble(6));

		// A cancel reject is message type 9 and sets no OrigClOrdID; with both statuses N and no
		// current fill, OrdStatus is 0.
		Message cancelReject = new ExecReportCancelReject().execReport(blOrder(), "5");
		assertEquals("9", cancelReject.getHeader().getString(35));
		assertEquals('0', cancelReject.getChar(39));
		assertFalse(cancelReject.isSetField(41));
	}
}
