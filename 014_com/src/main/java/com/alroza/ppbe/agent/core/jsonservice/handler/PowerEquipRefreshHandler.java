/*
 * Re-registers known protected-system clients, then returns the full equipment grid. handle runs
 * refreshes one at a time under the static refreshLock. A caller that finds a refresh in progress
 * waits on the lock for up to 20 seconds and skips its own. Otherwise refreshClients sends a
 * RECONNECT register request to each client the inquirer reports and removes the other
 * protected-system clients. It then waits until callbacks have drained pendingAddClients or the
 * timeout passes. The grid is built outside the lock and copied into an ArrangeSuccessful reply.
 */
package com.alroza.ppbe.agent.core.jsonservice.handler;

import com.alroza.ppbe.agent.core.AgentContext;
import com.alroza.ppbe.agent.core.ClientManager;
import com.alroza.ppbe.agent.core.ClientRegistrationInquirer;
import com.alroza.ppbe.agent.core.ClientStateListener;
import com.alroza.ppbe.agent.core.communication.client.ResponseHandler;
import com.alroza.ppbe.agent.database.model.filedb.DbClient;
import com.alroza.ppbe.agent.core.json.battery.backup.load.ArrangeSuccessful;
import com.alroza.ppbe.agent.core.json.battery.backup.load.ArrangeSuccessfulObject;
import com.alroza.ppbe.agent.core.json.battery.backup.load.present.PowerEquipGridObject;
import com.alroza.ppbe.agent.core.jsonservice.PowerEquipGridBuilder;
import com.alroza.ppbe.agent.core.jsonservice.RequestContext;
import com.alroza.ppbe.agent.core.jsonservice.RequestHandler;
import com.alroza.ppbe.core.xml.agent.request.Action;
import com.alroza.ppbe.core.xml.agent.request.Client;
import com.alroza.ppbe.core.xml.agent.request.Successful;
import com.alroza.ppbe.core.xmlservice.RequestException;
import com.alroza.utility.Logger;

import java.util.ArrayList;
import java.util.HashSet;

public class PowerEquipRefreshHandler implements RequestHandler {
	/**
	 * Static, so all handler instances share these sets; callbacks edit them while holding
	 * refreshLock.
	 */
	static HashSet<String> pendingAddClients = new HashSet<String>();
	static HashSet<String> lostClients = new HashSet<String>();

	static Object refreshLock = new Object();
	/**
	 * True only while refreshClients is waiting for registrations; read and written under
	 * refreshLock.
	 */
	static boolean refreshing = false;
	/**
	 * 1000 * 20 = 20 000 ms, used both by callers joining a running refresh and by the refresh's
	 * own wait.
	 */
	long refreshTimeoutMs = 1000 * 20;	// wait up to 20 seconds
	String logPrefix = "PowerEquipRefreshHandler::";

	/**
	 * Resolved once, when the handler instance is constructed.
	 */
	final ClientManager clientManager = AgentContext.getInstance().getDeviceManager();

	@Override
	public Object handle(RequestContext context, Object request)
			throws RequestException {
		synchronized (refreshLock) {
			Logger.println(logPrefix + "handle: in lock phase of refresh");
			Object refreshLastResponse = null;
			boolean refreshDoneInOtherServlet = false;

			if (refreshing) {
				try {
					Logger
							.println(logPrefix
									+ "handle: other servlet call client refresh, already in refresh");
					// wait releases refreshLock, so the running refresh's callbacks can take it. A
					// wakeup by notify or by timeout both count as done. An interrupt leaves the
					// flag false, and this caller then runs its own refresh.
					refreshLock.wait(refreshTimeoutMs);
					refreshDoneInOtherServlet = true;

					Logger
							.println(logPrefix
									+ "handle: other servlet call client refresh, already done after refresh");

				} catch (InterruptedException e) {
					Logger.println(e);
				}
			}

			if (!refreshDoneInOtherServlet) {
				refreshClients();
			}

		}

		PowerEquipGridBuilder builder = new PowerEquipGridBuilder();
		PowerEquipGridObject grid = builder.buildGrid();

		ArrangeSuccessful successful = new ArrangeSuccessful();
		ArrangeSuccessfulObject sucessfulObject = new ArrangeSuccessfulObject();
		sucessfulObject.setArrangeSuccessful(successful);

		successful.getEquipments().addAll(grid.getPowerEquipGrid().getEquipments());
		return sucessfulObject;
	}

	private void refreshClients() {

		// The pending set is reset at every refresh; the lost set only when clients exist.
		pendingAddClients.clear();
		if (!clientManager.getAllClients().isEmpty()) {
			lostClients.clear();
		}
		HashSet<String> oldClientIds = new HashSet<String>();

		// oldClientIds starts empty and is read afterwards as the set of uids the inquirer
		// reports.
		new ClientRegistrationInquirer().inquireAllClients(clientManager, oldClientIds);
		ArrayList<ClientDispatch> todos = new ArrayList<ClientDispatch>();
		for (DbClient current : clientManager.getAllClients()) {
			// Old clients found by the collector get a RECONNECT; the rest are uninstalled by their
			// stored id.
			if (current.isProtectedSystem()) {   //old client
				Logger.println(logPrefix
						+ "handle: servlet call client refresh, start to dispatch add client "
						+ current.getAddress());
				if (oldClientIds.contains(current.getUid())) {
					todos.add(new ClientDispatch(current.getAddress(), current));
					pendingAddClients.add(current.getUid());
				} else {
					AgentContext.getInstance().getDeviceManager().remove(current.getId());
				}

			}
		}

		if (!pendingAddClients.isEmpty()) {
			try {
				Logger
						.println(logPrefix
								+ "handle: servlet call client refresh, wait for all client register ok");
				// Set before the wait releases the lock, so a caller that gets the lock meanwhile
				// joins this wait instead of starting a second refresh.
				refreshing = true;
				ClientStateListener clientStateNotice = new ClientStateListener() {

					@Override
					public void onClientRemoved(String id) {
						Logger.println(logPrefix + "ClientStateNotice::remove: in notice remove");
					}

					@Override
					public void onClientAdded(String id) {
						Logger.println(logPrefix + "ClientStateNotice::add: in notice add");
						// The lock guards the shared set against the handler thread, which reads
						// it under the same lock.
						synchronized (refreshLock) {
							pendingAddClients.remove(id);
						}
						DbClient client = clientManager.getClientByUid(id);
						client.setLost(false);
						notifyIfAllRegistered("ClientStateNotice::add: in notice to notify all");
					}

					@Override
					public void onClientLost(String id) {
						Logger.println(logPrefix + "ClientStateNotice::lost: in notice lost");
						synchronized (refreshLock) {
							pendingAddClients.remove(id);
							lostClients.add(id);
						}
						DbClient client = clientManager.getClientByUid(id);
						client.setLost(true);
						// A lost client is removed from the manager as well as recorded in
						// lostClients.
						clientManager.remove(client.getId());

						notifyIfAllRegistered("ClientStateNotice::lost: in notice to notify all");
					}

				};
				clientManager.addListener(clientStateNotice);
				dispatchAdds(todos, clientStateNotice);

				Logger.println(logPrefix + "handle: start to wait la");
				try {
					refreshLock.wait(refreshTimeoutMs);
				} finally {
					// The finally clause removes the listener and resets the flag even when the
					// wait is interrupted.
					clientManager.removeListener(clientStateNotice);
					refreshing = false;
				}
				Logger
						.println(logPrefix
								+ "handle: servlet call client refresh, all client register done");

			} catch (InterruptedException e) {
				Logger.println(e);
			}
		}

	}

	/**
	 * Checks pendingAddClients under the lock; if it is empty, sleeps 3 s outside the lock and
	 * then wakes all waiters. Waiters therefore resume at least 3 s after the last client answers,
	 * and the sleep runs on the calling callback's thread.
	 */
	private void notifyIfAllRegistered(String msg) {
		boolean allRegistered;
		synchronized (refreshLock) {
			allRegistered = pendingAddClients.isEmpty();
		}
		if (allRegistered) {
			Logger.println(logPrefix + "log");
			try {
				Thread.sleep(3000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			synchronized (refreshLock) {
				refreshLock.notifyAll();
			}
		}
	}

	private void dispatchAdds(ArrayList<ClientDispatch> todos,
			ClientStateListener notice) {
		// The listener is set before sending so that a failed reply can report the client as lost.
		for (ClientDispatch cd : todos) {
			cd.setListener(notice);
			clientManager.sendRegisterRequest(cd.hostAddress, cd.clientRequest,
					false, cd.callback);
		}
	}

	/**
	 * Class to send Add command to the client.
	 */
	class ClientDispatch {
		final String hostAddress;
		final DbClient connection;
		Client clientRequest;
		ResponseHandler callback;
		private ClientStateListener listener;

		public ClientDispatch(String hostAddress, DbClient connection) {
			super();
			this.hostAddress = hostAddress;
			this.connection = connection;
			clientRequest = new Client();
			// The client manager calls handleFailure once the request is done and handleSuccess when
			// it fails (as its own registrations take them), so the reply is handled in handleFailure.
			callback = new ResponseHandler() {

				@Override
				public void handleFailure(Successful successful) {

					// The pending entry is cleared here only when the outlet registry has a device
					// at the client's protected device address. Otherwise the entry stays until a
					// listener callback or the timeout ends the wait.
					if (AgentContext.getInstance().getOutletRegistry().findDeviceByIp(connection.getProtectedDeviceAddress()) != null) {
						synchronized (refreshLock) {
							pendingAddClients.remove(connection.getUid());
						}
						notifyIfAllRegistered("ClientStateNotice::lost: in notice to notify all");
					}
					Logger.println(logPrefix
							+ "handle: ADD Demand OK with client: "
							+ connection.getAddress());

				}

				@Override
				public void handleSuccess(Successful successful) {
					Logger.println(logPrefix
							+ "handle: ADD Demand failed with client: "
							+ connection.getAddress());
					listener.onClientLost(connection.getUid());
				}

			};
			// Every dispatch is built as a RECONNECT request.
			requestReconnect();
		}

		/**
		 * 
		 * @param l
		 *            ClientStateListener
		 * @see com.alroza.ppbe.agent.core.ClientStateListener
		 */
		void setListener(ClientStateListener l) {
			listener = l;
		}

		void requestReconnect() {
			clientRequest.setAction(Action.RECONNECT);
		}
	}
}
