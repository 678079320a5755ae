/*
 * Describes a Network_ATS device that starts unstable and locked, reports outlet type 4, and falls
 * back to Source_A when connectedSource is null.
 */
package com.alroza.ppbe.agent.core;

public class NetworkAtsSource extends NetworkDevice{

	public NetworkAtsSource(){
		stable.setValue(false);
		locked.setValue(true);
	}

	@Override
	public String getDeviceType(){
		return "Network_ATS";
	}

	@Override
	public short getOutletType(){
		return 4;
	}

	@Override
	public String getSourceType() {
		String src = connectedSource.value(); 
		if (src == null) {
			src = "Source_A";
		}

		return src;
	}
}
