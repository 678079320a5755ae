/*
 * Runs one scheduled bank cycle for the bank named by a DbSchedule. run() looks the bank up
 * through the SystemState singleton and sends it a zero-delay command via sendOutletOn. Only if
 * that succeeds, and the schedule has its on step active, it waits one second and sends a delayed
 * command via sendOutletOff. When syncBank is set, each success also updates EndpointAgentManager
 * for the bank's display id.
 */
package com.alroza.ppbe.agent.core;

import com.alroza.ppbe.agent.core.endpoint.EndpointAgentManager;
import com.alroza.ppbe.agent.database.model.filedb.DbSchedule;
import com.alroza.utility.Logger;

public class BankCycler {
	private SystemState outletController;
	private DbSchedule schedule;
	private boolean syncBank = false;
	private int delaySeconds = 0;

	public BankCycler(SystemState outletController, DbSchedule schedule,
			boolean syncBank, int delaySeconds) {
		this.outletController = outletController;
		this.schedule = schedule;
		this.syncBank = syncBank;
		this.delaySeconds = delaySeconds;
	}

	public void run() {
		long startTime = System.currentTimeMillis();
		Logger.println(2, "start to shutdown bank");
		// The bank is found through SystemState.getInstance(), not through the outletController
		// field, which is used only to send the commands.
		DeviceConfigSync.OutletEntry outletBank = SystemState.getInstance()
				.getBankById(schedule.getOutletId());
		boolean sent = false;
		// send off command
		try {
			// An exception from the send is logged and leaves sent false, so run() goes to the
			// failure branch below.
			sent = outletController.sendOutletOn(command(outletBank.getId(), 0));
		} catch (Exception e) {
			Logger.println(2, e.getMessage());
		}
		Logger.println(2, "shutdown bank: " + schedule.getId() + "/"
				+ System.currentTimeMillis() + "/" + sent);
		// send on command
		if (sent) {
			if (syncBank) {
				EndpointAgentManager.getInstance().setTimeout(
						outletBank.getDisplayId());
			}
			if (schedule.isOnActive()) {
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				// The reference point is shifted forward by delaySeconds. Example: delaySeconds 30
				// and onTime 120 s from now give current = now+30 s and a delay of 90.
				long current = System.currentTimeMillis()
						+ delaySeconds * 1000;
				long onTime = schedule.getOnTime();
				// keep at least ten seconds between now and the on time
				if (onTime - current < 10 * 1000) {
					// Example: delaySeconds 30 and onTime 20 s from now give a gap of -10 s, so
					// onTime becomes current+10 s and the delay sent is 10.
					onTime = current + 10 * 1000;
				}

				// Whole seconds between the clamped on time and the shifted now, at least 10 given
				// the clamp above.
				int timeout = (int) (onTime - current) / 1000;
				boolean sentSuccess = outletController
						.sendOutletOff(command(outletBank.getId(), timeout));
				if (!sentSuccess) {
					Logger.println(4, "fail on submiting outlet outlet on");
				} else {
					if (syncBank) {
						EndpointAgentManager.getInstance().setRetryCount(
								outletBank.getDisplayId());
					}
				}
			}
		} else {
			Logger.println(4, "fail on submiting outlet outlet off");
		}
		long endTime = System.currentTimeMillis();
		// Logs the total run time in milliseconds, including the one-second sleep.
		Logger.println(4, "aaaaaaaaaaaaaa: " + (endTime - startTime));
	}

	/** One bank command (the bank's id and its delay in seconds), as the system state sends them. */
	private static java.util.List<OutletCommand> command(int bankId, int delaySeconds) {
		OutletCommand command = new OutletCommand();
		command.setOutletId(bankId);
		command.setDelaySeconds(delaySeconds);
		return java.util.Collections.singletonList(command);
	}
}
