/*
 * Delegates to RetryOrderEventProcess.process(); the method is synchronized, so concurrent calls
 * on this bean run one after another.
 */
package com.vellanix.fix.trading.engine.thread;

import com.vellanix.fix.trading.engine.thread.process.RetryOrderEventProcess;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ScanRetryEventProcessor {

	@Autowired
	RetryOrderEventProcess retryOrderEventProcess;

	public synchronized void process() {
		retryOrderEventProcess.process();
	}
}
