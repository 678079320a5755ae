package com.alroza.ppbe.core.task;

/**
 * Runs the start's tasks once the databases are ready. The agent names no start task of its own
 * for it (its seeding and its core's start are the web app's runners), so there is none to run.
 */
public class StartupTaskRunner {

	public void execute() {
	}
}
