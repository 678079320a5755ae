package com.alroza.ppbe.core.team;

import com.alroza.ppbe.core.snmp.ConnectionSettings;
import com.alroza.ppbe.core.snmp.EnterpriseType;
import com.alroza.ppbe.core.support.SslCertificateSettings;
import com.alroza.ppbe.core.xml.client.keepalive.Keepalive;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

/**
 * One network endpoint, identified by address, module and slot (moduleType). Most setters store
 * the value here and then copy it onto every PowerSystem that getDevices returns, so node and
 * device state stay aligned.
 */
public class Node2 {
    private PowerSystemMaintainer manager;
    private final int id;
    private final String module;
    private final String address;
    private final short moduleType;
    private String clientUid;
    private short type;
    private int dhoid;
    private boolean alive;
    private String dsn;
    private String csn;
    private Keepalive keepalive;
    private PowerSystem.ConnectionProfile info;
    private boolean useSingle;
    private PowerSystem singleDevice;
    private SslCertificateSettings settings;

    public Node2(PowerSystemMaintainer manager, String clientUid, String address, PowerSystem.ConnectionProfile info, String module, short moduleType, boolean useSingle, PowerSystem singleDevice, SslCertificateSettings settings) {
        this.manager = manager;
        // The id is assigned once at construction and never changes; NodeRegistration hands it to
        // every invoker before each round.
        this.id = PowerSystemMaintainer.nextId();
        this.address = address;
        this.module = module;
        this.moduleType = moduleType;
        this.clientUid = clientUid;
        this.info = info;
        this.useSingle = useSingle;
        this.singleDevice = singleDevice;
        this.settings = settings;
    }

    public int getId() {
        return this.id;
    }

    public String getModule() {
        return this.module;
    }

    public String getAddress() {
        return this.address;
    }

    public short getModuleType() {
        return this.moduleType;
    }

    public String getClientUid() {
        return this.clientUid;
    }

    public short getType() {
        return this.type;
    }

    public int getDhoid() {
        return this.dhoid;
    }

    public boolean isAlive() {
        return this.alive;
    }

    public SslCertificateSettings getSettings() {
        return this.settings;
    }

    public Keepalive getKeepalive() {
        return this.keepalive;
    }

    public PowerSystem.ConnectionProfile getInfo() {
        return this.info;
    }

    public boolean isProtectedSystem() {
        if (this.module.equals("remote")) {
            return true;
        }
        return false;
    }

    /**
     * Returns null rather than an empty list when address or module is null or empty, or when
     * nothing matches; callers must check for null.
     */
    public ArrayList<PowerSystem> getDevices() {
        if (this.address == null || this.address.isEmpty()) {
            return null;
        }
        if (this.module == null || this.module.isEmpty()) {
            return null;
        }
        ArrayList<PowerSystem> result = new ArrayList<PowerSystem>();
        // In single mode only the supplied device counts, and the manager's registry is not
        // consulted.
        if (this.useSingle) {
            if (this.singleDevice != null) {
                result.add(this.singleDevice);
            }
        } else {
            Iterator<Map.Entry<Integer, PowerSystem>> iterator = this.manager.registeredSystems.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<Integer, PowerSystem> pair = iterator.next();
                PowerSystem context = pair.getValue();
                // A registered system matches only when its address, module and slot index all
                // equal this node's; the slot index is compared with moduleType.
                if (!context.getAddress().equals(this.address) || !context.getModule().equals(this.module) || context.getSlotIndex() != this.moduleType) continue;
                result.add(context);
            }
        }
        if (result.isEmpty()) {
            return null;
        }
        return result;
    }

    /**
     * moduleType 0 supports every listed mode. Modes 1, 2 and 4 also accept type 1; mode 3 accepts
     * type 2; mode 5 accepts types 2 and 3; mode 7 accepts type 4. Any other mode returns false.
     */
    public boolean isSupported(int mode) {
        switch (mode) {
            case 4: 
            case 1: 
            case 2: {
                if (this.moduleType == 0 || this.moduleType == 1) {
                    return true;
                }
                return false;
            }
            case 3: {
                if (this.moduleType == 0 || this.moduleType == 2) {
                    return true;
                }
                return false;
            }
            case 7: {
                if (this.moduleType == 0 || this.moduleType == 4) {
                    return true;
                }
                return false;
            }
            case 5: {
                if (this.moduleType == 0 || this.moduleType == 2 || this.moduleType == 3) {
                    return true;
                }
                return false;
            }
        }
        return false;
    }

    public void setAgentUid(String agentUid) {
        ArrayList<PowerSystem> infoList = this.getDevices();
        if (infoList == null || infoList.isEmpty()) {
            return;
        }
        for (PowerSystem item : infoList) {
            item.setAgentUid(agentUid);
        }
    }

    /**
     * Unlike setType, this sets only each device's connect state and keeps nothing on the node.
     */
    public void applyType(short type) {
        ArrayList<PowerSystem> infoList = this.getDevices();
        if (infoList == null || infoList.isEmpty()) {
            return;
        }
        for (PowerSystem item : infoList) {
            item.setConnectState(type);
        }
    }

    /**
     * The value is stored on the node first, so the node keeps it even when no device matches.
     */
    public void setType(short type) {
        this.type = type;
        ArrayList<PowerSystem> infoList = this.getDevices();
        if (infoList == null || infoList.isEmpty()) {
            return;
        }
        for (PowerSystem item : infoList) {
            item.setType(type);
        }
    }

    public void setDhoid(int dhoid) {
        this.dhoid = dhoid;
        ArrayList<PowerSystem> infoList = this.getDevices();
        if (infoList == null || infoList.isEmpty()) {
            return;
        }
        for (PowerSystem item : infoList) {
            item.setDhoid(dhoid);
        }
    }

    public void setAlive(boolean alive) {
        this.alive = alive;
        ArrayList<PowerSystem> infoList = this.getDevices();
        if (infoList == null || infoList.isEmpty()) {
            return;
        }
        for (PowerSystem item : infoList) {
            item.setBound(alive);
        }
    }

    /**
     * Requires that setKeepalive has already been called. The node's keepalive id is updated
     * before any device's.
     */
    public void setKeepaliveId(Integer keepaliveId) {
        this.keepalive.getData().setId(keepaliveId);
        ArrayList<PowerSystem> infoList = this.getDevices();
        if (infoList == null || infoList.isEmpty()) {
            return;
        }
        for (PowerSystem item : infoList) {
            item.getKeepalive().getData().setId(keepaliveId);
        }
    }

    public void setKeepalive(Keepalive keepalive) {
        this.keepalive = keepalive;
        ArrayList<PowerSystem> infoList = this.getDevices();
        if (infoList == null || infoList.isEmpty()) {
            return;
        }
        for (PowerSystem item : infoList) {
            item.setKeepalive(keepalive);
        }
    }

    public void setDsn(String dsn) {
        this.dsn = dsn;
        ArrayList<PowerSystem> infoList = this.getDevices();
        if (infoList == null || infoList.isEmpty()) {
            return;
        }
        for (PowerSystem item : infoList) {
            item.setDsn(dsn);
        }
    }

    public void setCsn(String csn) {
        this.csn = csn;
        ArrayList<PowerSystem> infoList = this.getDevices();
        if (infoList == null || infoList.isEmpty()) {
            return;
        }
        for (PowerSystem item : infoList) {
            item.setCsn(csn);
        }
    }

    /**
     * The node's own profile is updated even when no device matches, and each device's profile is
     * then updated separately.
     */
    public void setData(ConnectionSettings.SnmpVersion version) {
        this.info.setMode(version);
        ArrayList<PowerSystem> infoList = this.getDevices();
        if (infoList == null || infoList.isEmpty()) {
            return;
        }
        for (PowerSystem item : infoList) {
            item.getEncryption().setMode(version);
        }
    }

    public void setStatus(EnterpriseType status) {
        this.info.setProtocol(status);
        ArrayList<PowerSystem> infoList = this.getDevices();
        if (infoList == null || infoList.isEmpty()) {
            return;
        }
        for (PowerSystem item : infoList) {
            item.getEncryption().setProtocol(status);
        }
    }

    /**
     * Unlike the other setters, this does not copy the value onto the devices.
     */
    public void setSettings(SslCertificateSettings settings) {
        this.settings = settings;
    }
}
