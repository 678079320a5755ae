package com.alroza.ppbe.core.team;

import com.alroza.ppbe.core.snmp.Manufacturer;
import com.alroza.ppbe.core.device.snmp.SnmpProtocol;
import com.alroza.ppbe.core.xml.client.keepalive.Keepalive;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map.Entry;

/**
 * The following class represents power system registered data.
 */
public class PowerSystemInfo
{
	/**
	 * Taken from TeamService.nextSequence, so ids are unique across all entries and services in
	 * the JVM, starting at 1.
	 */
	private final int id;
	private short type;
	private final short systemType;
	private Keepalive keepalive;
	private final String module;
	private final String address;
	private String clientUid;
	private boolean enabled;
	
	private PowerSystem.DeviceSettings encryption;
	
	/**
	 * getRecords reads owner.recordsById directly, so this entry only sees records its owner has
	 * stored.
	 */
	private TeamService owner;
	
	/**
	 * Creates an instance of power system that information is collected from
	 * the specified base power system.
	 * 
	 * @param owner           the owner of this power system info;
	 * @param clientUid       the identifier of device grouping;
	 * @param address         the host name or IP address of server;
	 * @param encryption      the encryption settings for protocol communication;
	 * @param module          the module of device grouping;
	 * @param systemType      the link state used to device type grouping here;
	 */
	public PowerSystemInfo(TeamService owner, String clientUid, String address, PowerSystem.DeviceSettings encryption, String module, short systemType)
	{
		this.owner = owner;
		this.id = TeamService.nextSequence();
		this.address = address;
		this.module = module;
		this.systemType = systemType;
		this.clientUid = clientUid;
		this.encryption = encryption;
	}
	
	/**
	 * Gets the identifier of this entry.
	 * 
	 * @return the identifier of this entry
	 */
	public int getId()
	{
		return this.id;
	}
	
	/**
	 * Gets the module of device grouping.
	 * 
	 * @return the module
	 */
	public String getModule()
	{
		return module;
	}
	
	/**
	 * Gets the host name or IP address of server.
	 * 
	 * @return the host name or IP address of server.
	 */
	public String getAddress()
	{
		return address;
	}
	
	/**
	 * Gets the link state.
	 * 
	 * @return the link state.
	 */
	public short getSystemType()
	{
		return systemType;
	}
	
	/**
	 * Gets the client(CS) UID that bind from specified device.
	 * 
	 * @return the UID of client
	 */
	public String getClientUid()
	{
		return this.clientUid;
	}
	
	/**
	 * Gets the device type.
	 * 
	 * @return the device type.
	 */
	public short getType()
	{
		return type;
	}

	/**
	 * Gets whether enables the power system for group monitoring.
	 * 
	 * @return whether enables the power system for group monitoring
	 */
	public boolean isEnabled()
	{
		return enabled;
	}
	
	/**
	 * Gets the keepalive which sent from server.
	 * 
	 * @return the keepalive
	 */
	public Keepalive getKeepalive()
	{
		return this.keepalive;
	}

	/**
	 * Gets the encryption settings for protocol communication.
	 * 
	 * @return the encryption settings for protocol communication
	 */
	public PowerSystem.DeviceSettings getEncryption() 
	{
		return encryption;
	}

	/**
	 * Checks whether specified power system is protected system.
	 * 
	 * @return true if is protected system; false if otherwise
	 */
	public boolean isProtectedSystem()
	{
		// Exact, case-sensitive match, so "Remote" is not protected. module must be non-null here.
		if(module.equals("remote")) return true;
		else return false;
	}
	
	/**
	 * Gets the PE devices by specified grouping values.
	 * 
	 * @return the PE devices
	 */
	public ArrayList<PowerSystem> getRecords()
	{		
		// Returns null, never an empty list, both for a blank address or module and when no record
		// matches. Callers that loop over the result need at least one record.
		if(address == null || address.isEmpty() || module == null || module.isEmpty()) return null;
		
		ArrayList<PowerSystem> matches = new ArrayList<PowerSystem>();
		Iterator<Entry<Integer, PowerSystem>> itor = owner.recordsById.entrySet().iterator();
		while(itor.hasNext())
		{
			Entry<Integer, PowerSystem> obj = itor.next();
			PowerSystem device = obj.getValue();
			
			// Uses the same grouping key as TeamService.findEntry: address, module, and the
			// record's link state compared against this entry's systemType.
			boolean mainMatch = device.getAddress().equals(address) && device.getModule().equals(module) && (device.getLinkState() == this.systemType);
			if(mainMatch)
				matches.add(device);
		}
		
		if(matches.isEmpty())
			return null;
		return matches;
	}

	/**
	 * Type 0 supports every listed function (1, 2, 3, 4, 5, 7). Otherwise, type 1 supports 1, 2
	 * and 4; type 2 supports 3 and 5; type 3 supports 5; type 4 supports 7. Unlisted function
	 * codes always return false.
	 */
	public boolean supportsFunction(int function)
	{
		switch(function)
		{
			case 1:
				if(this.systemType == 0 || this.systemType == 1)
					return true;
				break;
				
			case 2:
				if(this.systemType == 0 || this.systemType == 1)
					return true;
				break;
				
			case 3:
				if(this.systemType == 0 || this.systemType == 2)
					return true;
				break;
				
			case 4:
				if(this.systemType == 0 || this.systemType == 1)
					return true;
				break;
				
			case 5:
				if(this.systemType == 0 || this.systemType == 2 || this.systemType == 3)
					return true;
				break;
				
			case 7:
				if(this.systemType == 0 || this.systemType == 4)
					return true;
				break;
				
			default:
				break;
		}
		
		return false;
	}

	/**
	 * Sets the registration ID of client(CS).
	 * 
	 * @param agentUid the registration ID of client(CS)
	 */
	public void setAgentUid(String agentUid)
	{
		// Loops over getRecords without a null check, so this needs at least one matching record.
		for(PowerSystem record : getRecords())
		{
			record.setAgentUid(agentUid);
		}
	}
	
	/**
	 * Sets the connection state of every grouped record.
	 * 
	 * @param outletId the connection state to set
	 */
	public void setOutletId(short outletId)
	{
		for(PowerSystem record : getRecords())
		{
			// Each record receives the value through setConnectionState.
			record.setConnectionState(outletId);
		}
	}
	
	/** 
	 * Sets the type of device.
	 * 
	 * @param type the type of device
	 */
	public void setType(short type)
	{
		// The entry stores the type first, then every grouped record gets the same value.
		this.type = type;
		for(PowerSystem record : getRecords())
		{
			record.setType(type);
		}
	}
	
	/**
	 * Sets whether enables the power system for group monitoring.
	 * 
	 * @param enabled whether enables the power system for group monitoring
	 */
	public void setEnabled(boolean enabled)
	{
		this.enabled = enabled;
		for(PowerSystem record : getRecords())
		{
			record.setMonitored(enabled);
		}
	}
	
	/**
	 * Sets the new keepalive ID.
	 * 
	 * @param keepaliveId the new keepalive ID
	 */
	public void setKeepaliveId(Integer keepaliveId)
	{
		// Requires this entry's keepalive and each record's keepalive to be non-null.
		this.keepalive.getData().setId(keepaliveId);
		for(PowerSystem record : getRecords())
		{
			record.getKeepalive().getData().setId(keepaliveId);
		}
	}
	
	/**
	 * Sets the keepalive which sent from server.
	 * 
	 * @param keepalive the keepalive which sent from server
	 */
	public void setKeepalive(Keepalive keepalive)
	{
		this.keepalive = keepalive;
		for(PowerSystem record : getRecords())
		{
			record.setKeepalive(keepalive);
		}
	}
	
	/**
	 * Sets the protocol version of specified client(CS).
	 * 
	 * @param protocolVersion the protocol version supported by client(CS)
	 */
	public void setEncryptionCallback(SnmpProtocol.SnmpVersion protocolVersion)
	{
		encryption.setVersion(protocolVersion);
		// Unlike the other setters, this one tolerates an entry with no matching records.
		// getRecords runs twice here, scanning the map each time.
		if(getRecords() != null)
		{
			for(PowerSystem record : getRecords())
			{
				record.getDeviceSettings().setVersion(protocolVersion);
			}
		}
	}

	/**
	 * Sets the manufacturers which identities the company of PE hardware manufacturers.
	 * 
	 * @param manufacturer the manufacturers which identities the company of PE hardware manufacturers
	 */
	public void setStatusCallback(Manufacturer manufacturer)
	{
		this.encryption.setSystemType(manufacturer);
		for(PowerSystem record : getRecords())
		{
			record.getDeviceSettings().setSystemType(manufacturer);
		}
	}
}
