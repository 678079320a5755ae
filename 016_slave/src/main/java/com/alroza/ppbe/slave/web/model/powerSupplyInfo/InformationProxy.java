/*
 * Answers communication, shutdown and output questions for the three devices of one power supply:
 * master, slave and slave parallel. The constructor loads all three stored devices once. Each
 * later call then uses that device's power supply id and id to query the live connections in
 * SlaveDeviceService or the action manager in EventManager. Only isAutoMatchReady ignores the
 * devices and reads a global flag.
 */
package com.alroza.ppbe.slave.web.model.powerSupplyInfo;

import com.alroza.ppbe.slave.core.EventManager;
import com.alroza.ppbe.slave.core.SlaveDeviceService;
import com.alroza.ppbe.slave.core.SlaveCoreService2;
import com.alroza.ppbe.slave.database.model.filedb.DbDevice;
import com.alroza.ppbe.slave.database.service.DbDeviceService;
import com.alroza.ppbe.slave.web.util.SpringUtilClient;

public class InformationProxy
{
    /**
     * These package-visible fields are set once in the constructor and never reloaded, so a role
     * reassigned later is not seen by this instance.
     */
    DbDevice masterDevice = null;
    DbDevice slaveDevice = null;
    DbDevice slaveParallelDevice = null;
    private DbDeviceService dbDeviceService;

    public InformationProxy(int powerSupplyIndex)
    {
    	dbDeviceService = SpringUtilClient.getBean(DbDeviceService.class);
    	// device roles: 1 = master, 2 = slave, 3 = slave parallel
    	masterDevice = dbDeviceService.getByPowerSupplyIdAndDeviceRole(powerSupplyIndex, 1);
    	slaveDevice = dbDeviceService.getByPowerSupplyIdAndDeviceRole(powerSupplyIndex, 2);
    	slaveParallelDevice = dbDeviceService.getByPowerSupplyIdAndDeviceRole(powerSupplyIndex, 3);
    }

    /**
     * Uses the agent connection's ever-established flag, which is separate from the outlet-state
     * flag used by the method after this one.
     */
    public boolean isMasterDeviceEverEstablished()
    {
    	return SlaveDeviceService.getInstance().getConnections().getAgentConnection(masterDevice.getPowerSupplyId(), masterDevice.getId().intValue()).isEverEstablished();
    }

    public boolean isMasterDeviceCommunicationEstablished()
    {
    	return SlaveDeviceService.getInstance().getConnections().getOutletState(masterDevice.getPowerSupplyId(), masterDevice.getId()).isEstablished();
    }

	public boolean isSlaveDeviceCommunicationEstablished()
	{
    	return SlaveDeviceService.getInstance().getConnections().getOutletState(slaveDevice.getPowerSupplyId(), slaveDevice.getId()).isEstablished();
	}

	/**
	 * The "local" variants negate isCommunicationLost, a different flag from isEstablished, so the
	 * two methods for the same device can disagree.
	 */
	public boolean isMasterDeviceLocalCommunicationEstablished()
    {
    	return !SlaveDeviceService.getInstance().getConnections().getOutletState(masterDevice.getPowerSupplyId(), masterDevice.getId()).isCommunicationLost();
    }

	public boolean isSlaveDeviceLocalCommunicationEstablished()
	{
    	return !SlaveDeviceService.getInstance().getConnections().getOutletState(slaveDevice.getPowerSupplyId(), slaveDevice.getId()).isCommunicationLost();
	}

	public boolean isSlaveParallelDeviceLocalCommunicationEstablished()
	{
		return !SlaveDeviceService.getInstance().getConnections().getOutletState(slaveParallelDevice.getPowerSupplyId(), slaveParallelDevice.getId()).isCommunicationLost();
	}

	public boolean isSlaveParallelDeviceCommunicationEstablished()
    {
    	return SlaveDeviceService.getInstance().getConnections().getOutletState(slaveParallelDevice.getPowerSupplyId(), slaveParallelDevice.getId()).isEstablished();
    }

    /**
     * The shutdown lookup takes the power supply id and the role number, not the device id.
     */
    public boolean isMasterDeviceShutdown()
    {
    	return EventManager.getInstance().getActionManager().isShutdown(masterDevice.getPowerSupplyId(), 1);
    }

	public boolean isSlaveDeviceShutdown()
	{
    	return EventManager.getInstance().getActionManager().isShutdown(slaveDevice.getPowerSupplyId(), 2);
	}

	public boolean isSlaveParallelDeviceShutdown()
	{
		return EventManager.getInstance().getActionManager().isShutdown(slaveParallelDevice.getPowerSupplyId(), 3);
	}

	/**
	 * Reads one status flag from SlaveCoreService2 that does not depend on this power supply.
	 */
	public boolean isAutoMatchReady()
    {
    	return SlaveCoreService2.getInstance().getInformation().getStatusFlags().isAutoMatchReady();
    }

	/**
	 * Master-device counterpart of the two slave checks that follow; all three read the live
	 * status tracker.
	 */
	public boolean isOutletNoOutput()
    {
    	return SlaveDeviceService.getInstance().getConnections().getStatusTracker(masterDevice.getPowerSupplyId(), masterDevice.getId().intValue()).isOutletNoOutput();
    }

	public boolean isSlaveDeviceOutletNoOutput()
	{
    	return SlaveDeviceService.getInstance().getConnections().getStatusTracker(slaveDevice.getPowerSupplyId(), slaveDevice.getId().intValue()).isOutletNoOutput();
	}

	public boolean isSlaveParallelDeviceOutletNoOutput()
	{
        return SlaveDeviceService.getInstance().getConnections().getStatusTracker(slaveParallelDevice.getPowerSupplyId(), slaveParallelDevice.getId().intValue()).isOutletNoOutput();
	}
}
