package com.alroza.ppbe.core.team;

import com.alroza.ppbe.core.probe.ProbeResult;
import com.alroza.utility.Logger;

import java.util.List;

/**
 * this is a RegisterInvoker class used in request register
 * invoker for Prior PDU/PMU
 * 
 */
public class PriorRegisterInvoker implements RegisterInvoker2 {

	private SystemSettings systemInfo;
	
	public PriorRegisterInvoker(SystemSettings systemInfo) {
		this.systemInfo = systemInfo;
	}
	
	
	/**
	* Sends the registration request to the Node2.
	*
	* @param destination {@link Node2} to send the request to
	* 
	*
	* @return true if the registration succeeded, false otherwise
	*/
	@Override
	public boolean processRegistration(Node2 destination, 
			List<RegisterResult> registerResult, StringBuffer responseMessage, OutletGroup outGroup) {
		
		// Without an outlet group there is nothing to register, so no probe is made.
		if(outGroup == null){
			return false;
		}
		
		short groupId = outGroup.getGroupId();
		
		if( !destination.isSupported(groupId) ){
			return false;
		}
		
		Logger.println("(" + destination.getAddress() + 
				") PDU/PMU prior register by " + PowerSystem.getType(groupId));

		// The return value is the probe's connection result. Only a connected probe stores the
		// SNMP version and vendor on the node.
		ProbeResult probeResult =  systemInfo.getLookup().resolve(destination.getAddress());

		if ( probeResult.isConnected() ) {
			destination.setData(probeResult.getSnmpVersion());
			destination.setStatus(probeResult.getProductVendor());
		}

		return probeResult.isConnected();

	}
	

}
