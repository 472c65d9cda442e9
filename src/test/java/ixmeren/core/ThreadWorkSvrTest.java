/*
 * Runs a ThreadWorkSvr subclass whose DoWork counts its calls and returns Work_Break, then expects
 * the created thread to have ended after a single call.
 */
package ixmeren.core;

import static org.junit.jupiter.api.Assertions.*;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.Test;

/** The loop of ThreadWorkSvr, as a subclass runs it. */
class ThreadWorkSvrTest {

	@Test
	void aWorkThatReturnsBreakEndsTheThread() throws Exception {
		AtomicInteger runs = new AtomicInteger();
		ThreadWorkSvr svr = new ThreadWorkSvr() {
			@Override
			protected int DoWork() {
				runs.incrementAndGet();
				return Work_Break;
			}
		};
		svr.setInterval(1);
		Thread t = svr.CreateNewThread();
		t.join(2000);
		svr.Shutdown();
		assertFalse(t.isAlive());
		// One call shows DoWork was not run again after Work_Break.
		assertEquals(1, runs.get());
	}
}
