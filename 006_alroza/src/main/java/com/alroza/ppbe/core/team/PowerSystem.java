/*
 * Holds the mutable description of one managed power device: its address and module, outlet, bank
 * and slot numbers, type code, connect state, agent and client identifiers, the device it
 * protects, the last keepalive and certificate settings. Each instance takes a unique number from
 * PowerSystemMaintainer.nextId() at construction. SNMP details live in the nested
 * ConnectionProfile, which carries settings, version, enterprise and an encryption key. The
 * maintainer finds a system's handler by address, module and slot index, and records connect state
 * on it.
 */
package com.alroza.ppbe.core.team;

import com.alroza.ppbe.core.snmp.ConnectionSettings;
import com.alroza.ppbe.core.snmp.EnterpriseType;
import com.alroza.ppbe.core.support.SslCertificateSettings;
import com.alroza.ppbe.core.xml.client.keepalive.Keepalive;

import java.util.Iterator;
import java.util.List;

public class PowerSystem {

    /**
     * Slot index values; new systems start at SLOT_0.
     */
    public static final short SLOT_0 = 0;
    public static final short SLOT_1 = 1;
    public static final short SLOT_2 = 2;

    /**
     * Type codes stored in type; getType(int) turns each into a label, and codes with no case,
     * such as TYPE_NONE and TYPE_RESERVED_6, read "Unknown".
     */
    public static final short TYPE_NONE = 0;
    public static final short TYPE_AGENT = 1;
    public static final short TYPE_PMU = 2;
    public static final short TYPE_PDU = 3;
    public static final short TYPE_RMC = 4;
    public static final short TYPE_EPDU = 5;
    public static final short TYPE_RESERVED_6 = 6;
    public static final short TYPE_ATS = 7;
    public static final short TYPE_APC_POWER_NET_MIB = 8;
    public static final short TYPE_EATON_XUPS_MIB = 9;
    
    public static final int MODE_0 = 0;
    public static final int MODE_1 = 1;
    public static final int MODE_2 = 2;
    public static final int MODE_3 = 3;
    public static final int MODE_4 = 4;
    public static final int MODE_5 = 5;
    public static final int MODE_6 = 6;
    
    public static final short PROTECT_0 = 0;
    public static final short PROTECT_1 = 1;
    public static final short PROTECT_2 = 2;
    public static final short PROTECT_3 = 3;
    public static final short PROTECT_4 = 4;
    
    /**
     * reset() sets protectedDeviceSource to 0, the same value as ATS_SOURCE_NONE.
     */
    public static final int ATS_SOURCE_NONE = 0;
    public static final int ATS_SOURCE_A = 1;
    public static final int ATS_SOURCE_B = 2;

    /**
     * Assigned once per instance from a process-wide synchronized counter, so ids are distinct and
     * rise in creation order, starting at 1.
     */
    private final int id = PowerSystemMaintainer.nextId();
    private final String module;
    private String address;
    private int outletId;
    private int bankId;
    private int slotA;
    private int slotB;
    
    private short type;
    private int dhoid;
    private short slotIndex;
    /**
     * 0 on creation and after reset; the maintainer sets 2 on connect ok and 1 when both connects
     * fail.
     */
    private short connectState;
    private boolean isProtectedSystem;
    private ConnectionProfile encryption;
    private String clientUid;
    private String agentUid;
    private String clientAddress;
    private boolean bound;
    
    private String protectedDeviceAddress;
    private int protectedDeviceOutletId;
    private int protectedDeviceId;
    private int protectedDeviceSource;

    private Keepalive keepalive;
    private String dsn;
    private String csn;
    private SslCertificateSettings protectionInfo;

    /**
     * Defaults: empty agent uid and protected device address, type TYPE_NONE, connect state 0,
     * marked as a protected system, slot index SLOT_0 and slotB 1; slotA, outlet and bank stay 0.
     */
    public PowerSystem(String clientUid, String address, ConnectionSettings connectionSettings, String module) {
        this.module = module;
        this.clientUid = clientUid;
        this.address = address;
        this.agentUid = "";
        this.type = TYPE_NONE;
        this.dhoid = 0;
        this.connectState = 0;

        this.protectedDeviceAddress = "";
        
        this.encryption = (new ConnectionProfile(connectionSettings));
        isProtectedSystem = true;
        
        this.slotIndex = SLOT_0;
        this.slotB = 1;
    }

    /**
     * Clears address, agent uid, connect state and the protected device's address, id and source,
     * but keeps id, module, type, slots, outlet ids, keepalive and connection profile.
     */
    public void reset() {
        this.address = "";
        this.agentUid = "";
        this.connectState = 0;
        
        this.protectedDeviceAddress = "";
        this.protectedDeviceId = 0;
        this.protectedDeviceSource = 0;
    }

    /**
     * Takes an int so both the short type field and other integers can be passed; for example 3
     * gives "PDU" and 42 gives "Unknown".
     */
    public static String getType(int type) {
        String sz_type;
        switch (type) {
            case TYPE_PMU:         
                sz_type = "PMU";
                break;
            case TYPE_PDU:         
                sz_type = "PDU";
                break;
            case TYPE_RMC:         
                sz_type = "RMC";
                break;
            case TYPE_AGENT:        
                sz_type = "Agent";
                break;
            case TYPE_EPDU:         
                sz_type = "EPDU";
                break;
            case TYPE_ATS:        
                sz_type = "ATS";
                break;
            case TYPE_APC_POWER_NET_MIB:        
                sz_type = "APC_POWER_NET_MIB";
                break;            
            case TYPE_EATON_XUPS_MIB:        
                sz_type = "EATON_XUPS_MIB";
                break;
            default:               
                sz_type = "Unknown";
                break;
        }

        return sz_type;
    }

    /**
     * Joins labels with a trailing slash: [2, 3] gives "PMU/PDU/", while null or an empty list
     * gives an empty string.
     */
    public static String typesToString(List<Short> types) {
        String sz_types = "";
        if ((types != null) && (!types.isEmpty())) {
            Iterator<Short> typeIter = types.iterator();
            while (typeIter.hasNext()) {
                sz_types += getType(typeIter.next()) + "/";
            }
        }

        return sz_types;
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
    
    public int getSlotA() {
        return slotA;
    }
    
    public int getSlotB() {
        return slotB;
    }
        
    /**
     * Returns the primitive slot index boxed as Short, so it is never null.
     */
    public Short getSlotIndex() {
        return slotIndex;
    }

    public short getType() {
        return type;
    }

    public int getDhoid() {
        return dhoid;
    }

    public ConnectionProfile getEncryption() {
        return encryption;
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

    public int getConnectState() {
        return connectState;
    }

    public Keepalive getKeepalive() {
        return keepalive;
    }
    
    public boolean isBound() {
        return bound;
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
    
    public SslCertificateSettings getProtectionInfo() {
        return protectionInfo;
    }

    public void setAddress(String address) {
        this.address = address;
    }
    
    public void setOutletId(int id) {
        this.outletId = id;
    }
    
    public void setBankId(int id) {
        this.bankId = id;
    }

    public void setSlotA(int id) {
        this.slotA = id;
    }
    
    public void setSlotB(int id) {
        this.slotB = id;
    }
    
    public void setType(short type) {
        this.type = type;
    }

    public void setDhoid(int id) {
        this.dhoid = id;
    }

    public void setProtectedSystem(boolean protectedSystem) {
        isProtectedSystem = protectedSystem;
    }

    public void setAgentUid(String uid) {
        this.agentUid = uid;
    }

    public void setClientAddress(String address) {
        this.clientAddress = address;
    }

    public void setProtectedDeviceAddress(String address) {
        this.protectedDeviceAddress = address;
    }
    
    public void setProtectedDeviceOutletId(int id) {
        this.protectedDeviceOutletId = id;
    }

    public void setProtectedDeviceId(int id) {
        this.protectedDeviceId = id;
    }
    
    public void setProtectedDeviceSource(int source) {
        this.protectedDeviceSource = source;
    }

    public void setBound(boolean bound) {
        this.bound = bound;
    }
    
    public void setConnectState(short connectState) {
        this.connectState = connectState;
    }

    public void setKeepalive(Keepalive keepalive) {
        this.keepalive = keepalive;
    }

    public void setSlotIndex(short slotIndex) {
        this.slotIndex = slotIndex;
    }

    public void setDsn(String dsn) {
        this.dsn = dsn;
    }

    public void setCsn(String csn) {
        this.csn = csn;
    }

    public void setProtectionInfo(SslCertificateSettings cert) {
        this.protectionInfo = cert;
    }

    /**
     * Inner, non-static class, so each profile belongs to an enclosing PowerSystem; the
     * constructor creates one per system around the given settings.
     */
    public class ConnectionProfile {
        private String encryptionKey;
        private EnterpriseType protocol;
        private ConnectionSettings.SnmpVersion mode;
        private ConnectionSettings systemConfig;

        /**
         * Only the settings are supplied; version, enterprise and key stay null until set.
         */
        public ConnectionProfile(ConnectionSettings settings) {
            systemConfig = settings;
            protocol = null;
            mode = null;
            encryptionKey = null;
        }

        public ConnectionSettings getSystemConfig() {
            return systemConfig;
        }

        public void setSystemConfig(ConnectionSettings systemConfig) {
            this.systemConfig = systemConfig;
        }

        public ConnectionSettings.SnmpVersion getMode() {
            return mode;
        }

        public EnterpriseType getProtocol() {
            return protocol;
        }

        public void setEncryptionKey(String key) {
            encryptionKey = key;
        }

        public void setMode(ConnectionSettings.SnmpVersion mode) {
            this.mode = mode;
        }

        public void setProtocol(EnterpriseType protocol) {
            this.protocol = protocol;
        }

        /**
         * Returns null when no key is set, otherwise the stored key with the fixed suffix "ODM"
         * appended, so setting "abc" reads back as "abcODM" and set and get values differ.
         */
        public String getEncryptionKey() {
            if(encryptionKey == null)
                return null;
            else
                return encryptionKey + "ODM";
        }
    }
}
