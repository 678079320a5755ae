package com.alroza.ppbe.agent.core;

public class OdmIdentity {
	public static String getOdmName() {
		String uid = AgentContext.getInstance().getDeviceConfig().getIdentity().getOdmId().value();
		String uidn = uid + "ODM";
		return uidn;
	}
}
