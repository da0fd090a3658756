package com.vellanix.newfo.common.model;

import com.vellanix.fix.trading.engine.model.OrderEventModel;

import java.io.Serializable;

/**
 * The order event as it travels on the order event queue: the fields of OrderEventModel, with the
 * getter forms that the event handlers call.
 */
public class FixOrderObject extends OrderEventModel implements Serializable {
	private static final long serialVersionUID = 1L;

	public String getSubtype() {
		return getSubType();
	}

	public String getOrderid() {
		return getOrderId();
	}

	public double getExecqtty() {
		return getExecQtty();
	}

	public double getExecprice() {
		return getExecPrice();
	}

	public double getAmendqtty() {
		return getAmendQtty();
	}

	public double getCancelqtty() {
		return getCancelQtty();
	}

	public double getNewprice() {
		return getNewPrice();
	}

	@Override
	public String toString() {
		return String.format("FixOrderObject [type=%s, subtype=%s, orderid=%s, text=%s, execqtty=%s, execprice=%s, amendqtty=%s, cancelqtty=%s, newprice=%s]",
				getType(), getSubType(), getOrderId(), getText(), getExecQtty(), getExecPrice(), getAmendQtty(),
				getCancelQtty(), getNewPrice());
	}
}
