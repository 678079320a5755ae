package com.alroza.ppbe.slave.core;

import com.alroza.ppbe.slave.database.model.filedb.DbSystemPreference;

/**
 * The topology of the client's power devices, as the running client core notes its changes (its
 * status flags): the pages' hints are acknowledged, or the client is set to conform by itself.
 */
public class Topology {

	/** The changed device set up (for example a master device at a new address) is accepted. */
	public void alterTopology() {
		SlaveCoreService2.getInstance().getInformation().getStatusFlags().changed = false;
	}

	/** The changed outlet amounts of the power supplies' master devices are accepted. */
	public void alterOutletTopology() {
		for (int powerSupply = 1; powerSupply <= 4; powerSupply++) {
			SlaveCoreService2.getInstance().getInformation().getOutletAmountFlags().setChanged(powerSupply, false);
		}
	}

	/** The client follows the devices' changes by itself: auto tracking is turned on and started. */
	public void autoConform() {
		DbSystemPreference preference = SlaveContext.getInstance().getSystemPreference();
		preference.setAutoTrackEnabled(true);
		SlaveContext.getInstance().saveSystemPreference(preference);
		SlaveCoreService.getInstance().getStatusUpdater().startup();
	}

	/** The automatic match's success has been shown. */
	public void autoMatchSucceeded() {
		SlaveCoreService2.getInstance().getInformation().getStatusFlags().resetAutoMatchReady();
	}

	/** Whether a registering device reports an address other than the configured one (the changed set up the pages hint). */
	public void setConnectIpChanged(boolean changed) {
		SlaveCoreService2.getInstance().getInformation().getStatusFlags().changed = changed;
	}
}
