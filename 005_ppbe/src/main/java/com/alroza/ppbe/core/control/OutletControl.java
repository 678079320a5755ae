/*
 * Sends outlet power commands to a power device over SNMP, through either one flat pair of control
 * OIDs (sendOutletCommand) or per-module ordered OIDs (sendIndexedOutletCommand). Both methods
 * read the SNMP version and enterprise protocol from the target, falling back to V1 and CPS. Each
 * turns the OutletCommand name into a protocol-specific integer, puts it in one set variable, and
 * hands the demand to the shared device access. For a single outlet, the indexed path first sends
 * a query demand, OutletMapDemand, whose done() fills a module-to-outlet-to-id map. That map then
 * supplies the row index of the outlet to control.
 */
package com.alroza.ppbe.core.control;

import com.alroza.ppbe.core.CoreContext;
import com.alroza.ppbe.core.snmp.AbstractSnmpRequest;
import com.alroza.ppbe.core.snmp.DeviceOid;
import com.alroza.ppbe.core.snmp.DemandListener;
import com.alroza.ppbe.core.snmp.RequestType;
import com.alroza.ppbe.core.snmp.EnterpriseType;
import com.alroza.ppbe.core.snmp.IndexedSnmpField;
import com.alroza.ppbe.core.snmp.PowerOid;
import com.alroza.ppbe.core.snmp.ConnectionSettings;
import com.alroza.ppbe.core.snmp.ConnectionSettings.SnmpVersion;
import com.alroza.ppbe.core.snmp.SnmpVariable;
import com.alroza.ppbe.core.snmp.enums.CpsOutletCommandOrdered;
import com.alroza.ppbe.core.snmp.enums.OutletControlCps;
import com.alroza.ppbe.core.team.PowerSystem;

import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

public class OutletControl
{
	/**
	 * Each constant's name() is passed with the protocol to the enum tables' getValue, so renaming
	 * a constant changes the string those lookups receive.
	 */
	public enum OutletCommand
	{
		NONE,
		ON,
		OFF,
		REBOOT,
		DELAY_ON,
		DELAY_OFF,
		DELAY_REBOOT,
		SHOW_OUTLET_LED,
		CANCEL,
	}

	/**
	 * Sentinel outlet number meaning every outlet. It selects the all-outlet OID, except for
	 * SHOW_OUTLET_LED, which goes to the single-outlet OID with the fixed index 8.
	 */
	public static final int ALL_OUTLETS = -1;

	/**
	 * Passed as the last argument of every send call in this class.
	 */
	private Long timeoutMs = 1000L;

	/**
	 * Example: outlet 3 with ON sets OUTLET_CTRL at index 3. ALL_OUTLETS with OFF sets
	 * ALL_OUTLET_CTRL without setting an index, and ALL_OUTLETS with SHOW_OUTLET_LED sets
	 * OUTLET_CTRL at index 8. The outcome reaches callback through OutletCommandDemand.
	 */
	public void sendOutletCommand(ConnectionSettings device, PowerSystem target, int outlet, OutletCommand cmd, DemandListener callback)
	{
		EnterpriseType protocol = target.getEncryption().getProtocol();
		if (null == protocol)
			protocol = EnterpriseType.CPS;
		SnmpVersion version = target.getEncryption().getMode();
		if (null == version)
			version = SnmpVersion.V1;

		OutletCommandDemand demand = new OutletCommandDemand(RequestType.SNMP_SETUP_DEMAND, target.getAddress(), version, device, protocol, callback);

		SnmpVariable<Integer> holder = new SnmpVariable<Integer>(Integer.class);

		if (cmd != OutletCommand.SHOW_OUTLET_LED && outlet == ALL_OUTLETS)
		{
			holder.oid = DeviceOid.ALL_OUTLET_CTRL;
			holder.setValue(com.alroza.ppbe.core.snmp.enums.OutletCommand.getValue(cmd.name(), protocol));
		}
		else
		{
			holder.oid = DeviceOid.OUTLET_CTRL;
			holder.setValue(com.alroza.ppbe.core.snmp.enums.OutletControl.getValue(cmd.name(), protocol));
			holder.index = (outlet == ALL_OUTLETS) ? 8 : outlet;
		}

		demand.addVariable(holder);
		CoreContext.getInstance().deviceAccess.send(demand, true, true, 0, 0, timeoutMs);
		return;
	}

	/**
	 * module is offset by one to match the device's module index, so it must be non-null in every
	 * branch except SHOW_OUTLET_LED with ALL_OUTLETS, where it is never unboxed.
	 */
	public void sendIndexedOutletCommand(ConnectionSettings device, PowerSystem target, final int outlet, OutletCommand cmd,
			DemandListener callback, Integer module)
	{
		EnterpriseType protocol = target.getEncryption().getProtocol();
		if (null == protocol)
			protocol = EnterpriseType.CPS;
		SnmpVersion version = target.getEncryption().getMode();
		if (null == version)
			version = SnmpVersion.V1;

		OutletCommandDemand demand = new OutletCommandDemand(RequestType.SNMP_SETUP_DEMAND, target.getAddress(), version, device, protocol, callback);

		SnmpVariable<Integer> holder = new SnmpVariable<Integer>(Integer.class);

		if (cmd != OutletCommand.SHOW_OUTLET_LED && outlet == ALL_OUTLETS)
		{
			holder.oid = PowerOid.ALL_OUTLET_CTRL;
			holder.setValue(CpsOutletCommandOrdered.getValue(cmd.name(), protocol));
			// Module 0 becomes row index 1 of the ordered all-outlet OID.
			holder.index = module + 1;
		}
		else
		{
			holder.oid = PowerOid.OUTLET_CTRL;
			holder.setValue(OutletControlCps.getValue(cmd.name(), protocol));
			if (outlet == ALL_OUTLETS)
			{
				holder.index = 8;
			}
			else
			{
				Map<Integer, Map<Integer, Integer>> outletMap = new TreeMap<Integer, Map<Integer, Integer>>(); // [module #] [outlet #] = id
				OutletMapDemand outletDemand = new OutletMapDemand(RequestType.SNMP_QUERY_DEMAND, target.getAddress(), version, device,
						protocol, outletMap);
				IndexedSnmpField<Integer> mapModuleIndex = new IndexedSnmpField<Integer>(Integer.class);
				mapModuleIndex.oid = PowerOid.OUTLET_OUTPUT_STATE_MODULE_INDEX;
				outletDemand.addVariable(mapModuleIndex);
				IndexedSnmpField<Integer> mapNumber = new IndexedSnmpField<Integer>(Integer.class);
				mapNumber.oid = PowerOid.OUTLET_OUTPUT_STATE_NUMBER;
				outletDemand.addVariable(mapNumber);

				// The lookup below reads outletMap as soon as this send returns, so it only finds
				// the outlet if OutletMapDemand.done has filled the map by then. A query whose
				// done() adds nothing leaves the map empty, which leads to demandFailed.
				CoreContext.getInstance().deviceAccess.send(outletDemand, true, true, 0, 0, timeoutMs);

				// Example: module 0 and outlet 2 read key 1, then outlet 2, giving the row id
				// stored for that pair, such as 6.
				Map<Integer, Integer> moduleOutlets = outletMap.get(module + 1); // [outlet #] = id
				Integer id = (moduleOutlets == null) ? null : moduleOutlets.get(outlet);
				// An unknown module or outlet number returns without sending the command, and the
				// callback is told the demand failed.
				if (moduleOutlets == null || id == null)
				{
					callback.demandFailed(demand);
					return;
				}
				holder.index = id;
			}
		}

		demand.addVariable(holder);
		CoreContext.getInstance().deviceAccess.send(demand, true, true, 0, 0, timeoutMs);

		return;
	}

	/**
	 * Forwards the completion or failure of a set demand to the caller's listener, passing this
	 * demand, so callback must be non-null.
	 */
	class OutletCommandDemand extends AbstractSnmpRequest
	{
		private DemandListener callback;

		public OutletCommandDemand(RequestType type, String address, SnmpVersion version, ConnectionSettings spec, EnterpriseType manufacturer,
				DemandListener callback)
		{
			super(type, address, version, spec, manufacturer);
			this.callback = callback;
		}

		@Override
		public void done()
		{
			callback.demandDone(this);
		}

		@Override
		public void onError()
		{
			callback.demandFailed(this);
		}

		@Override
		public void broadcast(String from, Vector<SnmpVariable<?>> fields)
		{
			assert (false) : "should use BroadcastSnmpDemand instead";
		}
	}

	/**
	 * Query demand that fills the caller's outletMap in place. Its onError adds nothing, so the
	 * caller then finds no entry and reports failure.
	 */
	class OutletMapDemand extends AbstractSnmpRequest
	{
		private Map<Integer, Map<Integer, Integer>> outletMap;

		public OutletMapDemand(RequestType type, String address, SnmpVersion version, ConnectionSettings spec, EnterpriseType manufacturer,
				Map<Integer, Map<Integer, Integer>> map)
		{
			super(type, address, version, spec, manufacturer);
			this.outletMap = map;
		}

		@Override
		public void done()
		{
			if (outletMap == null)
				return;

			IndexedSnmpField<Integer> mapModuleIndex = (IndexedSnmpField<Integer>) findVariable(PowerOid.OUTLET_OUTPUT_STATE_MODULE_INDEX);
			IndexedSnmpField<Integer> mapNumber = (IndexedSnmpField<Integer>) findVariable(PowerOid.OUTLET_OUTPUT_STATE_NUMBER);
			if (mapModuleIndex == null || mapNumber == null)
				return;

			Map<Integer, Integer> moduleIndexMap = mapModuleIndex.getValues(); // id = module index
			Map<Integer, Integer> numberMap = mapNumber.getValues(); // id = outlet number
			if (moduleIndexMap == null || numberMap == null)
				return;
			// The two columns are paired by row id, so they must have the same number of rows.
			// Otherwise the map is left unchanged.
			if (moduleIndexMap.size() != numberMap.size())
				return;

			// Example: module index {5:1, 6:1} and number {5:1, 6:2} give outletMap {1:{1:5,
			// 2:6}}. A repeated outlet number within one module overwrites the earlier id.
			for (Integer id : moduleIndexMap.keySet())
			{
				Integer moduleId = moduleIndexMap.get(id);
				if (outletMap.get(moduleId) == null)
					outletMap.put(moduleId, new TreeMap<Integer, Integer>());
				outletMap.get(moduleId).put(numberMap.get(id), id);
			}
		}

		@Override
		public void onError()
		{
		}

		@Override
		public void broadcast(String from, Vector<SnmpVariable<?>> fields)
		{
			assert (false) : "should use BroadcastSnmpDemand instead";
		}
	}
}
