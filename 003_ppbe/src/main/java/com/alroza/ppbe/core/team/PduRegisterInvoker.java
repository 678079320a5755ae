/*
 * Decides whether a power system is a PDU by sending an SNMP query for its description and product
 * OID, then waiting for the answer. invoke stores a per-system flag and query demand in maps keyed
 * by system id, schedules the demand and blocks on a response gate. The inner listener reads the
 * demand back from the map, sets the flag when the product OID matches a PDU and sends
 * trap-receiver demands. invoke then returns that same flag.
 */
package com.alroza.ppbe.core.team;

import com.alroza.ppbe.core.AppContext;
import com.alroza.ppbe.core.comm.snmp.DemandType;
import com.alroza.ppbe.core.comm.snmp.SnmpCell;
import com.alroza.ppbe.core.snmp.SnmpConfig;
import com.alroza.ppbe.core.comm.snmp.SnmpDemand;
import com.alroza.ppbe.core.comm.snmp.SnmpField;
import com.alroza.ppbe.core.comm.snmp.SnmpResponse;
import com.alroza.ppbe.core.comm.snmp.Vendor;
import com.alroza.ppbe.core.comm.snmp.product.ProductType;
import com.alroza.ppbe.core.xml.client.keepalive.AgentType;
import com.alroza.utility.Logger;
import com.alroza.utility.MutableBoolean;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * This class aims to confirm whether the system represents a PDU.
 */
public class PduRegisterInvoker implements RegisterInvoker {

	private TeamInfo info;
	private String description;
	/**
	 * Per-system match flags; the listener writes them on its thread and invoke reads them after
	 * its wait.
	 */
	ConcurrentHashMap<Integer, MutableBoolean> mutableBooleans = new ConcurrentHashMap<Integer, MutableBoolean>();
	ConcurrentHashMap<Integer, Object> registerLocks = new ConcurrentHashMap<Integer, Object>();
	ConcurrentHashMap<Integer, SnmpDemand> queryDemands = new ConcurrentHashMap<Integer, SnmpDemand>();
	
	private ConcurrentHashMap<Integer, FailureTracker> failureTrackers;
	
	public PduRegisterInvoker(TeamInfo info, ConcurrentHashMap<Integer, FailureTracker> failureTrackers) {
		super();
		this.info = info;
		this.failureTrackers = failureTrackers;
	}
	

	/**
	 * Handles the query response for one system. If invoke has not yet stored a demand for that
	 * system, it returns right after storing the keepalive.
	 */
	class PduResponseListener implements ResponseListener2 {
		private PowerSystem target;
		public PduResponseListener(PowerSystem target) {			
			this.target = target;
		}

		@Override
		public void onResponse(SnmpResponse response) {
			target.setKeepaliveOnAll(response.getKeepalive());		

			MutableBoolean m = mutableBooleans.get(target.getId());
			if (m == null) {
				m = new MutableBoolean();
				mutableBooleans.put(target.getId(), m);
			}

			SnmpDemand demand = queryDemands
					.get(Integer.valueOf(target.getId()));
			if (demand == null) {
				return;
			}
			
			SnmpCell<String> productOid = demand
					.getCell(SnmpField.PRODUCT_OID);
			// A reply without a product OID leaves the flag false.
			if (productOid != null && productOid.getValue() != null
					&& ProductType.PDU.matches(demand.getVendor(), productOid.getValue())) {
				m.value = true;
			}		
			
			if (m.value) {
				// On a match, one trap-receiver demand goes out for each team member, using that
				// member's port.
				for (TeamMember item : target.getMembers()) {
					TrapReceiverManager.sendTrapReceiverDemand(
							target, demand, item.getPort());
				}
			}

		}
		
	}

	@Override
	public String getDescription() {
		return description;
	}


	@Override
	public boolean invoke(PowerSystem system, boolean queue,
			List<RegisterStatus> results) throws Exception {

		MutableBoolean m = null;
		try {
			Object lock = registerLocks.get(system.getId());				
			if(lock == null){
				lock = new Object();
				registerLocks.put(system.getId(), lock);
			}
			
			m = mutableBooleans.get(system.getId());
			if (m == null) {
				m = new MutableBoolean();
				mutableBooleans.put(system.getId(), m);
				
			}
			// Clearing the flag first keeps a match from an earlier run from counting for this
			// call.
			m.value = false;			
			ResponseGate gate = new ResponseGate(new PduResponseListener(system));
			gate.owner = DeviceType.PDU;
			SnmpDemand demand;

				GatedResponseListener listener = new GatedResponseListener(gate);
				SnmpConfig.Version queryVersion = system.getPowerSystemType().getProbeVersion();
				// Missing probe settings fall back to SNMP v1 and the CPS vendor.
				if (queryVersion == null) {
					queryVersion  = SnmpConfig.Version.V1;
				}
				
				Vendor vendor = system.getPowerSystemType().getVendor();
				if(vendor == null){
					vendor = Vendor.CPS;
				}
				demand = new SnmpDemand(DemandType.SNMP_QUERY_DEMAND, system
						.getName(), queryVersion, system
						.getPowerSystemType().getAgentType(), vendor, listener);
				
				// Stored before scheduling so the listener can look the demand up by system id.
				queryDemands.put(system.getId(), demand);
				SnmpCell<String> cell = new SnmpCell<String>(String.class);
				cell.field = SnmpField.DESCRIPTION;
				demand.addCell(cell);
				SnmpCell<String> oidCell = new SnmpCell<String>(String.class);
				oidCell.field = SnmpField.PRODUCT_OID;
				demand.addCell(oidCell);
			
			AppContext.getInstance().scheduler.schedule(demand, true);

			synchronized (gate) {
				try {
					// Blocks for at most 10000 ms. On interrupt it restores the interrupt flag and
					// rethrows; the outer catch then wraps the exception in a new Exception.
					gate.wait(10000);
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
					throw e;
				}
			}
			// After a match, waits up to 15 rounds of 1000 ms, about 15 s in total. It stops early
			// once the system's failure tracker exists, has left state NONE and reports its
			// threshold reached.
			if (m.value) {
				int seconds = 15;
				for (int i=0; i<seconds; ++i) {		
					FailureTracker ft = failureTrackers.get(system.getId());
					if (ft == null) {
						;
					} else if (ft.state == FailureTracker.State.NONE) {
						;
					} else if (ft.isThresholdReached()) {
						break;
					}
				
					synchronized (m) {
						try {
							m.wait(1000);
						} catch (InterruptedException e) {
							Logger.println(e);
						}						
					}
				}
			}
			
		} catch (Exception e) {
			Logger.println("PduRegisterInvoker process method failed!");
			e.printStackTrace();
			throw new Exception(e);
		}

		boolean result = false;
		if(m != null){
			result = m.value;
		}
		
		// When the system is valid and its keepalive reports agent type PDU, the call throws
		// instead of returning the flag.
		if(system.isValid() && system.getKeepalive().getData().getAgen() == AgentType.PDU){
			throw new Exception("PduRegisterInvoker process method reject prcess because that Agent Type is PDU!");
		}
		return result;
	}

	/**
	 * Uses the level as the key into the failure-tracker map that invoke reads by system id, and
	 * resets that tracker if one is stored there.
	 */
	@Override
	public void setLevel(int level){
		if(failureTrackers != null && failureTrackers.get(level) != null){
			failureTrackers.get(level).reset();
		}
	}
}
