/*
 * Prints two nanosecond gaps, labelled put and Show, each measured between back-to-back
 * System.nanoTime calls.
 */
package com.vellanix.fix.trading.engine;

public class TestPerformance {

	public static void main(String args[]) {
		long t1 = System.nanoTime();
		long t2 = System.nanoTime();
		System.out.println("put:" + (t2 - t1));
		t1 = System.nanoTime();
		t2 = System.nanoTime();
		System.out.println("Show:" + (t2 - t1));
	}
}
