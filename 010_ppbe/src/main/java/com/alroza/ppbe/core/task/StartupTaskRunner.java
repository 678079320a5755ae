package com.alroza.ppbe.core.task;

import com.alroza.utility.Logger;

/**
 * Runs the start's tasks once the databases are ready. The agent's start names none of its own
 * here (its seeding and core start are the web app's runners), so execute() runs the tasks that
 * were added and logs each one that fails.
 */
public class StartupTaskRunner {

	private static final java.util.List<Runnable> tasks = new java.util.concurrent.CopyOnWriteArrayList<>();

	public void execute() {
		for (Runnable task : tasks) {
			try {
				task.run();
			} catch (RuntimeException e) {
				Logger.println(e);
			}
		}
	}
}
