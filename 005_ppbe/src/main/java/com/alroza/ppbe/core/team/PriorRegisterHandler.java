/*
 * Probes a node's address before registration. If the probe connects, it copies the detected SNMP
 * version and vendor into the node and its matched records. It returns false without probing when
 * no outlet selection is given; otherwise it returns the probe's connected flag.
 */
package com.alroza.ppbe.core.team;

import com.alroza.ppbe.core.probe.ProbeResult;
import com.alroza.utility.Logger;

import java.util.List;

public class PriorRegisterHandler
{
	private TeamSettings nodeManager;
	
	public PriorRegisterHandler(TeamSettings nodeManager)
	{
		this.nodeManager = nodeManager;
	}
	
	public boolean prepareRegister(ClientNode node, List<RegisterResult> rejections, StringBuffer buffer, OutletSelection prepareDeviceTypeToRegister) 
	{
		if(prepareDeviceTypeToRegister == null) return false;
		Logger.println("(" + node.getAddress() + ") APC prior register by " + DeviceRecord.typeName(prepareDeviceTypeToRegister.getOutletId()));
		ProbeResult result = nodeManager.getOutletResolver().resolve(node.getAddress());
		if(result.isConnected()) 
		{
			node.applyEvent(result.getSnmpVersion());
			node.applyCommand(result.getProductVendor());
		}
		return result.isConnected();	
	}

}
