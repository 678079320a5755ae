package com.alroza.ppbe.core.team;

import com.alroza.ppbe.core.snmp.ConnectionSettings;
import com.alroza.ppbe.core.snmp.SnmpVariable;

import java.util.Enumeration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The management centre's session with one device it polls: what the device's answers last held
 * (its SNMP status, query responses, settings, traps and node information, each by cell key) and
 * the SNMP version it answered with.
 */
public class DeviceSession {
    private final String address;
    private final Values snmpStatus = new Values();
    private final Values responses = new Values();
    private final Values settings = new Values();
    private final Values traps = new Values();
    private final Values nodeInfo = new Values();
    private final SessionInfo sessionInfo = new SessionInfo();

    public DeviceSession(String address) {
        this.address = address;
    }

    public String getAddress() {
        return address;
    }

    public Values getSnmpStatus() {
        return snmpStatus;
    }

    public Values getResponseListener() {
        return responses;
    }

    public Values getSettings() {
        return settings;
    }

    public Values getTrapHandler() {
        return traps;
    }

    public Values getNodeInfo() {
        return nodeInfo;
    }

    public SessionInfo getSessionInfo() {
        return sessionInfo;
    }

    /** The values of an answer by cell key; a cell without a value keeps the one it had. */
    public static class Values {
        private final Map<String, Object> values = new ConcurrentHashMap<String, Object>();

        public void update(Enumeration<SnmpVariable<?>> cells) {
            while (cells.hasMoreElements()) {
                SnmpVariable<?> cell = cells.nextElement();
                if (cell.oid != null && cell.getValue() != null) {
                    values.put(String.valueOf(cell.oid), cell.getValue());
                }
            }
        }

        public void handle(Enumeration<SnmpVariable<?>> cells) {
            update(cells);
        }

        public Map<String, Object> getValues() {
            return values;
        }
    }

    public static class SessionInfo {
        private volatile ConnectionSettings.SnmpVersion protocol;

        public ConnectionSettings.SnmpVersion getProtocol() {
            return protocol;
        }

        public void setProtocol(ConnectionSettings.SnmpVersion protocol) {
            this.protocol = protocol;
        }
    }
}
