/*
 * Delegates to AutoOrderProcess.process(); the method is synchronized, so concurrent calls on this
 * bean run one after another.
 */
package com.vellanix.fix.trading.engine.thread;

import com.vellanix.fix.trading.engine.thread.process.AutoOrderProcess;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ScanAUTOOrderScheduledProcessor {

	@Autowired
	AutoOrderProcess autoOrderProcess;

	public synchronized void process() {
		autoOrderProcess.process();
	}
}
