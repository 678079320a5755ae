/*
 * Callbacks reporting whether registering the device at an address succeeded or failed, with the
 * failure kind.
 */
package com.alroza.ppbe.core.team;

public interface RegisterListener
{
	public static enum RegisterError
	{
		REGISTER_FAIL,
		REGISTER_ABROT,
		FACILITY_NODE_NOT_EXIST,
		UPS_MAX_LIMIT,
		PDU_MAX_LIMIT
	}
	
	public void onRegistered(String address);
	public void onRegisterFailed(String address, RegisterError errorType);

}
