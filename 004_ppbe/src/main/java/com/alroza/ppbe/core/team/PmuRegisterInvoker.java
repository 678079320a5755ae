/*
 * Registers a device by sending it an on-demand SNMP query for its product OID and description,
 * then reports whether the reply marked it as a match. invoke builds the query, stores it in
 * pduRequests under the device id and hands it to the model store. It then waits up to 10 seconds
 * on the RegisterRequest, which RegisterCallback notifies on success or failure. When the reply
 * matched, invoke waits up to about 15 more seconds for the device's alive task to finish.
 * ResponseHandler reads the same query back from pduRequests and sets the per-device flag in
 * pendingFlags that invoke returns.
 */
package com.alroza.ppbe.core.team;

import com.alroza.ppbe.core.AppContext;
import com.alroza.ppbe.core.comm.snmp.DeviceClass;
import com.alroza.ppbe.core.comm.snmp.Manufacturer;
import com.alroza.ppbe.core.comm.snmp.OidName;
import com.alroza.ppbe.core.comm.snmp.RequestType;
import com.alroza.ppbe.core.comm.snmp.SnmpQuery;
import com.alroza.ppbe.core.comm.snmp.SnmpResponse;
import com.alroza.ppbe.core.comm.snmp.SnmpVariable;
import com.alroza.ppbe.core.comm.snmp.device.DeviceKind;
import com.alroza.ppbe.core.xml.client.keepalive.AgentType;
import com.alroza.utility.Logger;
import com.alroza.utility.MutableBoolean;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class PmuRegisterInvoker implements RegisterInvoker
{
	private String localAddress;
	private KeepaliveState config;
	/**
	 * One flag per device id, reset to false at the start of each invoke and set to true by
	 * ResponseHandler when the reply matches.
	 */
	ConcurrentHashMap<Integer, MutableBoolean> pendingFlags;
	ConcurrentHashMap<Integer, Object> lockObjects;
	/**
	 * Holds the query last sent for each device id, so ResponseHandler can read the returned
	 * variable values from it.
	 */
	ConcurrentHashMap<Integer,SnmpQuery> pduRequests;
	private ConcurrentHashMap<Integer, AliveInfo> requestTasks;

	public PmuRegisterInvoker(KeepaliveState config,
			ConcurrentHashMap<Integer, AliveInfo> requestTasks)
	{
		this.config = config;
		this.requestTasks = requestTasks;

		this.pendingFlags = new ConcurrentHashMap<Integer, MutableBoolean>();
		this.lockObjects = new ConcurrentHashMap<Integer, Object>();
		this.pduRequests = new ConcurrentHashMap<Integer, SnmpQuery>();
	}

	@Override
	public boolean invoke(Device device, boolean rejectedOnOk,
			List<AliveFailure> prevFailures) throws Exception
	{
		MutableBoolean pendingFlag = null;
		boolean result = false;
		try
		{
			if (lockObjects.get(device.getId()) == null)
			{
				Object monitor = new Object();
				lockObjects.put(device.getId(), monitor);
			}
			pendingFlag = pendingFlags.get(device.getId());
			if (pendingFlag == null)
			{
				pendingFlag = new MutableBoolean();
				pendingFlags.put(device.getId(), pendingFlag);
			}
			// The flag is reset so a match from an earlier call cannot decide this call's result.
			pendingFlag.value = false;

			Object syncObject = new RegisterRequest(new ResponseHandler(device));
			((RegisterRequest) syncObject).responseType = OutletResponse.PMU;
			RegisterCallback outletCallback = new RegisterCallback(
					(RegisterRequest) syncObject);

			// A missing outlet type falls back to V1 and a missing manufacturer to CPS, so the
			// query always has both.
			DeviceClass.OutletType outletType = device.getConnectionSettings().getOutletType();
			if (outletType == null)
			{
				outletType = DeviceClass.OutletType.V1;
			}
			Manufacturer deviceType = device.getConnectionSettings().getDeviceType();
			if (deviceType == null)
			{
				deviceType = Manufacturer.CPS;
			}
			SnmpQuery snmpQueryRequest = new SnmpQuery(
					RequestType.SNMP_QUERY_DEMAND, device.getAddress(),
					outletType, device.getConnectionSettings().getDeviceClass(), deviceType,
					outletCallback);

			// The query is stored before execute runs, so a response that arrives quickly can
			// still find it by device id.
			pduRequests.put(device.getId(), snmpQueryRequest);

			SnmpVariable prd_oid_variable = new SnmpVariable<String>(
					String.class);
			prd_oid_variable.oidName = OidName.PRODUCT_OID;
			snmpQueryRequest.addVariable(prd_oid_variable);

			SnmpVariable desc_variable = new SnmpVariable<String>(String.class);
			desc_variable.oidName = OidName.DESCRIPTION;
			snmpQueryRequest.addVariable(desc_variable);

			AppContext.getInstance().modelStore.execute(snmpQueryRequest, true);

			// Waits up to 10000 ms for RegisterCallback's notifyAll on this same request object;
			// an interrupt is printed and the method carries on.
			synchronized (syncObject)
			{
				try
				{
					((RegisterRequest) syncObject).wait(10000L);
				} catch (InterruptedException ie)
				{
					ie.printStackTrace();
				}

			}

			/**
			 * Give the alive task of this device up to 15 seconds to finish.
			 */
			if (pendingFlag.value)
			{
				// There are up to 15 passes of at most 1000 ms each. The loop leaves early once
				// the device has alive info whose state is not NONE and which reports done.
				int repeatTimes = 15;
				for (int rt = 0; rt < repeatTimes; rt++)
				{
					AliveInfo info = requestTasks.get(device.getId());
					if ((info != null)
							&& (info.state != AliveInfo.AliveState.NONE)
							&& (info.isDone()))
					{
						break;
					}
					synchronized (pendingFlag)
					{
						try
						{
							pendingFlag.wait(1000L);
						} catch (InterruptedException e)
						{
							Logger.println(e);
						}
					}
				}

			}
		} catch (Exception e)
		{
			Logger.println("PduRegisterInvoker process method failed!");
			e.printStackTrace();
			throw new Exception(e);
		} finally
		{
			if (pendingFlag != null)
			{
				// The result is whatever the response handler left in the flag; on an exception it
				// is set here, but the exception is rethrown instead.
				result = pendingFlag.value;
			}
		}
		// A shared-agent device whose keepalive reports agent type RMC throws here, even when the
		// query matched.
		if ((device.isSharedAgent()) && (device.getKeepalive().getData().getAgen() == AgentType.RMC))
			throw new Exception(
					"PmuRegisterInvoker process method reject prcess because that Agent Type is RMC!");
		return result;
	}

	/**
	 * Bound to one Device; when onResponse runs, it finds that device's query and flag through the
	 * outer maps by device id.
	 */
	class ResponseHandler implements ResponseListener
	{
		Device handle;

		public ResponseHandler(Device deviceHandle)
		{
			this.handle = deviceHandle;
		}

		@Override
		public void onResponse(SnmpResponse response)
		{
			SnmpQuery snmpQuery = pduRequests.get(handle.getId());
			if (snmpQuery == null)
			{
				// There is no stored query for this device id, so the response is ignored.
				return;
			}
			handle.setOutletType(response.getOutletType());

			SnmpVariable prd_oid_variable = snmpQuery
					.getVariable(OidName.PRODUCT_OID);
			SnmpVariable desc_variable = snmpQuery
					.getVariable(OidName.DESCRIPTION);
			MutableBoolean pendingFlag = pendingFlags
					.get(handle.getId());

			// The reply matches only if the product OID value is present and accepted for UPS SNMP
			// use with this manufacturer, and the description is missing or not exactly "Power
			// Manager". For example, an accepted OID with description "Power Manager" leaves the
			// flag false.
			if ((prd_oid_variable != null)
					&& (prd_oid_variable.getValue() != null)
					&& (DeviceKind.UPS.canCommunicateUsingSNMP(snmpQuery.getDeviceType(),
							(String) prd_oid_variable.getValue()))
					&& ((desc_variable == null)
							|| (desc_variable.getValue() == null) || (!((String) desc_variable
								.getValue()).equals("Power Manager"))))
			{
				pendingFlag.value = true;
			}

			// On a match, the outlet of each of the device's power systems is updated from the
			// query's values.
			if (pendingFlag.value)
			{
				List<PowerSystem> powerSystemList = handle.getPowerSystems();
				for (PowerSystem powerSystem : powerSystemList)
				{
					OutletUpdater.updateOutlet(handle, snmpQuery,
							powerSystem.getOutletId());
				}
			}
		}
	}

	@Override
	public String getLocalAddress()
	{
		return localAddress;
	}

	@Override
	public void resetAliveInfo(int id)
	{
		// Resets only when the shared map holds an entry for this id; otherwise nothing happens.
		if ((this.requestTasks != null) && (this.requestTasks.get(id) != null))
		{
			this.requestTasks.get(id).reset();
		}
	}

}
