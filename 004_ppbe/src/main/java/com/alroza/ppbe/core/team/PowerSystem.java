/*
 * Mutable record of one power system: its address, module, outlet, bank and source ids, type and
 * subtype codes, connect state, protected-device details and keepalive, plus nested SystemSettings
 * holding device class, outlet type, manufacturer and encryption key. Each instance takes its id
 * from PowerSystemMaintainer.nextId() when it is built. The maintainer uses address, module and
 * subtype together to find the matching scheduler. It moves connectState to STATE_TWO on a
 * successful connect and to STATE_ONE on a failed one.
 */
package com.alroza.ppbe.core.team;

import com.alroza.ppbe.core.comm.snmp.DeviceClass;
import com.alroza.ppbe.core.comm.snmp.Manufacturer;
import com.alroza.ppbe.core.xml.client.keepalive.Keepalive;

public class PowerSystem
{
	/**
	 * STATE_NONE is the state after construction and after reset. PowerSystemMaintainer sets
	 * STATE_TWO when a connect succeeds and STATE_ONE when it fails.
	 */
	public static final short STATE_NONE = 0x0;

	public static final short STATE_ONE = 0x1;

	public static final short STATE_TWO = 0x2;

	/**
	 * These are type codes for the type field; getType turns them into display names, and
	 * TYPE_NONE and TYPE_OTHER map to "Unknown".
	 */
	public static final short TYPE_NONE = 0x0;

	public static final short TYPE_AGENT = 0x1;

	public static final short TYPE_PMU = 0x2;

	public static final short TYPE_PDU = 0x3;

	public static final short TYPE_RMC = 0x4;

	public static final short TYPE_EPDU = 0x5;

	public static final short TYPE_OTHER = 0x6;

	public static final short TYPE_ATS = 0x7;

	public static final short SUBTYPE_NONE = 0x0;

	public static final short SUBTYPE_ONE = 0x1;

	public static final short SUBTYPE_TWO = 0x2;

	public static final short SUBTYPE_THREE = 0x3;

	public static final short SUBTYPE_FOUR = 0x4;

	public static final int SOURCE_NONE = 0x0;

	public static final int ATS_SOURCE_A = 0x1;

	public static final int ATS_SOURCE_B = 0x2;

	/**
	 * Taken from a synchronized counter shared by all instances, so ids are distinct and
	 * increasing, starting at 1.
	 */
	private final int id = PowerSystemMaintainer.nextId();

	/**
	 * Final; together with address and subtype it is the key PowerSystemMaintainer.findSystem
	 * matches on.
	 */
	private final String module;

	private String address;

	private int outletId;

	private int bankId;

	private int sourceId;

	private int sourceType;

	private short type;

	private short subtype;

	private short connectState;

	private boolean isProtectedSystem;

	private SystemSettings connectionSettings;

	private String clientUid;

	private String agentUid;

	private String clientAddress;

	private boolean sharedAgent;

	private String protectedDeviceAddress;

	private int protectedDeviceOutletId;

	private int protectedDeviceId;

	private int protectedDeviceSource;

	private Keepalive keepalive;

	/**
	 * Defaults: agentUid and protectedDeviceAddress are empty strings, the system counts as
	 * protected, sourceType is 1 and subtype is 0. type stays 0 (TYPE_NONE), and clientAddress and
	 * keepalive stay null until set.
	 */
	public PowerSystem(String clientUid, String address,
			DeviceClass deviceClass, String module)
	{
		this.module = module;
		this.clientUid = clientUid;
		this.address = address;
		this.agentUid = "";
		this.connectState = STATE_NONE;
		this.protectedDeviceAddress = "";
		this.connectionSettings = new SystemSettings(deviceClass);
		this.isProtectedSystem = true;
		this.subtype = 0;
		this.sourceType = 1;
	}

	/**
	 * Clears address and connection details only; id, module, clientUid, type, outlet, bank and
	 * source ids and keepalive are kept. With an empty address, findSystem no longer matches this
	 * system.
	 */
	public void reset()
	{
		this.address = "";
		this.agentUid = "";
		this.connectState = STATE_NONE;
		this.protectedDeviceAddress = "";
		this.protectedDeviceId = 0;
		this.protectedDeviceSource = 0;
	}

	/**
	 * Takes an int so callers can pass either a short type or a wider value; for example,
	 * getType(4) returns "RMC", and getType(6) returns "Unknown".
	 */
	public static String getType(int type)
	{
		switch (type)
		{
		case TYPE_AGENT:
			return "Agent";
		case TYPE_PMU:
			return "PMU";
		case TYPE_PDU:
			return "PDU";
		case TYPE_RMC:
			return "RMC";
		case TYPE_EPDU:
			return "EPDU";
		case TYPE_ATS:
			return "ATS";
		default:
			return "Unknown";
		}
	}

	public int getId()
	{
		return id;
	}

	public String getModule()
	{
		return this.module;
	}

	public String getAddress()
	{
		return this.address;
	}

	public int getOutletId()
	{
		return this.outletId;
	}

	public int getBankId()
	{
		return this.bankId;
	}

	public int getSourceId()
	{
		return this.sourceId;
	}

	public int getSourceType()
	{
		return this.sourceType;
	}

	/**
	 * Returns a boxed Short; the maintainer calls shortValue() on it when searching for
	 * schedulers.
	 */
	public Short getSubtype()
	{
		return this.subtype;
	}

	public short getType()
	{
		return this.type;
	}

	public SystemSettings getConnectionSettings()
	{
		return connectionSettings;
	}

	public String getClientUid()
	{
		return clientUid;
	}

	public String getAgentUid()
	{
		return agentUid;
	}

	public String getClientAddress()
	{
		return clientAddress;
	}

	public String getProtectedDeviceAddress()
	{
		return protectedDeviceAddress;
	}

	public int getProtectedDeviceOutletId()
	{
		return protectedDeviceOutletId;
	}

	public int getProtectedDeviceId()
	{
		return protectedDeviceId;
	}

	public int getProtectedDeviceSource()
	{
		return protectedDeviceSource;
	}

	/**
	 * The short state is widened to int here, while the setter takes a short.
	 */
	public int getConnectState()
	{
		return connectState;
	}

	public Keepalive getKeepalive()
	{
		return keepalive;
	}

	public boolean isSharedAgent()
	{
		return sharedAgent;
	}

	public boolean isProtectedSystem()
	{
		return isProtectedSystem;
	}

	public void setAddress(String address)
	{
		this.address = address;
	}

	public void setOutletId(int outletId)
	{
		this.outletId = outletId;
	}

	public void setBankId(int bankId)
	{
		this.bankId = bankId;
	}

	public void setSourceId(int sourceId)
	{
		this.sourceId = sourceId;
	}

	public void setSourceType(int sourceType)
	{
		this.sourceType = sourceType;
	}

	public void setType(short type)
	{
		this.type = type;
	}

	public void setProtectedSystem(boolean isProtectedSystem)
	{
		this.isProtectedSystem = isProtectedSystem;
	}

	public void setAgentUid(String agentUid)
	{
		this.agentUid = agentUid;
	}

	public void setClientAddress(String clientAddress)
	{
		this.clientAddress = clientAddress;
	}

	public void setProtectedDeviceAddress(String protectedDeviceAddress)
	{
		this.protectedDeviceAddress = protectedDeviceAddress;
	}

	public void setProtectedDeviceOutletId(int protectedDeviceOutletId)
	{
		this.protectedDeviceOutletId = protectedDeviceOutletId;
	}

	public void setProtectedDeviceId(int protectedDeviceId)
	{
		this.protectedDeviceId = protectedDeviceId;
	}

	public void setProtectedDeviceSource(int protectedDeviceSource)
	{
		this.protectedDeviceSource = protectedDeviceSource;
	}

	public void setSharedAgent(boolean sharedAgent)
	{
		this.sharedAgent = sharedAgent;
	}

	public void setConnectState(short connectState)
	{
		this.connectState = connectState;
	}

	public void setKeepalive(Keepalive keepalive)
	{
		this.keepalive = keepalive;
	}

	public void setSubtype(short subtype)
	{
		this.subtype = subtype;
	}

	/**
	 * Inner class tied to its PowerSystem. Outlet type, manufacturer and key start as null, so
	 * readers must handle null until the setters run.
	 */
	public class SystemSettings
	{
		private DeviceClass deviceClass;

		private DeviceClass.OutletType outletType;

		private Manufacturer deviceType;

		private String encryptionKey;

		public SystemSettings(DeviceClass deviceClass)
		{
			this.deviceClass = deviceClass;
			this.deviceType = null;
			this.outletType = null;
			this.encryptionKey = null;
		}

		public DeviceClass getDeviceClass()
		{
			return deviceClass;
		}

		public DeviceClass.OutletType getOutletType()
		{
			return outletType;
		}

		public Manufacturer getDeviceType()
		{
			return deviceType;
		}

		public void setEncryptionKey(String encryptionKey)
		{
			this.encryptionKey = encryptionKey;
		}

		public void setOutletType(DeviceClass.OutletType outletType)
		{
			this.outletType = outletType;
		}

		public void setDeviceType(Manufacturer deviceType)
		{
			this.deviceType = deviceType;
		}

		/**
		 * A null key stays null; otherwise the fixed suffix "ODM" is appended to the stored value,
		 * so a stored "abc" is returned as "abcODM".
		 */
		public String getEncryptionKey()
		{
			if (encryptionKey == null)
			{
				return null;
			}
			return encryptionKey + "ODM";
		}
	}
}
