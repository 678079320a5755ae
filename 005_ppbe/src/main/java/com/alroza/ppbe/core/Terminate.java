package com.alroza.ppbe.core;

import java.util.concurrent.CountDownLatch;

/**
 * The Windows wait of the start classes: listen() blocks until the process is asked to end (the
 * service stop ends the JVM, which runs the shutdown hook), then the caller stops its servers and
 * calls finish(), which lets the shutdown go on.
 */
public class Terminate {

	private final CountDownLatch stopRequested = new CountDownLatch(1);
	private final CountDownLatch finished = new CountDownLatch(1);

	public Terminate() {
		Runtime.getRuntime().addShutdownHook(new Thread(() -> {
			stopRequested.countDown();
			try {
				finished.await();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}, "terminate"));
	}

	public void listen() {
		try {
			stopRequested.await();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	public void finish() {
		finished.countDown();
	}
}
