/*
 * Checks whether a client node answers an SNMP query for its product OID, blocking the caller
 * until a response or a ten second timeout. process2 keeps per-node entries in three maps keyed by
 * node id, submits a query for the product OID and description, then waits on the DemandGate;
 * ProductOidCallback looks up the same node's demand and flag in those maps and sets the flag when
 * the product OID came back with a value. The flag read after the wait is the result, and finally
 * drops the node's entries.
 */
package com.alroza.ppbe.core.team;

import com.alroza.ppbe.core.CoreContext;
import com.alroza.ppbe.core.device.snmp.DemandType;
import com.alroza.ppbe.core.device.snmp.DeviceProtocol;
import com.alroza.ppbe.core.device.snmp.OidType;
import com.alroza.ppbe.core.device.snmp.ProtocolSpec.SnmpVersion;
import com.alroza.ppbe.core.device.snmp.SnmpDemand;
import com.alroza.ppbe.core.device.snmp.SnmpDevice;
import com.alroza.ppbe.core.device.snmp.SnmpValueHolder;
import com.alroza.utility.Logger;
import com.alroza.utility.MutableBoolean;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class ApcRegisterInvoker implements TeamCallback2{

	private String localAddress;
	private TeamSettings dispatcher;
	
	
	/**
	 * Result flag per node id: process2 resets it to false and ProductOidCallback sets it to true.
	 */
	ConcurrentHashMap<Integer,MutableBoolean> registerFlags = new ConcurrentHashMap<Integer,MutableBoolean>();
	
	ConcurrentHashMap<Integer,Object> locks = new ConcurrentHashMap<Integer,Object>();
	
	/**
	 * Lets ProductOidCallback find the demand whose fields hold the query answer.
	 */
	ConcurrentHashMap<Integer,SnmpDemand> demands = new ConcurrentHashMap<Integer,SnmpDemand>();
	
	public ApcRegisterInvoker(TeamSettings dispatcher) {

		this.dispatcher = dispatcher;

	}

	@Override
	public String getLocalAddress() {
		
		return localAddress;
	}

	@Override
	public boolean process2(ClientNode nodeRecord,
			boolean broadcastAutoAssigning, List<AgentFailure> failureList,
			StringBuffer responseBody) throws Exception {
		MutableBoolean bool = null;
		SnmpDemand sDemand = null;

		try {
			if (locks.get(nodeRecord.getId()) == null)
				locks.put(nodeRecord.getId(), new Object());

			bool = registerFlags.get(nodeRecord.getId());

			if (bool == null) {
				bool = new MutableBoolean();
				registerFlags.put(nodeRecord.getId(), bool);
			}

			// Reset so that a flag left from an earlier call cannot report success for this one.
			bool.value = false;

			DemandGate demandHelper = new DemandGate(
					new ProductOidCallback(nodeRecord));
			TeamTaskAdapter taskAdapter = new TeamTaskAdapter(demandHelper);
			// Missing state falls back to SNMP v1 and the APC protocol.
			SnmpVersion v = nodeRecord.getStateData().getVersion();
			if (v == null)
				v = SnmpVersion.V1;
			DeviceProtocol dp = nodeRecord.getStateData().getDeviceProtocol();
			if (dp == null)
				dp = DeviceProtocol.APC;
			sDemand = new SnmpDemand(DemandType.SNMP_QUERY_DEMAND,
					nodeRecord.getAddress(), v,
					nodeRecord.getStateData().getProtocolSpec(), dp, taskAdapter);
			// Published before submit so that a response arriving early still finds its demand.
			demands.put(nodeRecord.getId(), sDemand);
			SnmpValueHolder<String> productOid = new SnmpValueHolder<String>(
					String.class);
			productOid.identifier = OidType.PRODUCT_OID;
			sDemand.addField(productOid);

			SnmpValueHolder<String> descOid = new SnmpValueHolder<String>(
					String.class);
			descOid.identifier = OidType.DESCRIPTION;
			sDemand.addField(descOid);

			CoreContext
					.getInstance()
					.deviceAccess
					.submit(sDemand, true);

			synchronized (demandHelper) {
				try {
					// Waits up to 10 * 1000 ms; a timeout or an interrupt falls through and
					// returns whatever the flag holds, which is false if no response set it.
					demandHelper.wait(10 * 1000);
				} catch (InterruptedException e) {
					Logger.println(e);
				}
			}
		} catch (Exception e) {
			Logger.println("APCPowerNetRegisterInvoker process method failed!");
			Logger.println(e);
			// Any failure, submit included, is logged and rethrown wrapped, after finally has
			// cleared the node's entries.
			throw new Exception(e);
		} finally {
			locks.remove(nodeRecord.getId());
			// The two-argument remove drops an entry only while it still maps to this call's
			// object, so entries that another call put for the same node stay in place.
			registerFlags.remove(nodeRecord.getId(), bool);
			if (sDemand != null)
				demands.remove(nodeRecord.getId(), sDemand);
		}

		return bool != null ? bool.value : false;

	}

	@Override
	public void setTimeout(int t) {

	}

	class ProductOidCallback implements DataListener {
		private ClientNode device;

		public ProductOidCallback(ClientNode nodeRecord) {

			this.device = nodeRecord;

		}

		@Override
		public void onResponse(SnmpDevice fullDevice) {

			device.applyEvent(fullDevice.getVersion());

			// Once process2's finally has removed the demand, a late response returns here without
			// touching the flag.
			SnmpDemand demand = demands.get(device.getId());

			if (demand == null)
				return;

			MutableBoolean bool = registerFlags.get(device.getId());
			if (bool == null) {
				bool = new MutableBoolean();
				registerFlags.put(device.getId(), bool);
			}

			SnmpValueHolder<?> holder = demand
					.getField(OidType.PRODUCT_OID);

			// Success needs only the product OID; the description field is not checked.
			if (holder != null && holder.getValue() != null)
				bool.value = true;
		}

	}

}
