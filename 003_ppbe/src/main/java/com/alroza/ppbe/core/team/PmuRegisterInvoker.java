/*
 * Decides whether a power system is a PMU by querying its SNMP description and waiting for the
 * reply. invoke resets a per-system flag, stores a query demand under the system id, schedules it
 * and waits on a response gate. The inner listener finds that demand and sets the flag when the
 * description is exactly Power Management Card; on a match it also sends trap-receiver demands.
 * The flag read after the wait is the result.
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
import com.alroza.ppbe.core.xml.client.keepalive.AgentType;
import com.alroza.utility.Logger;
import com.alroza.utility.MutableBoolean;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * This class aims to confirm whether the system represents a PMU.
 */
public class PmuRegisterInvoker implements RegisterInvoker {
	/**
	 * Maps keyed by system id, shared between invoke and the listener's thread.
	 */
	ConcurrentHashMap<Integer, MutableBoolean> mutableBooleans;
	ConcurrentHashMap<Integer, Object> registerLocks;
	ConcurrentHashMap<Integer, SnmpDemand> queryDemands;
	private TeamInfo info;
	private String description;
	private ConcurrentHashMap<Integer, FailureTracker> failureTrackers;
	
	public PmuRegisterInvoker(TeamInfo info, ConcurrentHashMap<Integer, FailureTracker> failureTrackers) {
		super();
		this.info = info;
		this.failureTrackers = failureTrackers;
		mutableBooleans = new ConcurrentHashMap<Integer, MutableBoolean>();
		registerLocks = new ConcurrentHashMap<Integer, Object>();
		queryDemands = new ConcurrentHashMap<Integer, SnmpDemand>();
	}
	
	@Override
	public boolean invoke(PowerSystem system, boolean queue,List<RegisterStatus> results) throws Exception {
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
		// Reset on each call so a previous match does not carry over.
		m.value = false;		
		ResponseGate gate = new ResponseGate(new PmuResponseListener(system));
		gate.owner = DeviceType.PMU;
		SnmpDemand demand;

			GatedResponseListener listener = new GatedResponseListener(gate);
			// A missing probe version falls back to SNMP v1, and a missing vendor to CPS.
			SnmpConfig.Version queryVersion = system.getPowerSystemType().getProbeVersion();
			if (queryVersion == null) {
				queryVersion  = SnmpConfig.Version.V1;
			}
			
			Vendor vendor = system.getPowerSystemType().getVendor();
			if(vendor == null){
				vendor = Vendor.CPS;
			}
			demand = new SnmpDemand(DemandType.SNMP_QUERY_DEMAND,
					system.getName(),queryVersion , system.getPowerSystemType()
					.getAgentType(),vendor, listener);
			
			queryDemands.put(system.getId(), demand);
			SnmpCell<String> cell = new SnmpCell<String>(String.class);
			cell.field = SnmpField.DESCRIPTION;
			demand.addCell(cell);

			// The demand is already in queryDemands at this point, so even a fast reply finds it.
			AppContext.getInstance().scheduler.schedule(demand, true);

		synchronized (gate) {
			try {
				// Waits at most 10000 ms. An interrupt is only printed, and the method carries on
				// with whatever value the flag holds.
				gate.wait(10000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		// After a match, waits up to 15 rounds of 1000 ms. It stops early once the system's
		// tracker has left state NONE and reached its threshold.
		if(m.value){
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
		}catch(Exception e){	
			Logger.println("PduRegisterInvoker process method failed!");
			e.printStackTrace();
			throw new Exception(e);
		}

		boolean result = false;
		if(m != null){
			result = m.value;
		}
		
		// When the system is valid and its keepalive reports agent type RMC, the call throws
		// instead of returning the flag.
		if(system.isValid() && system.getKeepalive().getData().getAgen() == AgentType.RMC){
			throw new Exception("PmuRegisterInvoker process method reject prcess because that Agent Type is RMC!");
		}
		return result;
	}

	@Override
	public String getDescription() {
		return description;
	}

	class PmuResponseListener implements ResponseListener2 {

		PowerSystem target;

		public PmuResponseListener(PowerSystem target) {			
			this.target = target;
		}

		/**
		 * Returns without storing the keepalive when no demand is stored for this system. It sets
		 * the flag that invoke created, and only a description exactly equal to Power Management
		 * Card sets it to true.
		 */
		@Override
		public void onResponse(SnmpResponse response) {
			
			SnmpDemand demand = queryDemands
					.get(target.getId());
			if (demand == null) {
				return;
			}
								
			target.setKeepaliveOnAll(response.getKeepalive());
			demand.getCell(SnmpField.PRODUCT_OID);
			SnmpCell<String> description = demand
					.getCell(SnmpField.DESCRIPTION);
			MutableBoolean m = mutableBooleans.get(target.getId());
			if (description != null
					&& description.getValue() != null
					&& description.getValue().equals("Power Management Card")) {
				m.value = true;
			}
			if (m.value) {
				for (TeamMember item :target.getMembers()) {
					TrapReceiverManager.sendTrapReceiverDemand(
							target, demand, item.getPort());
				}
			}

		}
	}

	/**
	 * Resets the tracker stored under the level as key; invoke reads the same map by system id.
	 */
	@Override
	public void setLevel(int level) {
		if(failureTrackers != null && failureTrackers.get(level) != null){
			failureTrackers.get(level).reset();
		}
	}
}
