package com.alroza.utility;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.Test;

/** The rules the program's periodic jobs rest on: a failing run does not end them, and a cancelled task can be scheduled again. */
class TimerTest {

	@Test
	void aThrowingRunDoesNotStopLaterRunsAndACancelledTaskRunsAgainWhenRescheduled() throws Exception {
		Timer timer = new Timer("TimerTest", true);
		try {
			AtomicInteger runs = new AtomicInteger();
			CountDownLatch threeRuns = new CountDownLatch(3);
			TimerTask task = new TimerTask() {
				@Override
				public void run() {
					threeRuns.countDown();
					if (runs.incrementAndGet() == 1)
						throw new IllegalStateException("first run fails");
				}
			};
			timer.schedule(task, 0, 10);
			assertTrue(threeRuns.await(5, TimeUnit.SECONDS), "runs after the failing one");

			assertTrue(task.cancel());
			int afterCancel = runs.get();
			Thread.sleep(60);
			assertTrue(runs.get() <= afterCancel + 1, "at most a run in progress finishes");
			assertFalse(task.cancel(), "a second cancel prevents nothing");

			CountDownLatch again = new CountDownLatch(1);
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					again.countDown();
				}
			}, 0);
			int before = runs.get();
			timer.schedule(task, 0);
			assertTrue(again.await(5, TimeUnit.SECONDS));
			for (int i = 0; i < 50 && runs.get() == before; i++)
				Thread.sleep(20);
			assertTrue(runs.get() > before, "the same task runs again once rescheduled");
		} finally {
			timer.cancel();
		}
	}
}
