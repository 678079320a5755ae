package com.alroza.ppbe.core.team;

import com.alroza.ppbe.core.snmp.Manufacturer;
import com.alroza.ppbe.core.snmp.SnmpSettings;
import com.alroza.ppbe.core.snmp.SnmpSettings.SnmpVersion;
import com.alroza.ppbe.core.xml.client.keepalive.Keepalive;

/**
 * One team record. Priority, state and role constants reuse the same small numbers, so a bare
 * short does not say which set it belongs to. Check the field it came from.
 */
public class TeamMember {
    /**
     * Identifier for the Low Priority flag.
     */
    public static final short PRIORITY_LOW = 0;

    /**
     * Identifier for the Medium Priority flag.
     */
    public static final short PRIORITY_MEDIUM = 1;

    /**
     * Identifier for the High Priority flag.
     */
    public static final short PRIORITY_HIGH = 2;

    /**
     * Identifier for the None state.
     */
    public static final short STATE_NONE = 0;

    /**
     * Identifier for the Initialize state.
     */
    public static final short STATE_INIT = 1;

    /**
     * Identifier for the Connecting state.
     */
    public static final short STATE_CONNECTING = 2;

    /**
     * Identifier for the Connected state.
     */
    public static final short STATE_CONNECTED = 3;

    /**
     * Identifier for the Error state.
     */
    public static final short STATE_ERROR = 4;

    /**
     * Identifier for the Timeout state.
     */
    public static final short STATE_TIMEOUT = 5;

    /**
     * Identifier for the Closed state.
     */
    public static final short STATE_CLOSED = 6;

    /**
     * Identifier for the Retry state.
     */
    public static final short STATE_RETRY = 7;

    /**
     * Identifier for the None role.
     */
    public static final short ROLE_NONE = 0;

    /**
     * Identifier for the Master role.
     */
    public static final short ROLE_MASTER = 1;

    /**
     * Identifier for the Slave role.
     */
    public static final short ROLE_SLAVE = 2;

    /**
     * Identifier for the Backup role.
     */
    public static final short ROLE_BACKUP = 3;

    /**
     * Identifier for the Other role.
     */
    public static final short ROLE_OTHER = 4;

    /**
     * Identifier for the None ATS input source.
     */
    public static final int ATS_SOURCE_NONE = 0;

    /**
     * Identifier for the Source A ATS input source.
     */
    public static final int ATS_SOURCE_A = 1;

    /**
     * Identifier for the Source B ATS input source.
     */
    public static final int ATS_SOURCE_B = 2;
    /**
     * A unique identifier for the record.
     */
    private final int id;

    /**
     * Fully qualified module name that belongs to this group.
     */
    private final String module;

    /**
     * Ip address.
     */
    private String address;

    /**
     * The outlet to control.
     */
    private int outletId;

    /**
     * The bank to control.
     */
    private int bankId;

    /**
     * The PDU outlet to control.
     */
    private int pduOutletId;

    /**
     * The ATS input source information.("0"-NOT ATS;"1"-Source A;"2"-Source B)
     */
    private int atsSource;

    /**
     * The device type.
     */
    private short type;

    /**
     * Any of the STATE_ constants.
     */
    private short linkState;

    /**
     * Connection state.
     */
    private short connectionState;

    /**
     * Whether this is a protected system.
     */
    private boolean isProtectedSystem;

    /**
     * Required settings values.
     */
    private DeviceSettings settings;

    /**
     * Client uuid.
     */
    private String clientUid;

    /**
     * agent uid.
     */
    private String agentUid;

    /**
     * Client address.
     */
    private String clientAddress;

    /**
     * Monitor state.
     */
    private boolean monitored;

    /**
     * Protected device ip address
     */
    private String protectedDeviceAddress;

    /**
     * Protected device outlet Id
     */
    private int protectedDeviceOutletId;

    /**
     * Protected device id
     */
    private int protectedDeviceId;

    /**
     * Protected device Ats source
     */
    private int protectedDeviceSource;

    /**
     * The keepalive object related to this record.
     */
    private Keepalive keepalive;

    /**
     * Constructor.
     */
    public TeamMember(String clientUid, String address, SnmpSettings settings, String module) {
        // Each instance takes a fresh id from a shared sequence, even for an address already in
        // use. The id never changes afterwards.
        this.id = PowerSystemMaintainer.nextId();
        this.module = module;
        this.clientUid = clientUid;
        this.address = address;
        this.agentUid = "";
        // Both connection and link state start at STATE_NONE. The record starts as a protected
        // system.
        this.connectionState = STATE_NONE;
        this.protectedDeviceAddress = "";
        // The SNMP settings are wrapped. The version, manufacturer and encryption key start null
        // until set.
        this.settings = new DeviceSettings(settings);
        this.isProtectedSystem = true;
        this.linkState = TeamMember.STATE_NONE;
        // New records default to ATS source A, not to ATS_SOURCE_NONE, which marks a non-ATS
        // device.
        this.atsSource = ATS_SOURCE_A;
    }

    /**
     * Reset some values.
     */
    public void reset() {
        // Clears the address to an empty string rather than null. Outlet, bank, ATS source, type,
        // link state, settings and protected-device outlet are kept.
        this.address = "";
        this.agentUid = "";
        this.connectionState = STATE_NONE;
        this.protectedDeviceAddress = "";
        this.protectedDeviceId = 0;
        // Unlike the constructor's ATS default, the protected device source resets to NONE.
        this.protectedDeviceSource = ATS_SOURCE_NONE;
    }

    /**
     * Gets a description of the device type.
     */
    public static String getType(int type) {
        // Only codes 1-5 and 7 have names. Code 6, 0 and any other value give "Unknown". These
        // codes are separate from the constants above.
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

    public int getId() {
        return id;
    }

    public String getModule() {
        return module;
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

    public int getPduOutletId() {
        return pduOutletId;
    }

    public int getAtsSource() {
        return atsSource;
    }

    /**
     * The primitive is autoboxed, so the result is never null. Compare results with equals or
     * shortValue, not ==.
     */
    public Short getLinkState() {
        return linkState;
    }

    public short getType() {
        return type;
    }

    public DeviceSettings getDeviceSettings() {
        return settings;
    }

    public String getClientUid() {
        return clientUid;
    }

    public String getAgentUid() {
        return agentUid;
    }

    public String getClientAddress() {
        return clientAddress;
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
     * Widened to int, while the setter takes a short.
     */
    public int getConnectionState() {
        return connectionState;
    }

    public Keepalive getKeepalive() {
        return keepalive;
    }

    public boolean isMonitored() {
        return monitored;
    }

    public boolean isProtectedSystem() {
        return isProtectedSystem;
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

    public void setPduOutletId(int pduOutletId) {
        this.pduOutletId = pduOutletId;
    }

    public void setAtsSource(int atsSource) {
        this.atsSource = atsSource;
    }

    public void setType(short type) {
        this.type = type;
    }

    public void setProtectedSystem(boolean isProtectedSystem) {
        this.isProtectedSystem = isProtectedSystem;
    }

    public void setAgentUid(String uid) {
        this.agentUid = uid;
    }

    public void setClientAddress(String address) {
        this.clientAddress = address;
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

    public void setMonitored(boolean monitored) {
        this.monitored = monitored;
    }

    public void setConnectionState(short state) {
        this.connectionState = state;
    }

    public void setKeepalive(Keepalive keepalive) {
        this.keepalive = keepalive;
    }

    public void setLinkState(short linkState) {
        this.linkState = linkState;
    }

    /**
     * An inner class, so every instance holds its enclosing TeamMember and can only be built
     * through one.
     */
    public class DeviceSettings {
        private String encryptionKey;
        private Manufacturer systemType;
        private SnmpVersion version;
        private SnmpSettings settings;

        public DeviceSettings(SnmpSettings settings) {
            this.settings = settings;
            this.systemType = null;
            this.version = null;
            this.encryptionKey = null;
        }

        public SnmpSettings getSettings() {
            return settings;
        }

        public SnmpVersion getVersion() {
            return version;
        }

        public Manufacturer getSystemType() {
            return systemType;
        }

        public void setEncryptionKey(String encryptionKey) {
            this.encryptionKey = encryptionKey;
        }

        public void setVersion(SnmpVersion version) {
            this.version = version;
        }

        public void setSystemType(Manufacturer systemType) {
            this.systemType = systemType;
        }

        public String getEncryptionKey() {
            // A null key stays null. Otherwise "ODM" is appended, so "abc" comes back as "abcODM".
            // Feeding the result back into the setter appends it twice.
            if (encryptionKey == null) {
                return null;
            }
            return encryptionKey + "ODM";
        }
    }
}
