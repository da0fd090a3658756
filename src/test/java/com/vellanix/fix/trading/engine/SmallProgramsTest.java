/*
 * Runs two main programs with standard output captured and checks what they print. The timing
 * program must print exactly two lines, a put time and then a Show time. The auto-order program's
 * final line must be a fixed fe7002 JSON message.
 */
package com.vellanix.fix.trading.engine;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.vellanix.fix.trading.engine.thread.process.AutoOrderProcess;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;

/** The two small programs, run through their main methods. */
class SmallProgramsTest {

	/**
	 * Swaps System.out for an auto-flushing stream over a buffer and restores the original in
	 * finally, so a throwing program cannot leave later tests printing into the buffer; output is
	 * trimmed and then split on any line break, so trailing newlines add no empty element.
	 */
	static String[] lines(Runnable program) {
		PrintStream out = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buffer, true));
		try {
			program.run();
		} finally {
			System.setOut(out);
		}
		return buffer.toString().trim().split("\\R");
	}

	@Test
	void testPerformancePrintsTheTwoTimingLines() {
		String[] lines = lines(() -> TestPerformance.main(new String[0]));
		assertEquals(2, lines.length);
		assertTrue(lines[0].matches("put:\\d+") && lines[1].matches("Show:\\d+"), String.join("|", lines));
	}

	@Test
	void autoOrderProcessPrintsTheFe7002MessageOfTheSampleOrder() {
		// Only the last printed line is compared, so earlier output from the program does not
		// matter.
		String[] lines = lines(() -> AutoOrderProcess.main(new String[0]));
		assertEquals("{\"blorderid\":\"201803140000004341\",\"qtty\":\"3000\",\"pricetype\":\"MTL\",\"price\":\"25800\",\"tlid\":\"6868\",\"msgtype\":\"fe7002\"}",
				lines[lines.length - 1]);
	}
}
