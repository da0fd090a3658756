/*
 * Base for steps that each run one database call on a caller-supplied connection and return a
 * Result.
 */
package com.vellanix.fix.trading.engine.ws.dbprocess;

import com.vellanix.fix.trading.engine.model.WSModel;
import com.vellanix.newfo.common.model.Result;

import java.sql.Connection;

public abstract class AbstractEngineWSDAO {
	public abstract Result process(WSModel requestData, Connection conn);
}
