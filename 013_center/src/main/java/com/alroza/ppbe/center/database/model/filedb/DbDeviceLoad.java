package com.alroza.ppbe.center.database.model.filedb;

import com.alroza.ppbe.center.core.xml.facility.structure.LoadType;

import java.util.ArrayList;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * A load (computer or equipment) connected to an outlet of a device, keyed by deviceId and
 * outletId.
 */
@Entity
@Table(name = "DB_DEVICE_LOAD")
public class DbDeviceLoad {
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;
    private Long deviceId; // device id
    private Integer outletId;
    private LoadType type;
    private String address;
    private String name;
    private String location;
    private String contact;
    private boolean shutdown;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(Long deviceId) {
        this.deviceId = deviceId;
    }

    public Integer getOutletId() {
        return outletId;
    }

    public void setOutletId(Integer outletId) {
        this.outletId = outletId;
    }

    public LoadType getType() {
        return type;
    }

    public void setType(LoadType type) {
        this.type = type;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public boolean isShutdown() {
        return shutdown;
    }

    public void setShutdown(boolean shutdown) {
        this.shutdown = shutdown;
    }

    /**
     * The name in the event log: the name (or "Unknown"), with "@address" appended when asked and
     * known, inside the load's kind, for example "computer(pc1@10.0.0.5)" or "outlet #3(Unknown)".
     * PDU and ATS loads give null.
     */
    public String getFormatName(boolean withAddr) {
        String formatName = "Unknown";
        if (name != null && !name.isEmpty()) {
            formatName = name;
        }
        if (withAddr && address != null && !address.isEmpty()) {
            formatName += "@" + address;
        }
        if (type == null) {
            return null;
        }
        switch (type) {
            case AGENT:
            case CLIENT:
            case ESXIHOST:
            case VCENTER:
                return "computer(" + formatName + ")";
            case EQUIPMENT:
                return "equipment(" + formatName + ")";
            case EMPTY:
                return "outlet #" + outletId + "(" + formatName + ")";
            default:
                return null;
        }
    }

    /**
     * As getFormatName(boolean), with the kind and an unknown name as "%-N" placeholders for the
     * keys appended to spaceList, N being each key's 1-based position; a named load leaves no key
     * for its name. PDU and ATS loads give null.
     */
    public String getFormatName(boolean withAddr, ArrayList<String> spaceList) {
        String formatName;
        if (name != null && !name.isEmpty()) {
            formatName = name;
        } else {
            spaceList.add("unknown" + "__dashboard");
            formatName = "%-" + spaceList.size();
        }
        if (withAddr && address != null && !address.isEmpty()) {
            formatName += "@" + address;
        }
        if (type == null) {
            return null;
        }
        switch (type) {
            case AGENT:
            case CLIENT:
            case ESXIHOST:
            case VCENTER:
                spaceList.add("computer" + "__load");
                return "%-" + spaceList.size() + "(" + formatName + ")";
            case EQUIPMENT:
                spaceList.add("equipment" + "__load");
                return "%-" + spaceList.size() + "(" + formatName + ")";
            case EMPTY:
                spaceList.add("outlet" + "__load");
                return "%-" + spaceList.size() + " #" + outletId + "(" + formatName + ")";
            default:
                return null;
        }
    }
}
