/*
 * Holds one client connection's identity and state, and copies each change onto the device records
 * that belong to it. getPowerSystems finds those records. In single mode it uses the one record
 * given at construction. Otherwise it scans the maintainer's pendingSystems for records whose
 * address matches, whose device name equals the connection type and whose level equals the power
 * system type. Each setter stores the value locally where the node has a field for it, then writes
 * it to every matched record.
 */
package com.alroza.ppbe.core.team;

import com.alroza.ppbe.core.snmp.EnterpriseType;
import com.alroza.ppbe.core.snmp.ConnectionSettings.SnmpVersion;
import com.alroza.ppbe.core.xml.client.keepalive.Keepalive;

import java.util.ArrayList;
import java.util.Map;

public class ClientNode
{	
	/**
	 * Supplies the pendingSystems map that is scanned when not in single mode.
	 */
	private PowerSystemMaintainer manager;
	private final int uniqueId;
	private final String connectionType;
	private final String address;
	private final short powerSystemType;
	private String clientUid;
	private short deviceType;
	
	private int dhoid;
	private boolean online;
	
	private String dsn;
	private String csn;
		
	private Keepalive keepalive;
	private DeviceRecord.DeviceSettings stateData;
	
	/**
	 * When true, updates go only to singleSystem, and only if it is non-null.
	 */
	private boolean singleMode;
	private DeviceRecord singleSystem;
	
	public ClientNode(PowerSystemMaintainer manager, String clientUid, String address, DeviceRecord.DeviceSettings stateData, String connectionType, short powerSystemType, boolean singleMode, DeviceRecord singleSystem)
	{
		this.manager = manager;
		this.uniqueId = PowerSystemMaintainer.nextId();
		this.address = address;
		this.connectionType = connectionType;
		this.powerSystemType = powerSystemType;
		this.clientUid = clientUid;
		
		this.stateData = stateData;
		
		this.singleMode = singleMode;
		this.singleSystem = singleSystem;
	}
	
	public int getId()
	{
		return this.uniqueId;
	}
	
	public String getConnectionType()
	{
		return this.connectionType;
	}
	
	public String getAddress()
	{
		return this.address;
	}
	
	public short getPowerSystemType()
	{
		return this.powerSystemType;
	}
	
	public String getClientUid()
	{
		return this.clientUid;
	}
	
	public short getDeviceType()
	{
		return this.deviceType;
	}
	
	public int getDhoid()
	{
		return dhoid;
	}
	
	public boolean isOnline()
	{
		return this.online;
	}
	
	public Keepalive getKeepalive()
	{
		return this.keepalive;
	}
	
	public DeviceRecord.DeviceSettings getStateData()
	{
		return stateData;
	}
		
	/**
	 * Only the exact, case-sensitive connection type "remote" counts as protected.
	 */
	public boolean isProtectedSystem()
	{
		if(this.connectionType.equals("remote")) return true;
		return false;		
	}
	
	/**
	 * Returns null, not an empty list, when the address or connection type is null or empty, or
	 * when nothing matches. Example: for address A, connection type "snmp" and power system type
	 * 1, a pending record at A named "snmp" with level 1 is included, while a record with level 2
	 * is skipped.
	 */
	public ArrayList<DeviceRecord> getPowerSystems()
	{
		if(address == null || address.isEmpty() || connectionType == null || connectionType.isEmpty()) return null;
		ArrayList<DeviceRecord> systems = new ArrayList<DeviceRecord>();
		if(singleMode)
		{
			if(singleSystem != null) systems.add(singleSystem);
		}
		else
		{
			for(Map.Entry<Integer, DeviceRecord> entry : manager.pendingSystems.entrySet())
			{
				DeviceRecord system = entry.getValue();
				if(system.getAddress().equals(address) && system.getDeviceName().equals(this.connectionType) && system.getLevel().shortValue() == this.powerSystemType)
				{
					systems.add(system);
				}
			}
		}
		if(systems.isEmpty()) return null;
		return systems;
	}
	
	/**
	 * Power system type 0 accepts every listed device type. Otherwise device types 1, 2 and 4 need
	 * power system type 1, type 3 needs 2, type 5 needs 2 or 3, and type 7 needs 4. Example:
	 * device type 5 with power system type 3 gives true, and with 1 gives false. Unlisted types
	 * such as 6 always give false.
	 */
	public boolean isTypeSupported(int deviceType)
	{
		switch(deviceType)
		{
			case 1:
				if(this.powerSystemType == 0 || this.powerSystemType == 1) return true;
				break;				
			case 2:
				if(this.powerSystemType == 0 || this.powerSystemType == 1) return true;
				break;
			case 3:
				if(this.powerSystemType == 0 || this.powerSystemType == 2) return true;
				break;
			case 4:
				if(this.powerSystemType == 0 || this.powerSystemType == 1) return true;
				break;
			case 5:
				if(this.powerSystemType == 0 || this.powerSystemType == 2 || this.powerSystemType == 3) return true;
				break;
			case 7:
				if(this.powerSystemType == 0 || this.powerSystemType == 4) return true;
				break;
		}
		
		return false;
	}
	
	/**
	 * The node keeps no copy of the agent uid; only the matched records receive it.
	 */
	public void setAgentUid(String agentUid)
	{
		ArrayList<DeviceRecord> allSystems = getPowerSystems();
		if(allSystems == null || allSystems.isEmpty()) return;
		for(DeviceRecord system : allSystems) system.setAgentUid(agentUid);
	}
	
	/**
	 * The value is written to each matched record as its error code; the node keeps no copy.
	 */
	public void setVictor(short victor)
	{
		ArrayList<DeviceRecord> allSystems = getPowerSystems();
		if(allSystems == null || allSystems.isEmpty()) return;
		for(DeviceRecord system : allSystems) system.setErrorCode(victor);		
	}
	
	/**
	 * The device type is also written to each matched record as its status.
	 */
	public void setDeviceType(short deviceType)
	{
		this.deviceType = deviceType;
		ArrayList<DeviceRecord> allSystems = getPowerSystems();
		if(allSystems == null || allSystems.isEmpty()) return;
		for(DeviceRecord system : allSystems) system.setStatus(deviceType);
	}
	
	public void setDhoid(int dhoid)
	{
		this.dhoid = dhoid;
		ArrayList<DeviceRecord> allSystems = getPowerSystems();
		if(allSystems == null || allSystems.isEmpty()) return;
		for(DeviceRecord system : allSystems) system.setDhoid(dhoid);
	}
	
	/**
	 * The online state is written to each matched record as its auto-register flag.
	 */
	public void setOnline(boolean online)
	{
		this.online = online;
		ArrayList<DeviceRecord> allSystems = getPowerSystems();
		if(allSystems == null || allSystems.isEmpty()) return;
		for(DeviceRecord system : allSystems) system.setAutoRegister(online);
	}
	
	/**
	 * Writes the id into the node's current keepalive, so setKeepalive must have been called
	 * first. Each matched record's own keepalive then gets the same id.
	 */
	public void setKeepaliveId(Integer keepaliveId)
	{
		keepalive.getData().setId(keepaliveId);
		ArrayList<DeviceRecord> allSystems = getPowerSystems();
		if(allSystems == null || allSystems.isEmpty()) return;
		for(DeviceRecord system : allSystems)
		{
			system.getKeepalive().getData().setId(keepaliveId);
		}
	}
	
	public void setKeepalive(Keepalive keepalive)
	{
		this.keepalive = keepalive;
		ArrayList<DeviceRecord> allSystems = getPowerSystems();
		if(allSystems == null || allSystems.isEmpty()) return;
		for(DeviceRecord system : allSystems) system.setKeepalive(keepalive);
	}
	
	public void setDsn(String dsn)
	{
		this.dsn = dsn;
		ArrayList<DeviceRecord> allSystems = getPowerSystems();
		if(allSystems == null || allSystems.isEmpty()) return;
		for(DeviceRecord system : allSystems) system.setDsn(dsn);
	}
	
	public void setCsn(String csn)
	{
		this.csn = csn;
		ArrayList<DeviceRecord> allSystems = getPowerSystems();
		if(allSystems == null || allSystems.isEmpty()) return;
		for(DeviceRecord system : allSystems) system.setCsn(csn);
	}
	
	
	/**
	 * Stores the given SNMP version as the model, both in stateData and in each matched record's
	 * settings.
	 */
	public void applyEvent(SnmpVersion model)
	{
		stateData.setModel(model);
		ArrayList<DeviceRecord> allSystems = getPowerSystems();
		if(allSystems == null || allSystems.isEmpty()) return;
		for(DeviceRecord system : allSystems) system.getSettings().setModel(model);
	}
	
	/**
	 * Stores the enterprise type as the protocol, both locally and in each matched record's
	 * settings.
	 */
	public void applyCommand(EnterpriseType protocol)
	{
		stateData.setProtocol(protocol);
		ArrayList<DeviceRecord> allSystems = getPowerSystems();
		if(allSystems == null || allSystems.isEmpty()) return;
		for(DeviceRecord system : allSystems) system.getSettings().setProtocol(protocol);
	}	
}
