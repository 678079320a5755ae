/*
 * Turns an outlet action for a power unit into one SNMP set demand, hands it to the device store,
 * and reports the outcome to the caller's DemandListener. dispatch writes either one outlet's
 * control OID or the whole-device control OID. The value comes from a command lookup keyed by the
 * action name and vendor. dispatchWithDaisyChain does the same with the PowerOid tables, but for a
 * single outlet it first sends an OutletStateQuery. That query fills a map of module number to
 * outlet number to SNMP row index, and the map then supplies the set's index. Both methods fall
 * back to the CPS vendor and SNMP V1 when the unit's encryption settings leave them null.
 */
package com.alroza.ppbe.core.control;

import com.alroza.ppbe.core.CoreServices;
import com.alroza.ppbe.core.snmp.AbstractSnmpRequest;
import com.alroza.ppbe.core.snmp.ConnectionSettings;
import com.alroza.ppbe.core.snmp.ConnectionSettings.SnmpVersion;
import com.alroza.ppbe.core.snmp.DemandListener;
import com.alroza.ppbe.core.snmp.EnterpriseType;
import com.alroza.ppbe.core.snmp.IndexedSnmpField;
import com.alroza.ppbe.core.snmp.PowerOid;
import com.alroza.ppbe.core.snmp.RequestType;
import com.alroza.ppbe.core.snmp.SnmpVariable;
import com.alroza.ppbe.core.snmp.DeviceOid;
import com.alroza.ppbe.core.snmp.enums.OutletCommand;
import com.alroza.ppbe.core.snmp.enums.CpsOutletCommandOrdered;
import com.alroza.ppbe.core.snmp.enums.OutletControlCps;
import com.alroza.ppbe.core.snmp.enums.OutletControl;
import com.alroza.ppbe.core.team.PowerSystem;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.Vector;

public class ControlDispatcher {

	/**
	 * Each constant's name() string is the key passed to the command lookups in both dispatch
	 * methods, so renaming a constant changes the key those lookups receive.
	 */
	public enum OutletAction {
		NONE,
		ON,
		OFF,
		REBOOT,
		DELAY_ON,
		DELAY_OFF,
		DELAY_REBOOT,
		SHOW_OUTLET_LED,
		CANCEL
	}

	/**
	 * Outlet number meaning no single outlet; with any action but SHOW_OUTLET_LED it selects the
	 * all-outlet control OID instead of a per-outlet one.
	 */
	public static final int NO_OUTLET = -1;
	/**
	 * Passed as the last argument to each send in this class.
	 */
	private Long timeoutMs = 1000L;
	
	/**
	 * Sends one SNMP set without querying the device first; the listener later receives demandDone
	 * or demandFailed through ControlDemand.
	 */
	public void dispatch(ConnectionSettings connectionSettings,
			PowerSystem unit, int outlet, OutletAction outletAction, DemandListener listener) {
		// A null protocol or mode falls back to CPS and V1, so a unit with empty encryption
		// settings is still addressed.
		EnterpriseType vendor = unit.getEncryption().getProtocol();
		if (vendor == null) {
			vendor = EnterpriseType.CPS;
		}
		SnmpVersion snmpVersion = unit.getEncryption().getMode();
		if (snmpVersion == null) {
			snmpVersion = SnmpVersion.V1;
		}
		
		ControlDemand demand = new ControlDemand(
				RequestType.SNMP_SETUP_DEMAND,
				unit.getAddress(),
				snmpVersion,
				connectionSettings,
				vendor,
				listener);
		
		SnmpVariable variable = new SnmpVariable<Integer>(Integer.class);
		// SHOW_OUTLET_LED always uses the per-outlet OID, even without an outlet; otherwise the
		// outlet number picks the scope. For example, outlet 3 with OFF writes OUTLET_CTRL at
		// index 3, while NO_OUTLET with ON writes ALL_OUTLET_CTRL with no index set.
		if (outletAction == OutletAction.SHOW_OUTLET_LED || outlet != NO_OUTLET) {
			variable.oid = DeviceOid.OUTLET_CTRL;
			variable.setValue(OutletControl.getValue(outletAction.name(), vendor));
			// In this branch NO_OUTLET is only possible for SHOW_OUTLET_LED, and the index then
			// falls back to 8.
			variable.index = (outlet == NO_OUTLET)?8:outlet;
		} else {
			variable.oid = DeviceOid.ALL_OUTLET_CTRL;
			variable.setValue(OutletCommand.getValue(outletAction.name(),vendor));
		}
		demand.addVariable(variable);

		CoreServices
			.getInstance()
			.deviceStore
			.send(demand, true, true, 0, 0, timeoutMs);
	}
	
	/**
	 * Every use of daisyChainRole adds one to it to get the module number, and the addition
	 * unboxes it, so daisyChainRole must not be null.
	 */
	public void dispatchWithDaisyChain(ConnectionSettings connectionSettings,
			PowerSystem unit, int outlet, OutletAction outletAction, DemandListener listener, Integer daisyChainRole) {
		EnterpriseType vendor = unit.getEncryption().getProtocol();
		if (vendor == null) {
			vendor = EnterpriseType.CPS;
		}
		SnmpVersion snmpVersion = unit.getEncryption().getMode();
		if (snmpVersion == null) {
			snmpVersion = SnmpVersion.V1;
		}
		
		ControlDemand demand = new ControlDemand(
				RequestType.SNMP_SETUP_DEMAND,
				unit.getAddress(),
				snmpVersion,
				connectionSettings,
				vendor,
				listener);
		
		SnmpVariable variable = new SnmpVariable<Integer>(Integer.class);
		if (outletAction == OutletAction.SHOW_OUTLET_LED || outlet != NO_OUTLET) {
			variable.oid = PowerOid.OUTLET_CTRL;
			variable.setValue(OutletControlCps.getValue(outletAction.name(), vendor));
			if (outlet == NO_OUTLET) {
				variable.index = 8;
			} else {
				// look up the SNMP index of the outlet within its module
				Map<Integer, Map<Integer, Integer>> data = new TreeMap<Integer, Map<Integer, Integer>>();
				// Reads the module column and the outlet number column; OutletStateQuery.done
				// writes the result into data.
				OutletStateQuery query = new OutletStateQuery(
						RequestType.SNMP_QUERY_DEMAND,
						unit.getAddress(),
						snmpVersion,
						connectionSettings,
						vendor,
						data
				);
				IndexedSnmpField moduleIndex = new IndexedSnmpField<Integer>(Integer.class);
				moduleIndex.oid = PowerOid.OUTLET_OUTPUT_STATE_MODULE_INDEX;
				query.addVariable(moduleIndex);
				IndexedSnmpField numberIndex = new IndexedSnmpField<Integer>(Integer.class);
				numberIndex.oid = PowerOid.OUTLET_OUTPUT_STATE_NUMBER;
				query.addVariable(numberIndex);
				// data is read as soon as this send returns, so a module is found only if the
				// query's done() has already filled the map by then.
				CoreServices
					.getInstance()
					.deviceStore
					.send(query, true, true, +0, 0, timeoutMs);				
				// Example: with daisyChainRole 1 and outlet 1, if data is {1={1=1, 2=2}, 2={1=3}},
				// module 2 maps outlet 1 to SNMP row 3, which becomes the set's index.
				Map<Integer, Integer> outletData = data.get(daisyChainRole + 1);
				Integer outletIndex = (outletData != null)?outletData.get(outlet):null;
				if (outletData != null && outletIndex != null) {
					variable.index = outletIndex;
				} else {
					// If the module or outlet is unknown, nothing is sent and the listener is
					// told the demand failed.
					listener.demandFailed(demand);
					return;
				}
			}
		} else {
			variable.oid = PowerOid.ALL_OUTLET_CTRL;
			variable.setValue(CpsOutletCommandOrdered.getValue(outletAction.name(), vendor));
			// For the whole-module command the index is the module number, so daisyChainRole 0
			// gives index 1.
			variable.index = daisyChainRole + 1;
		}
		demand.addVariable(variable);

		CoreServices
			.getInstance()
			.deviceStore
			.send(demand, true, true, +0, 0, timeoutMs);
	}
	
	/**
	 * Ties a set demand to the caller's listener and passes this demand back when the device store
	 * reports completion or failure.
	 */
	class ControlDemand extends AbstractSnmpRequest {

		private DemandListener listener;
				
		public ControlDemand(RequestType requestType, String address, SnmpVersion ratingType, ConnectionSettings version,
				EnterpriseType vendor, DemandListener listener) {
			super(requestType,address,ratingType,version,vendor);
			this.listener = listener;
		}

		@Override
		public void done() {
			listener.demandDone(this);
		}

		@Override
		public void onError() {
			listener.demandFailed(this);
		}

		@Override
		public void broadcast(String target, Vector<SnmpVariable<?>> variables) {
			// With Java assertions disabled this method does nothing.
			assert false : "should use BroadcastSnmpDemand instead";
		}
	
	}
	
	/**
	 * Query whose results go into the caller's map instead of to a listener.
	 */
	class OutletStateQuery extends AbstractSnmpRequest {
		private Map<Integer, Map<Integer, Integer>> data;
		
		public OutletStateQuery(RequestType requestType, String address, SnmpVersion ratingType, ConnectionSettings version,
				EnterpriseType vendor, Map<Integer, Map<Integer, Integer>> data) {
			super(requestType,address,ratingType,version,vendor);
			this.data = data;
		}
		
		@Override
		public void done() {
			if (data==null) {
				return;
			}
			
			IndexedSnmpField moduleIndex = (IndexedSnmpField)findVariable(PowerOid.OUTLET_OUTPUT_STATE_MODULE_INDEX);
			IndexedSnmpField numberIndex = (IndexedSnmpField)findVariable(PowerOid.OUTLET_OUTPUT_STATE_NUMBER);
			
			if (moduleIndex != null && numberIndex != null) {
				Map<Integer, Integer> modules = moduleIndex.getValues();
				Map<Integer, Integer> numbers = numberIndex.getValues();
				// Columns of unequal size are skipped entirely and data is left unchanged, since
				// each row key must appear in both.
				if (modules == null || numbers == null || modules.size() != numbers.size()) {
					return;
				}
				// group the SNMP indexes by module, keyed by outlet number
				Set<Integer> keys = modules.keySet();
				Iterator<Integer> keyIter = keys.iterator();
				while (keyIter.hasNext()) {
					Integer key = keyIter.next();
					Integer module = modules.get(key);
					
					if (data.get(module) == null) {
						data.put(module, new TreeMap<Integer, Integer>());
					}
					// Each row key is stored as data[module][outlet number]; for example, modules
					// {3=2} and numbers {3=1} add 2={1=3}. If an outlet number repeats within a
					// module, the last row iterated wins.
					data.get(module).put(numbers.get(key), key);
				}
			}
		}

		/**
		 * A failed query adds nothing to data, so dispatchWithDaisyChain finds no entry and
		 * reports the control demand as failed.
		 */
		@Override
		public void onError() {

		}

		@Override
		public void broadcast(String target, Vector<SnmpVariable<?>> variables) {
			assert false : "should use BroadcastSnmpDemand instead";
		}
	}
}
