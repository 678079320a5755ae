/*
 * Records the uid of every registered client in the caller's existsIds set, then sends one remote
 * facility.client.info request per client through the core's service gateway, and blocks for at
 * most five seconds. Each request carries the full id set, that client's own uid and one Capacity
 * shared by all requests and sized to the client count. It also carries this agent's uid and the
 * current encryption seed.
 */
package com.alroza.ppbe.agent.core;

import com.alroza.ppbe.agent.database.model.filedb.DbClient;
import com.alroza.ppbe.agent.database.model.filedb.DbSystemPreference;
import com.alroza.ppbe.agent.database.service.DbSystemPreferenceService;
import com.alroza.ppbe.agent.web.util.SpringUtilAgent;
import com.alroza.ppbe.core.xml.facility.client.info.Client;
import com.alroza.utility.Logger;

import java.util.HashSet;

/**
 * This class is responsible for inquiring clients' registration
 * state.
 * 
 */
public class ClientRegistrationInquirer {
	private DbSystemPreferenceService dbSystemPreferenceService = SpringUtilAgent.getBean(DbSystemPreferenceService.class);
	/**
	 * Inquires all clients registered in this client registry.
	 * 
	 * @param clientRegistry
	 * @param existsIds
	 */
	public void inquireAllClients(ClientManager clientRegistry, HashSet<String> existsIds) {
		DbSystemPreference dbSystemPreference = dbSystemPreferenceService.getDbSystemPreference();
		Capacity waiter = new Capacity(clientRegistry.getAllClients().size());
		// All ids go into the set before any request is submitted, so every task is handed the
		// complete set.
		for (DbClient client : clientRegistry.getAllClients()) {
			existsIds.add(client.getUid());
		}

		// Requests are submitted while this thread holds waiter's monitor. Another thread cannot
		// notify waiter until wait releases the monitor, so a fast notification cannot be missed.
		synchronized (waiter) {
			Logger.println(1, "inquire all client's register state.");
			for (DbClient client : clientRegistry.getAllClients()) {
				ClientCleanupTask request = new ClientCleanupTask(client.getAddress(), "facility.client.info",
						null, Client.class, existsIds, client.getUid(), waiter);
				request.setPathPrefix("remote");
				request.setEncryptionKey(EncryptionKeys.getEncryptionSeed());
				request.setUid(dbSystemPreference.getUid());
				AgentManager.getInstance().getCore().serviceGateway.submit(request);
			}
			// waits at most 5 seconds for the responses
			try {
				// wait releases the monitor and returns once notified or after 5000 ms. An
				// interrupt is only logged, and the method then returns.
				waiter.wait(5000L);
			} catch (InterruptedException e) {
				Logger.println(e);
			}
		}

	}// end inquireAllClients()
}// end class ClientRegistrationInquirer
