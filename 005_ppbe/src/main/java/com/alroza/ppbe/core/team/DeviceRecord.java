/*
 * Holds the mutable state of one device record: an identity fixed at construction (an id taken
 * from PowerSystemMaintainer.nextId() and a name), addressing data, registration status, agent
 * details, a link to a protected device, a keepalive and two serial strings. Groups of constants
 * define the status, device type, result, protocol and mode codes, and typeName and typeNames turn
 * type codes into labels. The inner DeviceSettings wraps the ConnectionSettings given to the
 * constructor together with a protocol, SNMP version and encryption key, which start out null.
 * Fields change only through the setters or reset, and no access is synchronized.
 */
package com.alroza.ppbe.core.team;

import com.alroza.ppbe.core.snmp.ConnectionSettings;
import com.alroza.ppbe.core.snmp.ConnectionSettings.SnmpVersion;
import com.alroza.ppbe.core.snmp.EnterpriseType;
import com.alroza.ppbe.core.xml.client.keepalive.Keepalive;

import java.util.List;

public class DeviceRecord {

	/**
	 * Status codes kept in status; the constructor starts at STATE_IDLE, and setStatus accepts any
	 * short without checking it against these values.
	 */
	public static final short STATE_IDLE = 0;
	public static final short STATE_REGISTERING = 1;
	public static final short STATE_REGISTERED = 2;

	/**
	 * Type codes read by typeName; TYPE_OTHER and TYPE_UNKNOWN both render as "Unknown".
	 */
	public static final short TYPE_UNKNOWN = 0;
	public static final short TYPE_AGENT = 1;
	public static final short TYPE_PMU = 2;
	public static final short TYPE_PDU = 3;
	public static final short TYPE_RMC = 4;
	public static final short TYPE_EPDU = 5;
	public static final short TYPE_OTHER = 6;
	public static final short TYPE_ATS = 7;
	public static final short TYPE_APC_POWER_NET_MIB = 8;
	public static final short TYPE_EATON_XUPS_MIB = 9;

	/**
	 * Result codes are ints, unlike the short status, type and protocol codes.
	 */
	public static final int RESULT_NONE = 0;
	public static final int RESULT_OK = 1;
	public static final int RESULT_FAILED = 2;
	public static final int RESULT_TIMEOUT = 3;
	public static final int RESULT_RETRY = 4;
	public static final int RESULT_PENDING = 5;
	public static final int RESULT_CANCELLED = 6;

	/**
	 * Protocol codes are shorts, while DeviceSettings stores its protocol as an EnterpriseType
	 * rather than as one of these codes.
	 */
	public static final short PROTOCOL_NONE = 0;
	public static final short PROTOCOL_SNMP = 1;
	public static final short PROTOCOL_HTTP = 2;
	public static final short PROTOCOL_SSH = 3;
	public static final short PROTOCOL_RMC = 4;

	public static final int MODE_NONE = 0;
	public static final int MODE_AUTO = 1;
	public static final int MODE_MANUAL = 2;

	/**
	 * Both final fields are set once by the constructor, and reset leaves them as they are.
	 */
	private final int uniqueId;
	private final String deviceName;

	private String address;
	private int outletId;
	private int bankId;
	private int sourceId;
	private int priority;
	/**
	 * status, level and errorCode are shorts, so callers passing ints to their setters must cast.
	 */
	private short status;
	private int dhoid;
	private short level;
	private short errorCode;
	private boolean isProtectedSystem;

	/**
	 * settings is created once by the constructor and has no setter, but its contents can change
	 * through DeviceSettings' own setters.
	 */
	private DeviceSettings settings;

	private String clientUid;
	private String agentUid;
	private String agentVersion;
	private boolean autoRegister;
	private String protectedDeviceAddress;
	private int protectedDeviceOutletId;
	private int protectedDeviceId;
	private int protectedDeviceSource;

	private Keepalive keepalive;
	private String dsn;
	private String csn;

	/**
	 * Each construction consumes one id from PowerSystemMaintainer.nextId(). agentVersion,
	 * keepalive, dsn and csn stay null, while agentUid and protectedDeviceAddress start as empty
	 * strings. isProtectedSystem starts true, priority starts at 1, and outlet, bank and source
	 * ids default to 0.
	 */
	public DeviceRecord(String clientUid, String address,
			ConnectionSettings deviceInfo, String deviceName) {
		this.uniqueId = PowerSystemMaintainer.nextId();
		this.deviceName = deviceName;
		this.clientUid = clientUid;
		this.address = address;
		agentUid = "";
		status = STATE_IDLE;
		dhoid = 0;
		errorCode = 0;

		protectedDeviceAddress = "";

		settings = new DeviceSettings(deviceInfo);

		isProtectedSystem = true;
		level = 0;
		this.priority = 1;
	}

	/**
	 * Clears only the address, agent uid, error code and protected device address, id and source.
	 * Status, priority, outlet, bank and source ids, protectedDeviceOutletId, settings, keepalive
	 * and the serial strings keep their values.
	 */
	public void reset() {
		address = "";
		agentUid = "";
		errorCode = 0;

		protectedDeviceAddress = "";
		protectedDeviceId = 0;
		protectedDeviceSource = 0;
	}

	/**
	 * Takes an int, so the short constants widen to match. Any value outside 0 to 9 falls through
	 * to "Unknown"; for example, typeName(3) gives "PDU" and typeName(42) gives "Unknown".
	 */
	public static String typeName(int type) {
		switch (type) {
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
		case TYPE_OTHER:
		case TYPE_UNKNOWN:
			return "Unknown";
		case TYPE_ATS:
			return "ATS";
		case TYPE_APC_POWER_NET_MIB:
			return "APC_POWER_NET_MIB";
		case TYPE_EATON_XUPS_MIB:
			return "EATON_XUPS_MIB";
		default:
			return "Unknown";
		}
	}
	
	// Joins the names of the given types, each followed by a slash.
	public static String typeNames(List<Short> types) {
		// A null or empty list gives the empty string, and a list of 2 and 3 gives "PMU/PDU/" with
		// a trailing slash.
		String string = "";
		if (types != null && !types.isEmpty()) {
			for (Short shortType : types) {
				// Unboxing a null element here throws NullPointerException.
				int type = shortType;
				string += typeName(type) + "/";
			}
		}
		return string;
	}

	public int getId() {
		return uniqueId;
	}

	public String getDeviceName() {
		return deviceName;
	}

	public String getAddress() {
		return address;
	}

	public int getOutletId() {
		return outletId;
	}

	public int getBankId() {
		return bankId;
	}

	public int getSourceId() {
		return sourceId;
	}

	public int getPriority() {
		return priority;
	}

	/**
	 * The short field is autoboxed into a Short on return.
	 */
	public Short getLevel() {
		return level;

	}

	public short getStatus() {
		return status;
	}

	public int getDhoid() {
		return dhoid;
	}

	public DeviceSettings getSettings() {
		return settings;
	}

	public String getClientUid() {
		return clientUid;
	}

	public String getAgentUid() {
		return agentUid;
	}

	public String getAgentVersion() {
		return agentVersion;
	}

	public String getProtectedDeviceAddress() {
		return protectedDeviceAddress;
	}

	public int getProtectedDeviceOutletId() {
		return protectedDeviceOutletId;
	}

	public int getProtectedDeviceId() {
		return protectedDeviceId;
	}

	public int getProtectedDeviceSource() {
		return protectedDeviceSource;
	}

	/**
	 * The short field widens to int here, while setErrorCode takes a short.
	 */
	public int getErrorCode() {
		return errorCode;
	}

	public Keepalive getKeepalive() {
		return keepalive;
	}

	public boolean isAutoRegister() {
		return autoRegister;
	}

	public boolean isProtectedSystem() {
		return isProtectedSystem;
	}

	public String getDsn() {
		return dsn;
	}

	public String getCsn() {
		return csn;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setOutletId(int outletId) {
		this.outletId = outletId;
	}

	public void setBankId(int bankId) {
		this.bankId = bankId;
	}

	public void setSourceId(int sourceId) {
		this.sourceId = sourceId;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	public void setStatus(short status) {
		this.status = status;
	}

	public void setDhoid(int dhoid) {
		this.dhoid = dhoid;
	}

	public void setProtectedSystem(boolean isProtectedSystem) {
		this.isProtectedSystem = isProtectedSystem;
	}

	public void setAgentUid(String agentUid) {
		this.agentUid = agentUid;
	}

	public void setAgentVersion(String version) {
		this.agentVersion = version;
	}

	public void setProtectedDeviceAddress(String protectedDeviceAddress) {
		this.protectedDeviceAddress = protectedDeviceAddress;
	}

	public void setProtectedDeviceOutletId(int protectedDeviceOutletId) {
		this.protectedDeviceOutletId = protectedDeviceOutletId;
	}

	public void setProtectedDeviceId(int protectedDeviceId) {
		this.protectedDeviceId = protectedDeviceId;
	}

	public void setProtectedDeviceSource(int protectedDeviceSource) {
		this.protectedDeviceSource = protectedDeviceSource;
	}

	public void setAutoRegister(boolean autoRegister) {
		this.autoRegister = autoRegister;
	}

	public void setErrorCode(short errorCode) {
		this.errorCode = errorCode;
	}

	public void setKeepalive(Keepalive keepalive) {
		this.keepalive = keepalive;
	}

	public void setLevel(short level) {
		this.level = level;
	}

	public void setDsn(String dsn) {
		this.dsn = dsn;
	}

	public void setCsn(String csn) {
		this.csn = csn;
	}

	/**
	 * A non-static inner class, so every instance is bound to an enclosing DeviceRecord. Only the
	 * connection settings are given at construction; protocol, model and encryption key stay null
	 * until their setters are called.
	 */
	public class DeviceSettings {
		private EnterpriseType protocol;
		private SnmpVersion model;
		private String encryptionKey;
		private ConnectionSettings deviceInfo;

		public DeviceSettings(ConnectionSettings deviceInfo) {
			this.deviceInfo = deviceInfo;
			this.protocol = null;
			this.model = null;
			this.encryptionKey = null;
		}

		public ConnectionSettings getDeviceInfo() {
			return deviceInfo;
		}

		/**
		 * Swaps the connection settings reference while the record keeps the same DeviceSettings
		 * object.
		 */
		public void setDeviceInfo(ConnectionSettings deviceInfo) {
			this.deviceInfo = deviceInfo;
		}

		/**
		 * @return the model
		 */
		public SnmpVersion getModel() {
			return model;
		}

		/**
		 * @return the protocol
		 */
		public EnterpriseType getProtocol() {
			return protocol;
		}

		/**
		 * @param encryptionKey
		 *            the encryptionKey to set
		 */
		public void setEncryptionKey(String encryptionKey) {
			this.encryptionKey = encryptionKey;
		}

		/**
		 * @param model
		 *            the model to set
		 */
		public void setModel(SnmpVersion model) {
			this.model = model;
		}

		/**
		 * @param protocol
		 *            the protocol to set
		 */
		public void setProtocol(EnterpriseType protocol) {
			this.protocol = protocol;
		}

		/**
		 * @return the encryptionKey
		 */
		public String getEncryptionKey() {
			// Returns null until setEncryptionKey has been called.
			return encryptionKey;
		}

	}
}
