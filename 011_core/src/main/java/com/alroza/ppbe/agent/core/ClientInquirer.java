package com.alroza.ppbe.agent.core;

import com.alroza.ppbe.core.xml.facility.client.info.Client;
import com.alroza.utility.Logger;

import java.util.HashSet;

public class ClientInquirer {
	public void inquireClients(DeviceManager2 inv, HashSet<String> uids){
		IntHolder release = new IntHolder(inv.getDevices().size());
		Preference pref = AgentContext.getInstance().getDeviceConfig();
		for(AgentClient client : inv.getDevices()){
			uids.add(client.getUid());
		}
		
		synchronized(release){
			Logger.println(1, "inquire all client's register state.");
			for(AgentClient client : inv.getDevices()){
				ClientInfoDemand req = new ClientInfoDemand(client.getAddress().getHostAddress(),
						"facility.client.info",null,Client.class,uids,client.getUid(),release);
				req.setPathPrefix("client");
				req.setEncryptionKey(OdmIdentity.getOdmName());
				req.setUid(pref.getGeneral().getTeamUid().value());
				AgentContext.getInstance().getHttpClient().submit(req);
			}
			try {
				release.wait(5000);
			} catch (InterruptedException e) {
				Logger.println(e);
			}
		}
	}
}
