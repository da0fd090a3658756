/*
 * Checks the values BLOrder derives rather than stores: OrdStatus from the edit status, the status
 * and the fill quantities, and average prices from amounts over quantities.
 */
package com.vellanix.fix.trading.engine.model;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class BLOrderTest {

	static BLOrder order(String edsStatus, String status, double currExecQtty, double remainQtty) {
		BLOrder order = new BLOrder();
		order.setEdsStatus(edsStatus);
		order.setStatus(status);
		order.setCurrExecQtty(currExecQtty);
		order.setRemainQtty(remainQtty);
		return order;
	}

	@Test
	void ordStatusTakesTheFirstRuleThatMatches() {
		assertEquals('8', order(null, "E", 10, 0).getOrdStatus());
		assertEquals('6', order("C", "E", 10, 0).getOrdStatus());
		assertEquals('6', order("W", "N", 0, 10).getOrdStatus());
		assertEquals('E', order("E", "E", 10, 0).getOrdStatus());
		assertEquals('3', order("N", "E", 10, 0).getOrdStatus());
		assertEquals('2', order("N", "F", 10, 0).getOrdStatus());
		assertEquals('1', order("N", "N", 10, 5).getOrdStatus());
		assertEquals('0', order("N", "N", 0, 5).getOrdStatus());
		assertEquals('0', order("N", "N", 10, -1).getOrdStatus());
	}

	@Test
	void averagePricesRoundToThreeDecimalsAndAreZeroWithoutFills() {
		BLOrder order = new BLOrder();
		// With nothing executed the average is 0 rather than a division by zero; 1000 / 3 rounds
		// to 333.333 and 2 / 3 to 0.667.
		assertEquals(0, order.getAvgPx());
		order.setExecAmt(1000);
		order.setExecQtty(3);
		assertEquals(333.333, order.getAvgPx());
		order.setOrigExecAmt(2);
		order.setOrigExecQtty(3);
		assertEquals(0.667, order.getOrigAvgPx());
	}
}
