package com.alroza.ppbe.agent.core;

import com.alroza.ppbe.agent.core.endpoint.EndpointAgentHost;
import com.alroza.ppbe.agent.database.model.filedb.DbSchedule;
import com.alroza.utility.Logger;

/**
 * Sends an off command to the bank that holds the schedule's outlet and, only if that was accepted
 * and the schedule has an on time, follows it with a paired on command.
 */
public class BankCycler {
	private DeviceService outletController;
	private DbSchedule schedule;
	private boolean syncBank = false;
	private int delaySeconds = 0;

	public BankCycler(DeviceService outletController, DbSchedule schedule,
			boolean syncBank, int delaySeconds) {
		this.outletController = outletController;
		this.schedule = schedule;
		this.syncBank = syncBank;
		this.delaySeconds = delaySeconds;
	}

	public void run() {
		long startTime = System.currentTimeMillis();
		Logger.println(2, "start to shutdown bank");
		// The bank is looked up through the registry singleton, not through the outletController
		// passed in.
		DeviceProperties.BankProperties outletBank = DeviceService.getInstance()
				.findBank(schedule.getOutletId());
		boolean sent = false;
		// send off command
		try {
			sent = outletController.sendOutletCommand(outletBank.id());
		} catch (Exception e) {
			Logger.println(2, e.getMessage());
		}
		Logger.println(2, "shutdown bank: " + schedule.getId() + "/"
				+ System.currentTimeMillis() + "/" + sent);
		// send on command
		if (sent) {
			if (syncBank) {
				EndpointAgentHost.getInstance().setCommandTimeout(
						outletBank.index());
			}
			if (schedule.isOnActive()) {
				try {
					// The one-second pause comes before the on time is measured, so the timeout is
					// counted from after it.
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				long current = System.currentTimeMillis()
						+ delaySeconds * 1000;
				long onTime = schedule.getOnTime();
				// keep at least ten seconds between now and the on time
				if (onTime - current < 10 * 1000) {
					onTime = current + 10 * 1000;
				}

				// The cast applies to the millisecond difference, then the division truncates:
				// 25,900 ms gives 25 seconds.
				int timeout = (int) (onTime - current) / 1000;
				boolean sentSuccess = outletController
						.sendOutletCommandPair(outletBank.id(), timeout);
				if (!sentSuccess) {
					Logger.println(4, "fail on submiting outlet outlet on");
				} else {
					if (syncBank) {
						EndpointAgentHost.getInstance().setRetryCount(
								outletBank.index());
					}
				}
			}
		} else {
			Logger.println(4, "fail on submiting outlet outlet off");
		}
		long endTime = System.currentTimeMillis();
		Logger.println(4, "aaaaaaaaaaaaaa: " + (endTime - startTime));
	}
}
