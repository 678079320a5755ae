/*
 * Holds one device's identity, SNMP and retry settings, version numbers, online state and latest
 * keepalive. The constructor takes a unique id from PowerSystemMaintainer and builds an inner
 * DeviceInfo around the given SnmpConfig. reset clears the identity fields and some version fields
 * so the object can be reused. agentTypeName turns an integer type code into a display name.
 */
package com.alroza.ppbe.core.team;

import com.alroza.ppbe.core.snmp.SnmpConfig;
import com.alroza.ppbe.core.comm.snmp.Vendor;
import com.alroza.ppbe.core.xml.client.keepalive.Keepalive;
import com.alroza.utility.awarer.StringValue;

/**
 * Represents a single device within a power system. A power system may include multiple devices, 
 * each of which is tracked by a TeamMember instance within the PowerSystem instance.
 * 
 */
public class TeamMember {
	/**
	 * Port codes for the agent, PMU and PDU roles.
	 */
	public static final short PORT_AGENT = 0;
	public static final short PORT_PMU   = 1;
	public static final short PORT_PDU   = 2;
	
	public static final short TYPE_0 = 0;
	public static final short TYPE_1 = 1;
	public static final short TYPE_2 = 2;
	public static final short TYPE_3 = 3;
	public static final short TYPE_4 = 4;
	public static final short TYPE_5 = 5;
	public static final short TYPE_6 = 6;
	public static final short TYPE_7 = 7;

	public static final short STATE_0 = 0;
	public static final short STATE_1 = 1;
	public static final short STATE_2 = 2;
	public static final short STATE_3 = 3;
	public static final short STATE_4 = 4;

	public static final int LEVEL_0 = 0;
	public static final int LEVEL_1 = 1;
	public static final int LEVEL_2 = 2;
	
	/**
	 * Fixed at construction; clientId is also final and has no setter.
	 */
	private final int uniqueId; 
	private final String clientId;
	
	private String agentId;

	private int port;
	
	private int retries;

	private int timeout;

	/**
	 * Starts at 1, set by the constructor.
	 */
	private int sequence;

	private short type;

	private short kind;

	private short flags;
	
	private boolean online;

	private DeviceInfo deviceInfo;	
	
	private String name;
	private String address;
	private String config;

	private boolean forced;

	private String suffix;

	private int major;
	private int minor;
	private int patch;

	private Keepalive keepalive;
	
	/**
	 * Appended to every non-null name that DeviceInfo returns.
	 */
	private final String vendorSuffix = "ODM";
	
	public TeamMember(String address, String agentId,SnmpConfig config,String clientId) {
		super();
		// The name takes the address argument, while address itself starts empty. Flags start at
		// TYPE_0, kind at STATE_0 and sequence at 1; port, retries, timeout, type and the version
		// numbers keep Java's default of zero.
		this.uniqueId = PowerSystemMaintainer.nextId();
		this.clientId = clientId;
		this.name = address;
		this.agentId = agentId;
		this.address = "";
		this.flags   = TYPE_0; 
		this.suffix = "";
		this.deviceInfo = new DeviceInfo(config);
		this.online = true;
		this.kind = STATE_0;
		this.sequence = 1;
	}
	/**
	 * Sets agent id, address and suffix to empty strings, flags to TYPE_0, and minor and patch to
	 * zero. The final unique id and client id cannot change.
	 */
	public void reset(){
		this.agentId = "";
		this.address = "";
		this.flags   = TYPE_0;
		this.suffix = "";
		
		this.minor = 0;
		this.patch = 0;
	}
	
	/**
	 * Maps codes 1 to 5 and 7 to names; 0, 6 and any other value give Unknown. For example, 4
	 * gives RMC and 6 gives Unknown.
	 */
	public static String agentTypeName(int type) {
		switch (type) {
		case 1:
			return "Agent";
		case 2:
			return "PMU";
		case 3:
			return "PDU";
		case 4:
			return "RMC";
		case 5:
			return "EPDU";
		case 7:
			return "ATS";
		default:
			return "Unknown";
		}
	}
	
	public int getUniqueId() {
		return uniqueId;
	}

	public String getClientId() {
		return clientId;
	}
	
	public String getAgentId() {
		return agentId;
	}

	public int getPort() {
		return port;
	}
	
	public int getRetries() {
		return retries;
	}

	public int getTimeout() {
		return timeout;
	}
	
	public int getSequence() {
		return sequence;
	}
	
	/**
	 * Autoboxes the short field, so the result is never null.
	 */
	public Short getKind()
	{
		return kind;
	}

	public short getType() {
		return type;
	}
	
	public DeviceInfo getDeviceInfo() {
		return deviceInfo;
	}

	public String getName() {
		return name;
	}

	public String getAddress() {
		return address;
	}
	
	public String getConfig() {
		return config;
	}

	public String getSuffix() {
		return suffix;
	}
	
	public int getMajor() {
		return major;
	}

	public int getMinor() {
		return minor;
	}

	public int getPatch() {
		return patch;
	}

	public int getFlags() {
		return flags;
	}
	
	public Keepalive getKeepalive() {
		return keepalive;
	}
	
	public boolean isForced() {
		return forced;
	}

	public boolean isOnline() {
		return online;
	}
	
	public void setAgentId(String aid)
	{
		agentId = aid;
	}
	
	public void setPort(int port)
	{
		this.port = port;
	}
	
	public void setRetries(int retries)
	{
		this.retries = retries;
	}
	
	public void setTimeout(int timeout)
	{
		this.timeout = timeout;
	}
	
	public void setSequence(int seq)
	{
		this.sequence = seq;
	}

	public void setType(short type) {
		this.type = type;
	}
	
	public void setOnline(boolean online) {
		this.online = online;
	}
	
	public void setAddress(String address) {
		this.address = address;
	}
	
	public void setConfig(String config) {
		this.config = config;
	}

	public void setSuffix(String suffix) {
		this.suffix = suffix;
	}

	public void setMajor(int major) {
		this.major = major;
	}

	public void setMinor(int minor) {
		this.minor = minor;
	}

	public void setPatch(int patch) {
		this.patch = patch;
	}

	public void setForced(boolean forced) {
		this.forced = forced;
	}
	
	public void setFlags(short flags) {
		this.flags = flags;
	}
	
	public void setKeepalive(Keepalive keepalive) {
		this.keepalive = keepalive;
	}
	public void setKind(short kind)
	{
		this.kind = kind;
	}
	
	/**
	 * An inner, non-static class, so each DeviceInfo belongs to one TeamMember and reads that
	 * member's vendorSuffix.
	 */
	public class DeviceInfo{
		private StringValue deviceName;
		private Vendor vendor;
		private SnmpConfig.Version probeVersion;
		private SnmpConfig snmpConfig;		
		public DeviceInfo(SnmpConfig config){
			this.snmpConfig = config;
			
			// Vendor and probe version stay null until their setters run.
			this.vendor = null;
			this.probeVersion = null;
		}
		
		/**
		 * Returns the SnmpConfig given at construction.
		 */
		public SnmpConfig getAgentType()
		{
			return this.snmpConfig;
		}
		
		public SnmpConfig.Version getProbeVersion() {
			return probeVersion;
		}
		
		public Vendor getVendor() {
			return vendor;
		}
		
		public void setDeviceName(StringValue deviceName) {
			this.deviceName = deviceName;
		}
		public void setProbeVersion(SnmpConfig.Version probeVersion) {
			this.probeVersion = probeVersion;
		}
		
		public void setVendor(Vendor vendor) {
			this.vendor = vendor;
		}
		
		/**
		 * Returns null when no name has been set; otherwise returns the name's value followed by
		 * ODM, so a value of X reads XODM.
		 */
		public String getDeviceName() {
			if(this.deviceName == null){
				return null;
			}
			return this.deviceName.value() + vendorSuffix;
		}

	}
}
