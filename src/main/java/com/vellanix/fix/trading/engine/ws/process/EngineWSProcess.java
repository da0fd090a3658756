/*
 * Handles one JSON request. It parses the request into a WSModel and looks up the database, HFT
 * and report handlers registered in EngineWSCache for its message type. It then runs them in that
 * order on one shared JDBC connection. Each later step runs only while the current Result reports
 * no error. On any exception it logs and rolls back, and in every case it closes the connection if
 * one was obtained, then returns the code and message as a small JSON object.
 */
package com.vellanix.fix.trading.engine.ws.process;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.vellanix.fix.trading.engine.common.CommonConstants;
import com.vellanix.fix.trading.engine.data.adaper.ConnectionManager;
import com.vellanix.fix.trading.engine.model.WSModel;
import com.vellanix.fix.trading.engine.ws.dbprocess.AbstractEngineWSDAO;
import com.vellanix.fix.trading.engine.ws.hftprocess.AbstractEngineWSHft;
import com.vellanix.fix.trading.engine.ws.reports.AbstractEngineWSReport;
import com.vellanix.newfo.common.model.Result;
import com.vellanix.newfo.common.utility.log.SLF4JLoggerProxy;

import java.sql.Connection;
import java.sql.SQLException;

import org.json.JSONObject;
import org.springframework.stereotype.Component;

@Component
public class EngineWSProcess {

	public String process(String inputString) {
		// Returned unchanged when no handler replaces it, for example when nothing is registered
		// for the type or parsing throws.
		Result result = new Result(true, CommonConstants.ERR_SYSTEM_ERROR);
		ConnectionManager mgr = new ConnectionManager();
		Connection conn = mgr.getConnection();
		try {
			ObjectMapper mapper = new ObjectMapper();
			// Empty JSON strings are not turned into null objects, so binding treats them as
			// Jackson does by default for each field type.
			mapper.configure(DeserializationFeature.ACCEPT_EMPTY_STRING_AS_NULL_OBJECT, false);
			WSModel model = mapper.readValue(inputString, WSModel.class);
			AbstractEngineWSDAO wsdao = EngineWSCache.getServiceDB(model.getMsgType());
			AbstractEngineWSHft wsHft = EngineWSCache.getServiceHFT(model.getMsgType());
			AbstractEngineWSReport wsReport = EngineWSCache.getServiceReport(model.getMsgType());
			
			// %b prints true for a non-null handler and false for null, so this line shows which
			// of the three steps will be tried.
			SLF4JLoggerProxy.info(this, String.format("wsdao=%b wsHft=%b wsReport=%b",wsdao,wsHft,wsReport));

			// Process Database
			if (wsdao != null) {
				SLF4JLoggerProxy.info("EngineWSProcess.process Begin wsdao model:.", model.toString());
				result = wsdao.process(model, conn);
				SLF4JLoggerProxy.info("EngineWSProcess.process wsdao return:.", result.toString());
				
			}
			// With no database step, the initial result alone decides whether the HFT step runs.
			if (!result.isError() && wsHft != null) { // Process HFT
				SLF4JLoggerProxy.info("EngineWSProcess.process Begin wsHft model:.", model.toString());
				result = wsHft.process(model, conn);
				SLF4JLoggerProxy.info("EngineWSProcess.process wsHft return:.", result.toString());
			}
			
			// execReport returns nothing, so result keeps the value from the earlier steps and the
			// report cannot change the reply.
			if (!result.isError() && wsReport != null) { // Process Report
				SLF4JLoggerProxy.info("EngineWSProcess.process Begin wsReport model:.", model.toString());
				wsReport.execReport(model, conn);
				SLF4JLoggerProxy.info("EngineWSProcess.process wsReport:.", result.toString());
			}
		} catch (Exception ex) {
			// result still holds the last value assigned. For example, if the database step
			// returned and the HFT step threw, the database result is what gets returned.
			SLF4JLoggerProxy.error("EngineWSProcess.process", ex);
			try {
				// Undoes uncommitted work the handlers did on this shared connection before it is
				// closed.
				conn.rollback();
			} catch (SQLException e) {
				SLF4JLoggerProxy.error("EngineWSProcess.process.rollback", e);
			}
		} finally {
			if (conn != null)
				mgr.closeConnection(conn);
		}
		// For example, code "0" and message "OK" give {"ERRORCODE":"0", "ERRORMESSAGE":"OK"}; a quote
		// or backslash in either is escaped.
		return String.format("{\"ERRORCODE\":%s, \"ERRORMESSAGE\":%s}", JSONObject.quote(String.valueOf(result.getErrorCode())),
				JSONObject.quote(String.valueOf(result.getErrorMsg())));
	}
}
