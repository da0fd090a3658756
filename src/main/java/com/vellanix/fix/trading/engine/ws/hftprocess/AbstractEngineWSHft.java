/*
 * Common base for handlers that take an order and a database connection and return a Result.
 */
package com.vellanix.fix.trading.engine.ws.hftprocess;

import com.vellanix.fix.trading.engine.model.IOrder;
import com.vellanix.newfo.common.model.Result;

import java.sql.Connection;

public abstract class AbstractEngineWSHft {
	
	public abstract Result process(IOrder order, Connection dbConn);
}
