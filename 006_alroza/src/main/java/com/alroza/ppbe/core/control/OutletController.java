package com.alroza.ppbe.core.control;

import com.alroza.ppbe.core.CoreServices;
import com.alroza.ppbe.core.snmp.AbstractSnmpRequest;
import com.alroza.ppbe.core.snmp.AtsOid;
import com.alroza.ppbe.core.snmp.ConnectionSettings;
import com.alroza.ppbe.core.snmp.ConnectionSettings.SnmpVersion;
import com.alroza.ppbe.core.snmp.DemandListener;
import com.alroza.ppbe.core.snmp.EnterpriseType;
import com.alroza.ppbe.core.snmp.IndexedSnmpField;
import com.alroza.ppbe.core.snmp.OidKey;
import com.alroza.ppbe.core.snmp.PowerOid;
import com.alroza.ppbe.core.snmp.RequestType;
import com.alroza.ppbe.core.snmp.SnmpVariable;
import com.alroza.ppbe.core.snmp.enums.OutletCommand;
import com.alroza.ppbe.core.snmp.enums.CpsOutletCommand;
import com.alroza.ppbe.core.snmp.enums.PowerSource;
import com.alroza.ppbe.core.team.PowerSystem;

import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

/**
 * Sends control commands for one unit, to either a single outlet or all of its outlets, and sets
 * its ATS source. The connection settings, SNMP version and vendor are read once here, so later
 * changes to the unit's encryption settings do not affect this instance.
 */
public class OutletController extends ControlDispatcher {
	PowerSystem unit;
	ConnectionSettings version;
	String address;
	SnmpVersion ratingType;
	EnterpriseType vendor;
	DemandListener listener;
	int outletId;
	private Long timeoutMs;
	
	public OutletController(PowerSystem unit, DemandListener lister, int outletId) {
		this.unit = unit;
		this.version = unit.getEncryption().getSystemConfig();
		this.listener = lister;
		this.address = unit.getAddress();

		// The SNMP protocol version
		ratingType = unit.getEncryption().getMode();
		// A unit with no SNMP version configured is addressed as V1.
		if (ratingType == null) {
			ratingType = SnmpVersion.V1;
		}

		// The enterprise type
		vendor = unit.getEncryption().getProtocol();
		// A missing vendor defaults to CPS. The vendor selects which numeric command value each
		// command table returns.
		if (vendor == null) {
			vendor = EnterpriseType.CPS;
		}
		
		this.outletId = outletId;
		// Every demand sent by this controller, including the follow-up set for the preferred
		// source, waits at most 1000 ms.
		this.timeoutMs = 1000L;
	}
	
	/**
	 * Selects the input source that the ATS uses as primary power source
	 * @param source the input source that is to be made as primary power source
	 */
	public void setPrimarySource(PowerSource source) {
		sendSetup(AtsOid.ATS_SET_PRIMARY_SOURCE,
				source.getValue(vendor),
				false);
	}
	
	/**
	 * Sends action to a specific outlet based on outletID.
	 * <p> outletID is assigned during OutletController object instantiation
	 * @param action the UPS action command
	 */
	public void sendControl(OutletAction action) {
		// When outletId is NO_OUTLET, the all-outlet OID and command table are used and no index
		// is set. Otherwise the per-outlet OID is indexed by outletId.
		sendSetup(getOutletScope(),
				toCommandValue(action),
				NO_OUTLET != this.outletId);
	}
	
	/**
	 * Changes the input source that the ATS prefers
	 * @param source the input source that the ATS prefers
	 * @param daisyChainRole the position of the outlet group in the system
	 */
	public void setPreferredSource(PowerSource source, Integer daisyChainRole) {
		// This is a two-step operation. The query reads the module index table, and
		// PreferredSourceDemand.done sends the actual set to the module that matches
		// daisyChainRole.
		PreferredSourceDemand demand = new PreferredSourceDemand(RequestType.SNMP_QUERY_DEMAND,
				this.address,
				this.ratingType,
				this.version,
				this.vendor,
				this.listener,
				source,
				daisyChainRole,
				this.timeoutMs);
		IndexedSnmpField moduleIndex = new IndexedSnmpField<Integer>(Integer.class);
		moduleIndex.oid = PowerOid.PREFERRED_SOURCE_MODULE_INDEX;
		demand.addVariable(moduleIndex);
		CoreServices
			.getInstance()
			.deviceStore
			.send(demand, true, true, 0, 0, timeoutMs);
	}
	
	/**
	 * Sends action to an outlet based on node and outlet
	 * 
	 * @param action the UPS action command
	 * @param outlet the outlet position in the group
	 * @param daisyChainRole the position of outlet group in the system
	 */
	public void sendControlToOutlet(OutletAction action, int outlet, Integer daisyChainRole) {
		dispatchWithDaisyChain(version, unit, outlet, action, listener, daisyChainRole);
	}
	
	private void sendSetup(OidKey oidKey, Integer commandValue, boolean isDispatchToGroup) {
		ControlDemand demand = new ControlDemand(RequestType.SNMP_SETUP_DEMAND,
				this.address,
				this.ratingType,
				this.version,
				this.vendor,
				this.listener);
		
		SnmpVariable variable = new SnmpVariable<Integer>(Integer.class);
		variable.oid = oidKey;
		variable.setValue(commandValue);
		if (isDispatchToGroup) {
			// Only the single-outlet path sets an index; the primary-source and all-outlet sets
			// carry none.
			variable.index = (NO_OUTLET == this.outletId) ? 8 : this.outletId;
		}		
		demand.addVariable(variable);

		CoreServices
			.getInstance()
			.deviceStore
			.send(demand, true, true, 0, 0, timeoutMs);
	}
	
	private OidKey getOutletScope() {
		return (NO_OUTLET == this.outletId) ? 
				AtsOid.ALL_OUTLET_CTRL :
					AtsOid.OUTLET_CTRL;
	}

	private Integer toCommandValue(OutletAction action) {
		return (NO_OUTLET == this.outletId) ? 
				OutletCommand.getValue(action.name(), vendor) : 
					CpsOutletCommand.getValue(action.name(),vendor);
	}
	
	
	/**
	 * Failure of the query is reported to the listener here. Success is reported only by the
	 * follow-up ControlDemand, so the listener hears nothing if no set is sent.
	 */
	class PreferredSourceDemand extends AbstractSnmpRequest {
		private DemandListener listener;
		private PowerSource valueKey;
		private Integer daisyChainRole;
		private Long timeoutMs;

		public PreferredSourceDemand(RequestType requestType, String address,
				SnmpVersion ratingType, ConnectionSettings version,
				EnterpriseType vendor, DemandListener listener, PowerSource valueKey,
				Integer daisyChainRole, Long timeoutMs) {
			super(requestType, address, ratingType, version, vendor);
			this.listener = listener;
			this.valueKey = valueKey;
			this.daisyChainRole = daisyChainRole;
			this.timeoutMs = timeoutMs; 
		}

		@Override
		public void done() {
			// obtain the preferred source module index
			Integer setVariableIndex = null; 
			IndexedSnmpField moduleIndex = (IndexedSnmpField) this
					.findVariable(PowerOid.PREFERRED_SOURCE_MODULE_INDEX);
			
			// Without a role there is no module to target, so nothing is sent and the listener is
			// not called.
			if (daisyChainRole==null) {
				return;
			}
			
			// obtain the data and setup the variable
			if (moduleIndex != null) {
			
				Map<Integer, Integer> data = moduleIndex.getValues();
			
				if (data == null) {
					return;
				}
			
				// find the index of the module numbered daisyChainRole + 1
				Iterator<Integer> iter = data.keySet().iterator();
				while (iter.hasNext()) {
					Integer value = iter.next();
					// Modules are numbered from 1 and roles from 0. For example, role 0 matches
					// the row whose value is 1, and that row's key becomes the SNMP index of the
					// set.
					if (data.get(value).equals(daisyChainRole+1)) {
						setVariableIndex = value;
						break;
					}
				}
				// If no module matches, the method returns silently and the listener is not
				// notified.
				if (setVariableIndex == null) {
					return;
				}
			
				ControlDemand demand = new ControlDemand(RequestType.SNMP_SETUP_DEMAND,
						OutletController.this.address,
						OutletController.this.ratingType,
						OutletController.this.version,
						OutletController.this.vendor,
						OutletController.this.listener);
			
				SnmpVariable variable = new SnmpVariable<Integer>(Integer.class);
				variable.oid = PowerOid.SET_PREFERRED_SOURCE;
				variable.setValue(valueKey.getValue(OutletController.this.vendor));
				variable.index = setVariableIndex;
				demand.addVariable(variable);
				CoreServices
					.getInstance()
					.deviceStore
					.send(demand, true, true, 0, 0, timeoutMs);
			}
		}

		@Override
		public void onError() {
			listener.demandFailed(this);
		}

		@Override
		public void broadcast(String target, Vector<SnmpVariable<?>> variables) {
			// Broadcast is not supported. With assertions disabled this call does nothing.
			assert false : "should use BroadcastSnmpDemand instead";
		}
	}
}
