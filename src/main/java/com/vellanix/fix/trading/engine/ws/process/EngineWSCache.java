/*
 * Keeps three static lookup tables that map a message type string to a database step, an HFT step
 * and a report step. The register methods fill the tables and the get methods read them. Because
 * the maps are static, every instance and every caller shares the same three tables.
 */
package com.vellanix.fix.trading.engine.ws.process;

import com.vellanix.fix.trading.engine.ws.dbprocess.AbstractEngineWSDAO;
import com.vellanix.fix.trading.engine.ws.hftprocess.AbstractEngineWSHft;
import com.vellanix.fix.trading.engine.ws.reports.AbstractEngineWSReport;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Service;

@Service
public class EngineWSCache {
	/**
	 * Lookup returns null for a type that was never registered, and callers read null as no step
	 * of this kind.
	 */
	private static Map<String, AbstractEngineWSDAO> mapDb = new HashMap<String, AbstractEngineWSDAO>();
	private static Map<String, AbstractEngineWSHft> mapHft = new HashMap<String, AbstractEngineWSHft>();
	private static Map<String, AbstractEngineWSReport> mapReport = new HashMap<String, AbstractEngineWSReport>();

	/**
	 * Always returns true. Registering an msgtype that is already present replaces the earlier
	 * handler.
	 */
	public static boolean registerServiceDB(String msgtype, AbstractEngineWSDAO abProcess) throws Exception {
		mapDb.put(msgtype, abProcess);
		return true;
	}

	/**
	 * Each element is a pair: index 0 is cast to the message type String and index 1 to the
	 * handler. A badly typed pair throws ClassCastException, and the pairs before it stay
	 * registered. For duplicate types, later pairs win.
	 */
	public static boolean registerServiceDB(List<Object[]> args) throws Exception {
		for (Object[] arg : args)
			registerServiceDB((String) arg[0], (AbstractEngineWSDAO) arg[1]);
		return true;
	}

	public static AbstractEngineWSDAO getServiceDB(String msgType) {
		return mapDb.get(msgType);
	}

	public static boolean registerServiceHFT(String msgtype, AbstractEngineWSHft abProcess) throws Exception {
		mapHft.put(msgtype, abProcess);
		return true;
	}

	/**
	 * Same pair layout as registerServiceDB, with index 1 cast to AbstractEngineWSHft.
	 */
	public static boolean registerServiceHFT(List<Object[]> args) throws Exception {
		for (Object[] arg : args)
			registerServiceHFT((String) arg[0], (AbstractEngineWSHft) arg[1]);
		return true;
	}

	public static AbstractEngineWSHft getServiceHFT(String msgType) {
		return mapHft.get(msgType);
	}

	public static boolean registerServiceReport(String msgtype, AbstractEngineWSReport abProcess) throws Exception {
		mapReport.put(msgtype, abProcess);
		return true;
	}

	/**
	 * Same pair layout, with index 1 cast to AbstractEngineWSReport.
	 */
	public static boolean registerServiceReport(List<Object[]> args) throws Exception {
		for (Object[] arg : args)
			registerServiceReport((String) arg[0], (AbstractEngineWSReport) arg[1]);
		return true;
	}

	public static AbstractEngineWSReport getServiceReport(String msgType) {
		return mapReport.get(msgType);
	}
}
