/*
 * Reads and rewrites a device's SNMP trap receiver table, whose address, community and active
 * columns are indexed by entry number, so the local host receives the device's traps.
 * queryTrapReceivers sends a TrapReceiverDemand whose done() compares the table with the host
 * address. It may then send one SetupDemand that writes the host at a chosen index and resets a
 * stray one. setupTrapReceiversForOutlet instead routes the reply through DispatcherListener,
 * CallbackDispatcher and TrapReceiverCallback, which disables the entry holding the local address
 * at the given index. Both methods return right after sending.
 */
package com.alroza.ppbe.core.team;

import com.alroza.ppbe.core.CoreServices;
import com.alroza.ppbe.core.snmp.AbstractSnmpRequest;
import com.alroza.ppbe.core.snmp.ConnectionSettings;
import com.alroza.ppbe.core.snmp.ConnectionSettings.SnmpVersion;
import com.alroza.ppbe.core.snmp.DemandListener;
import com.alroza.ppbe.core.snmp.EnterpriseType;
import com.alroza.ppbe.core.snmp.IndexedSnmpField;
import com.alroza.ppbe.core.snmp.RequestType;
import com.alroza.ppbe.core.snmp.SnmpDemand;
import com.alroza.ppbe.core.snmp.SnmpRequest;
import com.alroza.ppbe.core.snmp.SnmpVariable;
import com.alroza.ppbe.core.snmp.TrapOid;
import com.alroza.utility.Logger;
import com.alroza.utility.net.LocalNetworkInfo;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

public class TrapReceiverHelper {
	/**
	 * This is the default trap receiver address value.
	 */
	static final String ANY_ADDRESS = "0.0.0.0";

	/**
	 * The passed demand only contributes its connection settings through getDevice(); mode and
	 * protocol come straight from the device with no defaults.
	 */
	public static void queryTrapReceivers(Node2 device, SnmpDemand demand, int outletId) {
		TrapReceiverDemand demand1 = new TrapReceiverDemand(RequestType.SNMP_QUERY_DEMAND, device.getAddress(),
				device.getInfo().getMode(), demand.getDevice(), device.getInfo().getProtocol(),
				device, outletId);
		IndexedSnmpField<String> address = new IndexedSnmpField<>(String.class);
		IndexedSnmpField<String> community = new IndexedSnmpField<>(String.class);
		IndexedSnmpField<Integer> active = new IndexedSnmpField<>(Integer.class);

		address.oid = TrapOid.TRAP_RECEIVER_ADDR;
		community.oid = TrapOid.TRAP_RECEIVER_COMMUNITY;
		active.oid = TrapOid.TRAP_RECEIVER_ACTIVE;

		demand1.addVariable(address);
		demand1.addVariable(community);
		demand1.addVariable(active);
		CoreServices.getInstance().deviceStore.send(demand1, true);
	}

	/**
	 * Uses -1 as the outlet id, which TrapReceiverCallback then compares against the table's
	 * indices.
	 */
	public static void setupTrapReceivers(Node2 device) {
		setupTrapReceiversForOutlet(device, -1);
	}

	public static void setupTrapReceiversForOutlet(Node2 device, int outletId) {
		SnmpDemand demand = null;
		TrapReceiverCallback callback = new TrapReceiverCallback(device, outletId);
		CallbackDispatcher dispatcher = new CallbackDispatcher(callback);
		DemandListener<CallbackDispatcher> listener = new DispatcherListener(dispatcher);

		ConnectionSettings cons = device.getInfo().getSystemConfig();
		demand = new SnmpDemand(RequestType.SNMP_QUERY_DEMAND, device.getAddress(), device.getInfo().getMode(),
				cons, device.getInfo().getProtocol(), listener);
		// Must be assigned before send, because handleResponse reads its variables from this
		// field.
		callback.demand = demand;

		IndexedSnmpField<String> address = new IndexedSnmpField<>(String.class);
		IndexedSnmpField<String> community = new IndexedSnmpField<>(String.class);
		IndexedSnmpField<Integer> active = new IndexedSnmpField<>(Integer.class);

		address.oid = TrapOid.TRAP_RECEIVER_ADDR;
		community.oid = TrapOid.TRAP_RECEIVER_COMMUNITY;
		active.oid = TrapOid.TRAP_RECEIVER_ACTIVE;

		demand.addVariable(address);
		demand.addVariable(community);
		demand.addVariable(active);
		CoreServices.getInstance().deviceStore.send(demand, true);
	}

	/**
	 * Carries SNMP set values only; done and onError are empty, so the outcome of the set is not
	 * examined, and broadcast fails an assertion when assertions are enabled.
	 */
	public static class SetupDemand extends AbstractSnmpRequest {
		public SetupDemand(RequestType type, String address, SnmpVersion version, ConnectionSettings cons,
				EnterpriseType enterpriseType) {
			super(type, address, version, cons, enterpriseType);
		}

		@Override
		public void broadcast(String address, Vector<SnmpVariable<?>> response) {
			assert false : "should use BroadcastSnmpDemand instead";
		}

		@Override
		public void onError() {
		}

		@Override
		public void done() {
		}
	}

	/**
	 * Query demand that keeps the device and requested index, so done() can decide which entries
	 * to write once the table is read.
	 */
	public static class TrapReceiverDemand extends AbstractSnmpRequest {

		Node2 device2;
		private int outletId;

		public TrapReceiverDemand(RequestType type, String address, SnmpVersion version, ConnectionSettings cons,
				EnterpriseType enterpriseType, Node2 device, int outletId) {
			super(type, address, version, cons, enterpriseType);
			device2 = device;
			this.outletId = outletId;
		}

		/**
		 * Chooses an outlet and setups the trap receiver address.
		 */
		@Override
		public void done() {
			IndexedSnmpField address = (IndexedSnmpField) findVariable(TrapOid.TRAP_RECEIVER_ADDR);
			InetAddress hostAddress = null;
			try {
				// Resolves the host address from the request group; when resolution fails, the
				// local host IP is used.
				hostAddress = InetAddress.getByName(this.getGroup());
			} catch (UnknownHostException e) {
				Logger.println(e);
			}

			if (hostAddress == null) {
				hostAddress = LocalNetworkInfo.getInstance().getLocalhostIp();
			}

			// The chosen index is outletId when positive, otherwise 9; -1 later means no write is
			// needed at that index.
			int outletIdToSet = 9; // default configuration (set a new
									// address at outlet 9)
			int outetIdToReset = -1;

			if (outletId > 0) {
				outletIdToSet = outletId;
			}

			if (address != null && address.getValues() != null) {
				Map<Integer, String> addresses = address.getValues();

				// An index missing from the table keeps outletIdToSet, so the host address is
				// written there.
				if (addresses.containsKey(outletIdToSet)) {
					// current address at selected outlet
					String currentA9 = addresses.get(outletIdToSet);

					if (currentA9.equals(ANY_ADDRESS)) {
						if (currentA9.equals(hostAddress.getHostAddress())) { // we already set this address correctly
							outletIdToSet = -1;
						}
					} else {
						if (currentA9.equals(hostAddress.getHostAddress())) { // we are already the receiver at the selected outlet
							outletIdToSet = -1;
						} else {
							// outletIdToSet not specified, check another
							// outlet
							if (outletId == 0) {
								outletIdToSet = 10; // outlet 10
								currentA9 = addresses.get(outletIdToSet);
								if (hostAddress.getHostAddress().equals(currentA9)) { // address at outlet 10 is already set
									outletIdToSet = -1;
								}
							}
						}
					}
				}

				// now check if we are set up as the receiver at another outlet
				Set<Map.Entry<Integer, String>> entry = addresses.entrySet();
				// Each entry holding the host address becomes the reset candidate unless its index
				// equals an outlet id of device2; a later match overwrites an earlier one, so at
				// most one index is reset per call.
				for (Map.Entry<Integer, String> anOutlet : entry) {
					if (anOutlet.getValue().equals(hostAddress.getHostAddress())) {
						outetIdToReset = anOutlet.getKey();

						// keep entries that belong to a known outlet of this device
						for (PowerSystem outlet : device2.getDevices()) {
							if (outetIdToReset == outlet.getOutletId()) {
								outetIdToReset = -1;
							}
						}
					}
				}

				// Returns without sending when neither a write nor a reset is needed.
				if (outletIdToSet == -1 && outetIdToReset == -1) {
					// no change
					return;
				}

				// we need to kick off a SNMP set to setup the right trap
				// receiver
				ConnectionSettings cons = device2.getInfo().getSystemConfig();
				SetupDemand demand = new SetupDemand(RequestType.SNMP_SETUP_DEMAND,
						device2.getAddress(), device2.getInfo().getMode(), cons,
						device2.getInfo().getProtocol());

				// Both calls add to the same SetupDemand, so one set request can carry the new
				// entry and the reset.
				if (outletIdToSet != -1) {
					addTrapReceiver(demand, outletIdToSet, hostAddress, cons.getTrapCommunity());
				}

				if (outetIdToReset != -1) {
					try {
						// The reset entry gets the address parsed from "0", the trap community
						// and, through addTrapReceiver, active value 1.
						addTrapReceiver(demand, outetIdToReset, InetAddress.getByName("0"),
								device2.getInfo().getSystemConfig().getTrapCommunity());
					} catch (UnknownHostException e) {
						Logger.println(e);
					}
				}

				CoreServices.getInstance().deviceStore.send(demand, true);
			}

		}

		@Override
		public void onError() {
		}

		@Override
		public void broadcast(String address, Vector<SnmpVariable<?>> response) {
			assert false : "should use BroadcastSnmpDemand instead";
		}

		/**
		 * Builds three indexed fields, each holding a single value keyed by outletId, and appends
		 * them to demand; active is always 1.
		 */
		private void addTrapReceiver(SetupDemand demand, int outletId, InetAddress address, String community) {
			IndexedSnmpField<InetAddress> trapAddress = new IndexedSnmpField<>(InetAddress.class);
			IndexedSnmpField<String> trapCommunity = new IndexedSnmpField<>(String.class);
			IndexedSnmpField<Integer> trapType = new IndexedSnmpField<>(Integer.class);

			trapAddress.oid = TrapOid.TRAP_RECEIVER_ADDR;
			trapCommunity.oid = TrapOid.TRAP_RECEIVER_COMMUNITY;
			trapType.oid = TrapOid.TRAP_RECEIVER_ACTIVE;

			Map<Integer, InetAddress> addressMap;
			Map<Integer, String> communityMap;
			Map<Integer, Integer> activeMap;

			addressMap = new HashMap<>();
			communityMap = new HashMap<>();
			activeMap = new HashMap<>();

			addressMap.put(outletId, address);
			communityMap.put(outletId, community);
			activeMap.put(outletId, 1); // active

			trapAddress.setValues(addressMap);
			trapCommunity.setValues(communityMap);
			trapType.setValues(activeMap);

			demand.addVariable(trapAddress);
			demand.addVariable(trapCommunity);
			demand.addVariable(trapType);
		}
	}

	/**
	 * Handles the reply of setupTrapReceiversForOutlet by disabling the table entry at outletId
	 * that holds the local address.
	 */
	private static class TrapReceiverCallback implements DemandCallback {

		private Node2 device;
		private int outletId;
		SnmpDemand demand;

		TrapReceiverCallback(Node2 device, int outletId) {
			this.device = device;
			this.outletId = outletId;
		}

		@Override
		public void handleResponse(SnmpRequest response) {
			device.setData(response.getRequestType());

			// Reads values from the stored demand rather than the response argument; community and
			// active are looked up, but only address drives the decision.
			IndexedSnmpField address = (IndexedSnmpField) demand.findVariable(TrapOid.TRAP_RECEIVER_ADDR);
			IndexedSnmpField community = (IndexedSnmpField) demand.findVariable(TrapOid.TRAP_RECEIVER_COMMUNITY);
			IndexedSnmpField active = (IndexedSnmpField) demand.findVariable(TrapOid.TRAP_RECEIVER_ACTIVE);

			if (address != null && address.getValues() != null) {
				int configOutletId = -1;

				Map<Integer, String> addresses = address.getValues();

				// if target device already has us as a trap receiver
				Set<Map.Entry<Integer, String>> entry = addresses.entrySet();
				// Stops at the first entry whose value equals the local host IP and whose index
				// equals outletId; with outletId 3 and the local IP only at index 5, nothing
				// matches.
				for (Map.Entry<Integer, String> anEntry : entry) {
					// if we are the trap receiver and the selected outlet is
					// actually registered
					if (anEntry.getValue()
							.equals(LocalNetworkInfo.getInstance().getLocalhostIpContent())
							&& outletId == anEntry.getKey()) {
						configOutletId = anEntry.getKey();
						break;
					}
				}

				// no entry holds the local address for this outlet, so there is nothing to reset
				if (configOutletId == -1) {
					return;
				}

				// we need to kick off a SNMP set to setup outlet settings
				ConnectionSettings cons = device.getInfo().getSystemConfig();
				// The reset writes the address parsed from "0", community "public" and active
				// value 2 at that index; unlike the query path, this send passes false.
				SetupDemand demandToSend = new SetupDemand(RequestType.SNMP_SETUP_DEMAND,
						device.getAddress(), device.getInfo().getMode(), cons,
						device.getInfo().getProtocol());

				// reset the entry and disable it
				IndexedSnmpField<InetAddress> trapAddress = new IndexedSnmpField<>(InetAddress.class);
				IndexedSnmpField<String> trapCommunity = new IndexedSnmpField<>(String.class);
				IndexedSnmpField<Integer> trapType = new IndexedSnmpField<>(Integer.class);

				trapAddress.oid = TrapOid.TRAP_RECEIVER_ADDR;
				trapCommunity.oid = TrapOid.TRAP_RECEIVER_COMMUNITY;
				trapType.oid = TrapOid.TRAP_RECEIVER_ACTIVE;

				Map<Integer, InetAddress> addressMap;
				Map<Integer, String> communityMap;
				Map<Integer, Integer> activeMap;

				addressMap = new HashMap<>();
				communityMap = new HashMap<>();
				activeMap = new HashMap<>();

				try {
					addressMap.put(configOutletId, InetAddress.getByName("0"));
				} catch (UnknownHostException e) {
					Logger.println(e);
				}
				communityMap.put(configOutletId, "public");
				activeMap.put(configOutletId, 2); // disabled

				trapAddress.setValues(addressMap);
				trapCommunity.setValues(communityMap);
				trapType.setValues(activeMap);

				demandToSend.addVariable(trapAddress);
				demandToSend.addVariable(trapCommunity);
				demandToSend.addVariable(trapType);

				CoreServices.getInstance().deviceStore.send(demandToSend, false);
			}

		}

	}

	/**
	 * Forwards a reply to its callback and also serves as the monitor that DispatcherListener
	 * notifies.
	 */
	private static class CallbackDispatcher {
		DemandCallback callback;

		public CallbackDispatcher(DemandCallback callback) {
			this.callback = callback;
		}

		public void dispatch(SnmpRequest response) {
			callback.handleResponse(response);
		}
	}

	private static class DispatcherListener extends DemandListener<CallbackDispatcher> {
		public DispatcherListener(CallbackDispatcher context) {
			super(context);
		}

		/**
		 * Dispatches before notifying, so any thread waiting on the dispatcher wakes after the
		 * callback has run; the synchronized block is needed because notifyAll requires the
		 * monitor.
		 */
		@Override
		public void demandDone(SnmpRequest response) {
			context.dispatch(response);
			synchronized (context) {
				context.notifyAll();
			}
		}

		/**
		 * A failed demand only notifies waiters; the callback never runs, so no reset is sent.
		 */
		@Override
		public void demandFailed(SnmpRequest response) {
			synchronized (context) {
				context.notifyAll();
			}
		}
	}
}
