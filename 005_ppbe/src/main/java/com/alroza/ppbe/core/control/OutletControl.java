package com.alroza.ppbe.core.control;

import com.alroza.ppbe.core.CoreContext;
import com.alroza.ppbe.core.device.snmp.AbstractSnmpDevice;
import com.alroza.ppbe.core.device.snmp.DataKey;
import com.alroza.ppbe.core.device.snmp.DemandCallback;
import com.alroza.ppbe.core.device.snmp.DemandType;
import com.alroza.ppbe.core.device.snmp.DeviceProtocol;
import com.alroza.ppbe.core.device.snmp.MapSnmpValue;
import com.alroza.ppbe.core.device.snmp.OutletDataKey;
import com.alroza.ppbe.core.device.snmp.ProtocolSpec;
import com.alroza.ppbe.core.device.snmp.ProtocolSpec.SnmpVersion;
import com.alroza.ppbe.core.device.snmp.SnmpValueHolder;
import com.alroza.ppbe.core.device.snmp.command.AllOutletCommand;
import com.alroza.ppbe.core.device.snmp.command.AllOutletIndexedCommand;
import com.alroza.ppbe.core.device.snmp.command.IndexedSingleOutletCommand;
import com.alroza.ppbe.core.device.snmp.command.SingleOutletCommand;
import com.alroza.ppbe.core.team.DeviceRecord;

import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

/**
 * Builds and submits SNMP set demands that switch individual outlets or all outlets of a device.
 */
public class OutletControl
{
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

	public static final int ALL_OUTLETS = -1;

	private Long timeoutMs = 1000L;

	public void sendOutletCommand(ProtocolSpec device, DeviceRecord target, int outlet, OutletCommand cmd, DemandCallback callback)
	{
		DeviceProtocol protocol = target.getSettings().getManufacturer();
		// A missing manufacturer falls back to CPS and a missing version to SNMP v1.
		if (null == protocol)
			protocol = DeviceProtocol.CPS;
		SnmpVersion version = target.getSettings().getVersion();
		if (null == version)
			version = SnmpVersion.V1;

		OutletCommandDemand demand = new OutletCommandDemand(DemandType.SNMP_SETUP_DEMAND, target.getAddress(), version, device, protocol, callback);

		SnmpValueHolder<Integer> holder = new SnmpValueHolder<Integer>(Integer.class);

		// ALL_OUTLETS goes to the all-outlet key, except SHOW_OUTLET_LED, which always uses the
		// single-outlet key.
		if (cmd != OutletCommand.SHOW_OUTLET_LED && outlet == ALL_OUTLETS)
		{
			holder.identifier = DataKey.ALL_OUTLET_CTRL;
			holder.setValue(AllOutletCommand.getValue(cmd.name(), protocol));
		}
		else
		{
			holder.identifier = DataKey.OUTLET_CTRL;
			holder.setValue(SingleOutletCommand.getValue(cmd.name(), protocol));
			holder.index = (outlet == ALL_OUTLETS) ? 8 : outlet;
		}

		demand.addField(holder);
		CoreContext.getInstance().deviceAccess.submit(demand, true, true, 0, 0, timeoutMs);
		return;
	}

	/**
	 * Like sendOutletCommand, but a single outlet is first resolved to a device id by querying the
	 * module and outlet-number tables.
	 */
	public void sendIndexedOutletCommand(ProtocolSpec device, DeviceRecord target, final int outlet, OutletCommand cmd,
			DemandCallback callback, Integer module)
	{
		DeviceProtocol protocol = target.getSettings().getManufacturer();
		if (null == protocol)
			protocol = DeviceProtocol.CPS;
		SnmpVersion version = target.getSettings().getVersion();
		if (null == version)
			version = SnmpVersion.V1;

		OutletCommandDemand demand = new OutletCommandDemand(DemandType.SNMP_SETUP_DEMAND, target.getAddress(), version, device, protocol, callback);

		SnmpValueHolder<Integer> holder = new SnmpValueHolder<Integer>(Integer.class);

		if (cmd != OutletCommand.SHOW_OUTLET_LED && outlet == ALL_OUTLETS)
		{
			holder.identifier = OutletDataKey.ALL_OUTLET_CTRL;
			holder.setValue(AllOutletIndexedCommand.getValue(cmd.name(), protocol));
			// module is zero-based here while the device index is not: module 0 becomes index 1.
			// module must be non-null on this path, since unboxing null throws.
			holder.index = module + 1;
		}
		else
		{
			holder.identifier = OutletDataKey.OUTLET_CTRL;
			holder.setValue(IndexedSingleOutletCommand.getValue(cmd.name(), protocol));
			if (outlet == ALL_OUTLETS)
			{
				holder.index = 8;
			}
			else
			{
				Map<Integer, Map<Integer, Integer>> outletMap = new TreeMap<Integer, Map<Integer, Integer>>(); // [module #] [outlet #] = id
				OutletMapDemand outletDemand = new OutletMapDemand(DemandType.SNMP_QUERY_DEMAND, target.getAddress(), version, device,
						protocol, outletMap);
				MapSnmpValue<Integer> mapModuleIndex = new MapSnmpValue<Integer>(Integer.class);
				mapModuleIndex.identifier = OutletDataKey.OUTLET_OUTPUT_STATE_MODULE_INDEX;
				outletDemand.addField(mapModuleIndex);
				MapSnmpValue<Integer> mapNumber = new MapSnmpValue<Integer>(Integer.class);
				mapNumber.identifier = OutletDataKey.OUTLET_OUTPUT_STATE_NUMBER;
				outletDemand.addField(mapNumber);

				CoreContext.getInstance().deviceAccess.submit(outletDemand, true, true, 0, 0, timeoutMs);

				// The map is keyed by the module index the device reports, which is one more than
				// module: module 0 is looked up as key 1. This read happens right after submit, so
				// it finds entries only if done() has filled outletMap by then.
				Map<Integer, Integer> moduleOutlets = outletMap.get(module + 1); // [outlet #] = id
				Integer id = (moduleOutlets == null) ? null : moduleOutlets.get(outlet);
				// An unknown module or outlet number returns without sending the command, and the
				// callback is never invoked.
				if (moduleOutlets == null || id == null)
					return;
				holder.index = id;
			}
		}

		demand.addField(holder);
		CoreContext.getInstance().deviceAccess.submit(demand, true, true, 0, 0, timeoutMs);

		return;
	}

	/**
	 * Relays completion or failure to the caller's callback, which must be non-null or done and
	 * onError throw.
	 */
	class OutletCommandDemand extends AbstractSnmpDevice
	{
		private DemandCallback callback;

		public OutletCommandDemand(DemandType type, String address, SnmpVersion version, ProtocolSpec spec, DeviceProtocol manufacturer,
				DemandCallback callback)
		{
			super(type, address, version, spec, manufacturer);
			this.callback = callback;
		}

		@Override
		public void done()
		{
			callback.onDemandDone(this);
		}

		@Override
		public void onError()
		{
			callback.onDemandFailed(this);
		}

		@Override
		public void dispatchBroadcast(String from, Vector<SnmpValueHolder<?>> fields)
		{
			// Only checked when assertions are enabled; otherwise a broadcast is silently ignored.
			assert (false) : "should use BroadcastSnmpDemand instead";
		}
	}

	class OutletMapDemand extends AbstractSnmpDevice
	{
		private Map<Integer, Map<Integer, Integer>> outletMap;

		public OutletMapDemand(DemandType type, String address, SnmpVersion version, ProtocolSpec spec, DeviceProtocol manufacturer,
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

			MapSnmpValue<Integer> mapModuleIndex = (MapSnmpValue<Integer>) getField(OutletDataKey.OUTLET_OUTPUT_STATE_MODULE_INDEX);
			MapSnmpValue<Integer> mapNumber = (MapSnmpValue<Integer>) getField(OutletDataKey.OUTLET_OUTPUT_STATE_NUMBER);
			if (mapModuleIndex == null || mapNumber == null)
				return;

			Map<Integer, Integer> moduleIndexMap = mapModuleIndex.getMap(); // id = module index
			Map<Integer, Integer> numberMap = mapNumber.getMap(); // id = outlet number
			if (moduleIndexMap == null || numberMap == null)
				return;
			// Tables of different lengths discard the whole reply, leaving outletMap empty so the
			// caller sends nothing.
			if (moduleIndexMap.size() != numberMap.size())
				return;

			for (Integer id : moduleIndexMap.keySet())
			{
				Integer moduleId = moduleIndexMap.get(id);
				if (outletMap.get(moduleId) == null)
					outletMap.put(moduleId, new TreeMap<Integer, Integer>());
				// If two ids share an outlet number in one module, the id iterated last replaces
				// the earlier one.
				outletMap.get(moduleId).put(numberMap.get(id), id);
			}
		}

		@Override
		public void onError()
		{
		}

		@Override
		public void dispatchBroadcast(String from, Vector<SnmpValueHolder<?>> fields)
		{
			assert (false) : "should use BroadcastSnmpDemand instead";
		}
	}
}
