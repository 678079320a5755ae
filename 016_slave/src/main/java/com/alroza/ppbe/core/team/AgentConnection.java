package com.alroza.ppbe.core.team;

import com.alroza.ppbe.core.snmp.ConnectionSettings;

/**
 * The client's link to one remote agent: a power system that also knows which of the client's
 * power supplies it feeds and how that supply is protected (one of the PROTECT_ constants).
 */
public class AgentConnection extends PowerSystem {

    private int powerSupplyId;
    private int powerSupplyCount;
    private int connectionCount;
    private short protectType = PROTECT_0;
    private boolean everEstablished;

    public AgentConnection(String clientUid, String address, ConnectionSettings connectionSettings, String module) {
        super(clientUid, address, connectionSettings, module);
    }

    public int getPowerSupplyId() {
        return powerSupplyId;
    }

    /**
     * The power supply is also the slot that the registration names (slots 1 to 4).
     */
    public void setPowerSupplyId(int powerSupplyId) {
        this.powerSupplyId = powerSupplyId;
        setSlotA(powerSupplyId);
    }

    /**
     * How many power supplies the client has available; kept current for every connection.
     */
    public void setPowerSupplyCount(int powerSupplyCount) {
        this.powerSupplyCount = powerSupplyCount;
    }

    /**
     * How many agent connections the client holds in all.
     */
    public void setConnectionCount(int connectionCount) {
        this.connectionCount = connectionCount;
    }

    public short getProtectType() {
        return protectType;
    }

    public void setProtectType(short protectType) {
        this.protectType = protectType;
    }

    /**
     * State 2 is a connect that went through; once seen, the connection counts as ever established.
     */
    @Override
    public void setConnectState(short connectState) {
        super.setConnectState(connectState);
        if (connectState == 2) {
            everEstablished = true;
        }
    }

    public boolean isEverEstablished() {
        return everEstablished;
    }
}
