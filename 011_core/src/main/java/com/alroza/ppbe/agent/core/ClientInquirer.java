/*
 * Asks each client in the ClientManager for its registration info over HTTP, then blocks the
 * caller until notified or five seconds pass.
 */
package com.alroza.ppbe.agent.core;

import com.alroza.ppbe.agent.database.model.filedb.DbClient;
import com.alroza.ppbe.core.xml.facility.client.info.Client;
import com.alroza.utility.Logger;

import java.util.HashSet;

public class ClientInquirer {
	public void inquireClients(ClientManager inv, HashSet<String> uids){
		// The holder starts at the client count and is handed to every demand, along with the
		// shared uid set filled just below.
		IntHolder release = new IntHolder(inv.getAllClients().size());
		Preference pref = AgentContext.getInstance().getDeviceConfig();
		for(DbClient client : inv.getAllClients()){
			uids.add(client.getUid());
		}
		
		// Submitting while holding the holder's monitor means a notify from a demand cannot arrive
		// before wait() releases it; with no clients the caller still waits the full 5000 ms.
		synchronized(release){
			Logger.println(1, "inquire all client's register state.");
			for(DbClient client : inv.getAllClients()){
				ClientInfoDemand req = new ClientInfoDemand(client.getAddress(),
						"facility.client.info",null,Client.class,uids,client.getUid(),release);
				req.setPathPrefix("client");
				req.setEncryptionKey(OdmIdentity.getOdmName());
				req.setUid(pref.getGeneral().getUid().value());
				AgentContext.getInstance().getHttpClient().submit(req);
			}
			try {
				release.wait(5000);
			} catch (InterruptedException e) {
				Logger.println(e);
				Thread.currentThread().interrupt();
			}
		}
	}
}
