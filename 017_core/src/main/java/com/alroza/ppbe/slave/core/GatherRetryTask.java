/*
 * Polls the device property until it has a non-empty UPS model and a non-zero outlet amount,
 * checking once per second up to 29 times. On success it syncs the property and releases the
 * waiters of its GatherInfoTask.
 */
package com.alroza.ppbe.slave.core;

import com.alroza.ppbe.slave.database.model.filedb.DbDeviceProperty;
import com.alroza.utility.Logger;
import com.alroza.utility.TimerTask;

class GatherRetryTask extends TimerTask
{
	private int maxAttempts = 30;
	final GatherInfoTask task;
	
	GatherRetryTask(GatherInfoTask task) {
		this.task = task;
	}
	
	private void pauseOneSecond()
	{
		try {
			Thread.sleep(1000);
		} catch (InterruptedException e) {
			// Restores the interrupt flag so the loop below sees it and stops.
			Thread.currentThread().interrupt();
		}
	}
	
	@Override
	public void run() {
		// Starting at 1 with a limit of 30 gives 29 checks, so about 29 seconds at most.
		for (int i = 1; i < maxAttempts; i++) {
			DbDeviceProperty settings = SlaveDeviceService.getInstance().getDeviceProperty(task.team.getAddress());
			if( settings != null && settings.getUpsModel() != null && !settings.getUpsModel().isEmpty() && settings.getOutletAmount() != 0) {
				SlaveDeviceService.getInstance().syncDeviceProperty(settings);
				task.releaseWaiters();
				Logger.println(1, "After Client Service device RegisterOK in timerTask release all lock!");
				break;
			}
			pauseOneSecond();
			if (Thread.currentThread().isInterrupted()) {
				break;
			}
		}
		// Waiters are released again after the loop, so they are woken even when the property
		// never became complete or the thread was interrupted.
		task.releaseWaiters();
	}
}
