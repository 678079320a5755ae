package com.alroza.ppbe.core.softwareupdate;

import com.alroza.utility.Logger;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Runs the action that SoftwareUpdateManager.startUpdate was given, with the manager's own download
 * and update; the manager reads its running flag, progress and state through the atomics passed in.
 */
public class UpdateTask implements Runnable {

	private AtomicBoolean running;
	private AtomicInteger progress;
	private AtomicReference<UpdateAction> state;
	private AtomicBoolean cancelRequested;

	public UpdateTask(AtomicBoolean running, AtomicInteger progress, AtomicReference<UpdateAction> state, AtomicBoolean cancelRequested) {
		this.running = running;
		this.progress = progress;
		this.state = state;
		this.cancelRequested = cancelRequested;
	}

	@Override
	public void run() {
		try {
			Logger.println("UpdateTask: start " + state.get());
			progress.set(0);
			cancelRequested.set(false);
			SoftwareUpdateManager manager = SoftwareUpdateManager.getInstance();
			if (state.get().equals(UpdateAction.UPDATE)) {
				manager.updateSoftware(progress);
			} else if (state.get().equals(UpdateAction.DOWNLOAD)) {
				manager.downloadSoftwareUpdateFiles(progress, cancelRequested);
			} else if (state.get().equals(UpdateAction.AUTO)) {
				if (manager.downloadSoftwareUpdateFiles(progress, cancelRequested)) {
					manager.updateSoftware(progress);
				}
			}
		} finally {
			progress.set(100);
			running.set(false);
			state.set(UpdateAction.DONE);
		}
	}
}
