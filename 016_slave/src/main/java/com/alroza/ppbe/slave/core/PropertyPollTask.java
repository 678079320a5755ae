/*
 * Polls the stored property of a newly registered device once per second until it has a model and
 * an outlet count. It then syncs the property and wakes the device's waiting threads through
 * RegisterLockTask.releaseLock.
 */
package com.alroza.ppbe.slave.core;

import com.alroza.ppbe.slave.database.model.filedb.DbDeviceProperty;
import com.alroza.utility.Logger;
import com.alroza.utility.TimerTask;

class PropertyPollTask extends TimerTask {
	private int count = 30;
	final RegisterLockTask registerTask;

	PropertyPollTask(RegisterLockTask registerTask) {
		this.registerTask = registerTask;
	}

	private void sleepOneSecond() {
		try {
			Thread.sleep(1000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void run() {
		DbDeviceProperty dbDeviceProperty;
		// i starts at 1, so with count 30 there are at most 29 checks, about 29 seconds of
		// sleeping.
		for (int i = 1; i < count; i++) {
			dbDeviceProperty = SlaveDeviceService.getInstance().getDeviceProperty(registerTask.connection.getAddress());
			if (dbDeviceProperty == null || dbDeviceProperty.getUpsModel() == null || dbDeviceProperty.getUpsModel()
					.isEmpty() || dbDeviceProperty.getOutletAmount() == 0) sleepOneSecond();
			else {
				SlaveDeviceService.getInstance().syncDeviceProperty(dbDeviceProperty);
				registerTask.releaseLock();
				Logger.println(1, "After Client Service device RegisterOK in timerTask release all lock!");
				break;
			}
		}
		// This runs after the loop in every case, so waiters are woken even when the property
		// never became complete.
		registerTask.releaseLock();
	}
}
