/*
 * Checks two threading rules: a goOn that comes before dontGoNown must not leave the waiting
 * thread blocked, and invoking again while the manager's thread still runs must start no second
 * run.
 */
package org.garrivan.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

/**
 * The refreshes' threads and turns.
 */
public class MethodeInvokationManagerTest {
	/**
	 * Each run sleeps 300 ms, long enough for the second invoke to arrive while the first run is
	 * still going.
	 */
	public static class Slow {
		public int runs;
		public void run() throws Exception { runs++; Thread.sleep(300); }
	}

	@Test
	public void aTurnHandedOverBeforeTheWaiterWaitsIsNotLost() throws Exception {
		MethodInvokation waiter = new MethodInvokation(null, null);
		// the running method finishes between the waiter's queueing and its wait
		waiter.goOn();
		Thread waiting = new Thread(waiter::dontGoNown);
		waiting.start();
		waiting.join(5000);
		assertFalse(waiting.isAlive());
	}

	@Test
	public void invokingAgainWhileTheThreadRunsStartsNoOther() throws Exception {
		Slow slow = new Slow();
		MethodeInvokationManager manager = new MethodeInvokationManager(slow, "run");
		manager.invoke();
		manager.invoke();
		manager.thread.join();
		assertEquals(1, slow.runs);
	}
}
